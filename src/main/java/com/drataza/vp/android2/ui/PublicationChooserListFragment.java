/*
 * Lists the publication tree held by PublicationChooserActivity. When the activity is created, it
 * clears the shared project, sortedItems and currentIndex, attaches the long-click listener and
 * builds the list. refreshList blocks on loadPublications, renames a trailing ArchiveRoot with the
 * localized archives label, builds a PublicationAdapter and posts an ActivityTask to the UI
 * thread. A click on a DateGroup descends into it by replacing the activity's group and
 * refreshing. A click on a PublicationEntry is handed to an ActivityTask on a new thread.
 */
package com.drataza.vp.android2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import base.ActivityTask;
import app.publication.ArchiveRoot;
import app.publication.DateGroup;
import app.publication.Labeled;
import app.publication.PublicationEntry;
import app.reader.PublicationAdapter;
import app.reader.PublicationLongClickListener;

import com.drataza.vp.android2.R;

public class PublicationChooserListFragment extends ListFragment
{
	public static final int ZERO_VALUE = 0;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		ensureList();

		AndroidUI ui = AndroidUI.instance;
		// Clears the reader state so the next publication starts with no article chosen; -1 is the
		// value the reader screens treat as none.
		ui.project = null;
		ui.sortedItems = null;
		ui.currentIndex = -1;

		ensureList();
		mList.setOnItemLongClickListener(new PublicationLongClickListener(this));

		//Load on another thread!
		refreshList();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.pub_chooser_list_fragment, container, false);
	}

	public final void refreshList()
	{
		PublicationChooserActivity activity = (PublicationChooserActivity) getActivity();
		// Blocks the calling thread until the publications are loaded.
		DateGroup root = activity.loadPublications();
		System.out.println("init: root is " + root.name);

		// Only the last element is checked for the archive entry.
		if (root.size() > 0 && root.get(root.size() - 1) instanceof ArchiveRoot)
		{
			String archiveStr = getResources().getString(R.string.archives);
			((ArchiveRoot) root.get(root.size() - 1)).name = archiveStr;
		}

		// The second call returns the group already stored and does not load again.
		activity.listAdapter = new PublicationAdapter(activity, activity.loadPublications());
		activity.runOnUiThread(new ActivityTask(activity, 5, this));
	}

	/** Goes back to the first row of the group now shown. */
	public final void closeAllExpanded()
	{
		ensureList();
		mList.setSelection(0);
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id)
	{
		PublicationChooserActivity activity = (PublicationChooserActivity) getActivity();
		// The position indexes the group now shown, the same one the adapter was built from.
		Labeled sel = activity.loadPublications().get(position);

		if (sel instanceof DateGroup)
		{
			// Because publications is now non-null, refreshList shows this subgroup without
			// loading.
			activity.publications = (DateGroup) sel;
			refreshList();
		}else if(sel instanceof PublicationEntry)
		{
			new Thread(new ActivityTask(activity, 4, (PublicationEntry) sel)).start();
		}
	}
}
