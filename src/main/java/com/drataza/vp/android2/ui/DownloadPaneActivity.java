/*
 * Runs the subscription download once credentials exist. onCreate starts a worker thread that
 * calls checkUserLogin. When the credentials lack a username or password, that method starts
 * NoAccountPaneActivity for a result and polls loginDone under the activity's monitor until
 * onActivityResult or onDestroy sets it, then reads loginCancelled. On success
 * SubscriptionDownloader downloads with this activity as its download and progress listener. On
 * cancel the activity finishes on the UI thread. onDestroy clears the downloader's running flag,
 * clears the credentials when the demo account is in use, stops speech and sets both login flags.
 */
package com.drataza.vp.android2.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.security.Credentials;
import base.BaseActivity;
import app.diagnostics.Debug;
import app.util.ErrorLog;
import app.publication.DownloadListener;
import app.publication.ProgressListener;
import app.publication.SubscriptionDownloader;

import com.drataza.vp.android2.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DownloadPaneActivity extends BaseActivity implements DownloadListener, ProgressListener
{
	public final Debug logger = Debug.getInstance("DOWNLOAD_PANE_ACTIVITY");

	public SubscriptionDownloader downloader;
	/**
	 * Taken from AndroidUI.instance.credentials when the activity is constructed; checkUserLogin
	 * reads it and onActivityResult fills it.
	 */
	public final Credentials user;

	/**
	 * The handshake between the worker and the UI thread: checkUserLogin resets both, and
	 * onActivityResult or onDestroy sets both under this monitor.
	 */
	public boolean loginDone, loginCancelled;
	public SimpleDateFormat compactDateFormat, dateFormat, dateMonthFormat;
	public final static int DEFAULT_FLAG = 0;

	public DownloadPaneActivity()
	{
		super();
		user = AndroidUI.instance.credentials;
	}

	/**
	 * Builds a flat JSON object by string concatenation. For example, versionName "2.0" and
	 * versionCode 7 give "2.0-7", and language "en" with country "US" gives "en_US".
	 */
	public final String buildUserJson()
	{
		AndroidUI ui = AndroidUI.instance;

		StringBuilder b = new StringBuilder("{");
			b.append("\"app\":\"vpmobile\",");
			b.append("\"version\":\"").append(ui.versionName).append("-").append(ui.versionCode).append("\",");
			b.append("\"locale\":\"").append(Locale.getDefault().getLanguage()).append("_").append(Locale.getDefault().getCountry()).append("\",");
			b.append("\"type\":\"mobile\",");
			b.append("\"os\":\"android\",");
			b.append("\"osversion\":\"").append(Build.VERSION.SDK_INT).append("\",");
			b.append("\"phone\":\"").append(ui.deviceName).append("\",");
			b.append("\"phone_number\":\"").append(ui.phoneNumber).append("\"}");
		return b.toString();
	}

	/**
	 * Must run off the UI thread, because it blocks until onActivityResult, which is delivered on
	 * the UI thread, sets loginDone. It returns true when the credentials are already complete or
	 * a login was supplied, and false when the login was cancelled or the activity was destroyed.
	 */
	public final boolean checkUserLogin()
	{
		if(logger.mediumEnabled)logger.print("In updateUserLogin, user is : " + user);

		if(user.username == null || user.password == null)
		{
			if(logger.mediumEnabled)logger.print("In AndroidUI, UI need to get the user information...");
			AndroidUI.instance.clearCredentials();
			loginDone = false;
			loginCancelled = false;
			startActivityForResult(new Intent(DownloadPaneActivity.this, NoAccountPaneActivity.class), 0);
			if(logger.mediumEnabled)logger.print("Waiting for the user to enter login info.");
			synchronized (this)
			{
				while(!loginDone)
				{
					try
					{
						// wait releases the monitor so onActivityResult can take it, and the 100
						// ms timeout rechecks loginDone without relying on a notify.
						this.wait(100);
					}catch(InterruptedException e)
					{
						ErrorLog.log("", e);
					}
				}
			}
			if(loginCancelled)
			{
				logger.print("CANCELLED RETURNING UserLogin");
				return false;
			}
		}

		logger.print("RETURNING UserLogin from ANDROIDUIUIIIIIIIIIIIIIIIIIIIIIIIIIIIIII: " + user);
		return true;
	}

	public final void saveUserPrefs()
	{
		AndroidUI ui = AndroidUI.instance;
		// Writes the shared credentials into the "user" preferences; apply() stores them
		// asynchronously.
		SharedPreferences.Editor editor = ui.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		Credentials credentials = ui.credentials;
		editor.putString("username", (String) credentials.username);
		editor.putString("password", (String) credentials.password);
		editor.apply();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		System.out.println("Returning from waiting for user information... with code : " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 matches the login screen started in checkUserLogin.
		if(requestCode == 0)
		{
			// No result data counts as a cancel: both flags are set so the worker returns false,
			// and the activity finishes.
			if(data == null)
			{
				synchronized (this)
				{
					loginCancelled = true;
					loginDone = true;
				}
				finish();
				return;
			}

			String username = data.getStringExtra("username");
			String password = data.getStringExtra("password");

			System.out.println("Returning from waiting for user information... " + username);

			// Both extras must be present; if either is missing, the login counts as cancelled.
			if(username != null && password != null)
			{
				user.username = username;
				user.password = password;
				synchronized (this)
				{
					loginCancelled = false;
					loginDone = true;
				}
			}else
			{
				synchronized (this)
				{
					loginCancelled = true;
					loginDone = true;
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_pane);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// While a TTS manager exists, these views are hidden from accessibility services.
		if (AndroidUI.instance.ttsManager != null)
		{
			findViewById(R.id.download).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			findViewById(R.id.progressBar1).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			findViewById(R.id.paperName).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			findViewById(R.id.paperDate).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		}

		// This activity serves as both the download listener and the progress listener.
		downloader = new SubscriptionDownloader(this, this);

		// compactDateFormat gives eight digits of year, month and day; the other two formats take
		// their patterns from string resources.
		compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		dateFormat = new SimpleDateFormat(AndroidUI.instance.getString(R.string.dateformat), Locale.getDefault());
		dateMonthFormat = new SimpleDateFormat(AndroidUI.instance.getString(R.string.datemonthformat), Locale.getDefault());

		// Runs on a worker because checkUserLogin blocks; finish goes back through runOnUiThread.
		new Thread(() ->
		{
			if (checkUserLogin())
			{
				logger.print("GOT SOMETHING FROM USERLOGIN");
				downloader.downloadSubscriptions();
			}else
			{
				logger.print("DIDN'T GET SOMETHING FROM USERLOGIN");
				runOnUiThread(() ->
				{
					DownloadPaneActivity.this.finish();
				});
			}
		}).start();
	}

	@Override
	public final void onDestroy()
	{
		if(logger.mediumEnabled)logger.print("Finishing download activity");
		if(downloader != null)
			downloader.running = false;

		// The demo username clears the shared credentials when the screen closes.
		if("demo00000".equals(user.username))
			AndroidUI.instance.clearCredentials();

		if(AndroidUI.instance.ttsManager != null)
		{
			AndroidUI.instance.ttsManager.stop();
		}

		// Setting both flags lets a worker still polling in checkUserLogin leave its loop and
		// return false.
		synchronized (this)
		{
			loginCancelled = true;
			loginDone = true;
		}

		super.onDestroy();
	}

	public final Credentials getUserCredentials()
	{
		return user;
	}
}
