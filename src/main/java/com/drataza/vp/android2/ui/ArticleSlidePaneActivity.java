/*
 * Shows the shared sorted article list (AndroidUI.instance.sortedItems) as swipeable pages, one
 * ArticleFragment per article, and turns direction and number keys into page moves or into key
 * calls on the shown fragment. The adapter creates fragments on demand and records each in
 * articleFragments at its page position. The page-change callback uses that array to pause and
 * release the text managers of every other page, and it stores the new position in
 * AndroidUI.instance.currentIndex. manualSwipe reads that index for its bounds, and onResume
 * restores the page from it. articleFragments must be sized in onCreate before the adapter is
 * built, because the adapter takes its item count from that array's length.
 */
package com.drataza.vp.android2.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.diagnostics.Debug;
import app.publication.Article;
import app.reader.ArticleFragment;

import com.drataza.vp.android2.R;

public class ArticleSlidePaneActivity extends FragmentActivity
{
	public final Debug logger = Debug.getInstance("ART-SLIDE-PANE-ACTIVITY");

	public ArticlePagerAdapter adapter;
	public ViewPager2 pager;
	/**
	 * Indexed by page position and filled by createFragment, so a slot stays null until its page
	 * has been created at least once.
	 */
	public ArticleFragment[] articleFragments;

	// direction 2 goes back one article, any other value goes forward
	public final synchronized void manualSwipe(int ek)
	{
		// Bounds come from the shared currentIndex, not from the pager. With 3 articles and
		// currentIndex 2, the forward test 3 < 3 fails and the page does not move; with
		// currentIndex 0 the back test fails.
		int curItem = pager.getCurrentItem();
		System.out.println("IN manualSwipe Current fragment : " + curItem + ", Size : " + pager.getChildCount());
		boolean enabled;

		if(ek == 2)
		{
			enabled = AndroidUI.instance.currentIndex > 0;
			if(enabled) pager.setCurrentItem(curItem - 1, true);
		}else
		{
			enabled = AndroidUI.instance.currentIndex + 1 < AndroidUI.instance.sortedItems.length;
			if(enabled) pager.setCurrentItem(curItem + 1, true);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_slide_pane_activity);

		// Must come before the adapter is created, because the adapter constructor reads
		// articleFragments.length.
		articleFragments = new ArticleFragment[AndroidUI.instance.sortedItems.length];

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		pager = findViewById(R.id.pager);
		// Pages within five positions on either side of the current one are built ahead, so their
		// fragments are created and recorded before they are shown.
		pager.setOffscreenPageLimit(5);

		adapter = new ArticlePagerAdapter(this, AndroidUI.instance.sortedItems);
		pager.setAdapter(adapter);

		pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
		{
			@Override
			public final synchronized void onPageSelected(int position)
			{
				if(logger.mediumEnabled)logger.print("onpageselected, clearing frags textmanager");
				// Every other created fragment has its text manager paused, when it has one, and
				// then released, so only the selected page keeps a manager.
				for(int i = 0; i < articleFragments.length; i++)
				{
					if(i != position && articleFragments[i] != null)
					{
						ArticleFragment fragment = articleFragments[i];
						if (fragment.textManager != null)
						{
							fragment.textManager.pause();
						}
						fragment.releaseManager();
					}
				}

				// The position becomes the shared index that manualSwipe, onResume and other
				// screens read.
				AndroidUI.instance.currentIndex = position;
			}
		});
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While a TTS manager exists these keys are consumed on key-down, so only the matching
		// key-up acts on them.
		if(AndroidUI.instance.ttsManager != null && (
				keyCode == KeyEvent.KEYCODE_DPAD_UP ||
				keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
				keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
				keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
				keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
				keyCode == KeyEvent.KEYCODE_6 ||
				keyCode == KeyEvent.KEYCODE_4 ||
				keyCode == KeyEvent.KEYCODE_2 ||
				keyCode == KeyEvent.KEYCODE_8 ||
				keyCode == KeyEvent.KEYCODE_5))
		{
			return true;
		}else
		{
			// Any other key, or any key when no TTS manager exists, takes the default handling.
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Left and right swipe on key-up whether or not a TTS manager exists. The other keys reach
		// the current fragment only while one exists.
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_4)
		{
			manualSwipe(2);
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_6)
		{
			manualSwipe(1);
			return true;
		}

		if(AndroidUI.instance.ttsManager != null)
		{
			if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_2)
			{
				// The fragment is found by the pager's current position, which createFragment
				// recorded when it built that page.
				articleFragments[pager.getCurrentItem()].handleKey(keyCode);
				return true;
			}

			else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_8)
			{
				articleFragments[pager.getCurrentItem()].handleKey(keyCode);
				return true;
			}

			else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_5)
			{
				articleFragments[pager.getCurrentItem()].handleKey(keyCode);
				return true;
			}

		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		int c = AndroidUI.instance.currentIndex;
		// -1 means no article is chosen; otherwise the pager jumps without animation to the
		// article picked elsewhere, for example by ListenPaneActivity.
		if (c != -1) pager.setCurrentItem(c, false);

		if (logger.mediumEnabled) logger.print("Resuming activity ArticleSlidePane - current position : " + pager.getCurrentItem());
	}

	@Override
	public final void onDestroy()
	{
		// Views and references are dropped before super.onDestroy, leaving pager and adapter null
		// afterwards.
		pager.removeAllViews();
		pager.removeAllViewsInLayout();
		pager = null;
		adapter = null;

		super.onDestroy();
	}

	public final class ArticlePagerAdapter extends FragmentStateAdapter
	{
		public final Article[] articles;
		public final int itemCount;

		public ArticlePagerAdapter(FragmentActivity fa, Article[] articles)
		{
			super(fa);
			this.articles = articles;

			// 0 when no article array is given; otherwise the length of articleFragments, which
			// onCreate sized from the same sortedItems array.
			this.itemCount = articles == null ? 0 : articleFragments.length;
		}

		@Override
		public final Fragment createFragment(int position)
		{
			// The page position goes in as "id" and the article content as a serializable
			// argument; the fragment is stored so the key handlers and the page callback can reach
			// it.
			ArticleFragment fragment = new ArticleFragment(ArticleSlidePaneActivity.this);
			Bundle arguments = new Bundle();
			arguments.putInt("id", position);
			arguments.putSerializable("articleContent", articles[position].content);
			fragment.setArguments(arguments);
			articleFragments[position] = fragment;
			return fragment;
		}

		@Override
		public final int getItemCount()
		{
			return itemCount;
		}
	}
}
