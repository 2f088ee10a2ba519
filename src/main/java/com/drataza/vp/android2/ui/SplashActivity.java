/*
 * onCreate initializes AndroidUI, sets up the logo player and its listeners, starts preparing the
 * sound asynchronously, and then opens the main menu and finishes at once. active is true from
 * onCreate until onDestroy, and isActive reports it.
 */
package com.drataza.vp.android2.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;

import app.reader.LogoCompletionListener;
import app.reader.LogoErrorListener;
import app.reader.LogoPreparedListener;
import app.util.ErrorLog;

import com.drataza.vp.android2.R;

/**
 * The launcher: initializes the application, plays the logo sound and opens the main menu.
 */
public class SplashActivity extends Activity
{
	public MediaPlayer logoPlayer;
	public boolean active;

	public final boolean isActive()
	{
		return active;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		active = true;
		// Initialization runs first, before the player is built or the menu is started.
		AndroidUI.instance.initialize();

		logoPlayer = new MediaPlayer();
		logoPlayer.setOnPreparedListener(new LogoPreparedListener(this));
		logoPlayer.setOnCompletionListener(new LogoCompletionListener(this));
		logoPlayer.setOnErrorListener(new LogoErrorListener());
		// A sound the player refuses is only logged.
		try
		{
			AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.logo);
			logoPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			// prepareAsync returns straight away, and readiness is reported later to the prepared
			// listener.
			logoPlayer.prepareAsync();
		}catch(Exception e)
		{
			ErrorLog.report("", e);
		}

		// The menu opens without waiting for the sound. finish then leads to onDestroy, which
		// clears active.
		startActivity(new Intent(this, MainMenuActivity.class));
		finish();
	}

	@Override
	public final void onDestroy()
	{
		active = false;
		super.onDestroy();
	}
}
