package com.drataza.vp.android2.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.drataza.vp.android2.R;

public class MainMenuActivity extends FragmentActivity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		MainMenuFragment l = new MainMenuFragment();
		FragmentManager fm = y();
		BackStackRecord ft = new BackStackRecord(fm);
		ft.doAddOp(R.id.rootView, l, null, 2);
		ft.d();
	}

	public static class MainMenuFragment extends ListFragment
	{
		@Override
		public final void y(Bundle savedInstanceState)
		{
			F();

			// Room for five dividers.
			int dividerHeight = k().getDimensionPixelSize(R.dimen.DIVIDER_HEIGHT) * 5;
			int screenHeight;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			{
				screenHeight = A().getWindowManager().getCurrentWindowMetrics().getBounds().height();
			}else
			{
				DisplayMetrics displayMetrics = new DisplayMetrics();
				A().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				screenHeight = displayMetrics.heightPixels;
			}

			int statusBarHeight = 0;
			// Looked up by name in the platform package; it stays 0 when the resource is absent.
			int resourceId = k().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0)
			{
				statusBarHeight = k().getDimensionPixelSize(resourceId);
			}

			// Four rows share the height left after the status bar and dividers. Example: a 2000
			// px screen, an 80 px status bar and a 4 px divider (20 in total) give (2000 - 80 -
			// 20) / 4 = 475 px.
			int divSize = (screenHeight - statusBarHeight - dividerHeight) / 4;

			setListAdapter(new MainMenuAdapter(e(), k().getStringArray(R.array.main_menu_array), divSize));
			F();
			Y.setSelection(0);
		}

		@Override
		public final View u(LayoutInflater inflater, ViewGroup container)
		{
			return inflater.inflate(R.layout.list_fragment, container, false);
		}

		@Override
		public final void G(View v, int position)
		{

			Intent intent;
			// Positions 0 to 3 open the download, publications, preferences and about panes. Any
			// later row only shows its text, which requires the row view to be a TextView.
			if (position == 0)
			{
				intent = new Intent(e(), DownloadPaneActivity.class);
			} else if (position == 1)
			{
				intent = new Intent(e(), PublicationChooserActivity.class);
			} else if (position == 2)
			{
				intent = new Intent(e(), PreferencesPaneActivity.class);
			} else
			{
				if (position == 3)
				{
					intent = new Intent(e(), AboutActivity.class);
				} else
				{
					Toast.makeText(e(), ((TextView) v).getText(), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			startActivity(intent);
		}
	}
}
