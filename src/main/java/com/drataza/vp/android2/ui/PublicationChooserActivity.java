/*
 * Holds the publication tree for the chooser screen and loads it on first use. loadPublications
 * starts a worker that calls AndroidUI.instance.loadAndroidPublications and blocks the caller
 * until the worker stores the result. Later calls return the stored group, which the list fragment
 * may replace with a subgroup. If the loader returns null, the next call loads again.
 */
package com.drataza.vp.android2.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.util.ErrorLog;
import app.publication.DateGroup;
import app.reader.PublicationAdapter;

import com.drataza.vp.android2.R;

public class PublicationChooserActivity extends FragmentActivity
{
	public static final int INITIAL_VALUE = 0;

	public PublicationAdapter listAdapter;
	public DateGroup publications;
	public boolean loaded;

	public final DateGroup loadPublications()
	{
		if (publications == null)
		{
			loaded = false;
			new Thread(() ->
			{
				DateGroup publicationsTmp = AndroidUI.instance.loadAndroidPublications();

				// A string literal is interned, so every use of this literal shares one monitor
				// for the handshake.
				synchronized ("PublicationChooserActivityMutex")
				{
					publications = publicationsTmp;
					loaded = true;
					"PublicationChooserActivityMutex".notifyAll();
				}
			}).start();

			synchronized ("PublicationChooserActivityMutex")
			{
				// checked under the lock, so a result that came before the wait is not missed
				if (!loaded)
				{
					try
					{
						"PublicationChooserActivityMutex".wait(); // wait for result
					} catch (InterruptedException e)
					{
						ErrorLog.log("", e);
						// An interrupted wait returns null without waiting for the worker.
						return null;
					}
				}
			}
		}

		return publications;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_chooser_activity);
	}
}
