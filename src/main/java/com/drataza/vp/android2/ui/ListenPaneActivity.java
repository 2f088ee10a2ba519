/*
 * Lists the sections of the loaded project (AndroidUI.instance.groups) and opens the top-ranked
 * article of a tapped section. With no project loaded, the activity finishes at once; otherwise it
 * adds a ListenFragment to rootView. A click finds the section's first article by rank in
 * sortedItems, stores its index in currentIndex, and starts SectionPaneActivity or
 * ArticleSlidePaneActivity depending on classicUi. On resume the fragment reads currentIndex back
 * and selects the section of the current article.
 */
package com.drataza.vp.android2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import app.publication.Article;
import app.publication.ArticleRankComparator;
import app.publication.Section;

import com.drataza.vp.android2.R;

import java.util.TreeSet;

public class ListenPaneActivity extends FragmentActivity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listen_pane_activity);

		if (AndroidUI.instance.project != null)
		{
			ListenFragment l = new ListenFragment();
			FragmentManager fm = getSupportFragmentManager();
			BackStackRecord ft = new BackStackRecord(fm);
			ft.doAddOp(R.id.rootView, l, null, 2);
			ft.commit();
		}else
		{
			finish();
		}
	}

	public static class ListenFragment extends ListFragment
	{
		@Override
		public final void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			ensureList();

			// Rows follow the order of AndroidUI.instance.groups, so a row position is also an
			// index into that array.
			setListAdapter(new SectionAdapter(this, getContext(), AndroidUI.instance.groups));
		}

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			return inflater.inflate(R.layout.pub_chooser_list_fragment, container, false);
		}

		@Override
		public final void onListItemClick(ListView l, View v, int position, long id)
		{
			AndroidUI ui = AndroidUI.instance;
			Section child = ui.groups[position];

			// the section's articles ordered by rank; the first one is opened
			TreeSet<Article> sortedArticles = new TreeSet<>(new ArticleRankComparator());
			// The TreeSet keeps only one of any articles that ArticleRankComparator ranks as
			// equal; element 0 is the smallest by that comparator.
			sortedArticles.addAll(child.articles.values());
			Article mostRelevantArticle = sortedArticles.toArray(new Article[0])[0];

			if (mostRelevantArticle != null)
			{
				// Found by identity in sortedItems; when it is not found, currentIndex keeps its
				// earlier value.
				for (int i = 0; i < ui.sortedItems.length; i++)
				{
					if (mostRelevantArticle == ui.sortedItems[i])
					{
						ui.currentIndex = i;
						break;
					}
				}
			}

			Intent intent;
			// classicUi picks the section screen; otherwise the swipeable article pager opens.
			if (AndroidUI.instance.classicUi)
				intent = new Intent(getContext(), SectionPaneActivity.class);
			else
				intent = new Intent(getContext(), ArticleSlidePaneActivity.class);
			startActivity(intent);
		}

		@Override
		public final void onResume()
		{
			super.onResume();

			AndroidUI ui = AndroidUI.instance;
			Article currentArticle = null;
			// -1 means no article is chosen; an index outside sortedItems is caught and printed,
			// leaving currentArticle null.
			if (ui.currentIndex != -1)
			{
				try
				{
					currentArticle = ui.sortedItems[ui.currentIndex];
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			Section currentSection = currentArticle != null ? currentArticle.source : null;
			int currentSectionIndex = -1;

			if (currentSection != null)
			{
				// Found by identity among the groups, so the row index matches the list position.
				for (int i = 0; i < ui.groups.length; i++)
				{
					if (currentSection == ui.groups[i])
					{
						currentSectionIndex = i;
						break;
					}
				}
			}

			System.out.println("Resuming ListenPane with article: " + AndroidUI.instance.currentIndex + ", section index : " + currentSectionIndex);

			ensureList();
			mList.requestFocus();

			// The current section's row is selected only when it was found; otherwise the list
			// only takes focus.
			if(currentSectionIndex != -1)
			{
				ensureList();
				mList.setSelection(currentSectionIndex);
			}

		}
	}
}
