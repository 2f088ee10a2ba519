/*
 * Shows the main menu as a list whose rows are sized to fill the screen, and sends each row to an
 * activity. The fragment computes a row height from the screen height minus the status bar and
 * five divider heights, divided by four. It passes that height and the main_menu_array strings to
 * MainMenuAdapter. Rows 0 to 3 open the download, publication chooser, preferences and about
 * screens, and any other row shows its own text as a toast.
 */
package com.drataza.vp.android2.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
		FragmentManager fm = getSupportFragmentManager();
		BackStackRecord ft = new BackStackRecord(fm);
		ft.doAddOp(R.id.rootView, l, null, 2);
		ft.commit();
	}

	public static class MainMenuFragment extends ListFragment
	{
		@Override
		public final void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			ensureList();

			// Five dividers are taken off the usable height.
			int dividerHeight = getResources().getDimensionPixelSize(R.dimen.DIVIDER_HEIGHT) * 5;
			int screenHeight;

			// From API 30 the current window bounds are used; older versions read the default
			// display's metrics.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			{
				screenHeight = getActivity().getWindowManager().getCurrentWindowMetrics().getBounds().height();
			}else
			{
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				screenHeight = displayMetrics.heightPixels;
			}

			int statusBarHeight = 0;
			// The status bar height is looked up by name in the platform's resources and stays 0
			// when that resource is missing.
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0)
			{
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}

			// Integer division: for example, height 1920, status bar 72 and dividers 10 give (1920
			// - 72 - 10) / 4 = 459.
			int divSize = (screenHeight - statusBarHeight - dividerHeight) / 4;

			setListAdapter(new MainMenuAdapter(getContext(), getResources().getStringArray(R.array.main_menu_array), divSize));
			ensureList();
			mList.setSelection(0);
		}

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			return inflater.inflate(R.layout.list_fragment, container, false);
		}

		@Override
		public final void onListItemClick(ListView l, View v, int position, long id)
		{

			Intent intent;
			if (position == 0)
			{
				intent = new Intent(getContext(), DownloadPaneActivity.class);
			} else if (position == 1)
			{
				intent = new Intent(getContext(), PublicationChooserActivity.class);
			} else if (position == 2)
			{
				intent = new Intent(getContext(), PreferencesPaneActivity.class);
			} else
			{
				if (position == 3)
				{
					intent = new Intent(getContext(), AboutActivity.class);
				} else
				{
					// Rows past 3 open nothing; the cast expects each row view to be a TextView.
					Toast.makeText(getContext(), ((TextView) v).getText(), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			startActivity(intent);
		}
	}
}
