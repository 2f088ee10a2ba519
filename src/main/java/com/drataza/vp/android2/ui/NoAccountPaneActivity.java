/*
 * A login chooser started for a result: it either returns the fixed demo username and password at
 * once, or forwards the username and password returned by UserPassPaneActivity. Both paths return
 * "username" and "password" extras; finishing without data lets the caller treat the login as
 * cancelled.
 */
package com.drataza.vp.android2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import com.drataza.vp.android2.R;

public class NoAccountPaneActivity extends BaseActivity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noaccount_pane_activity);
	}

	public void useDemo(View v)
	{
		System.out.println("Returning demo account...");
		Intent data = new Intent();
		data.putExtra("username", "demo00000");
		data.putExtra("password", "DEMO_PASSWORD");
		setResult(RESULT_OK, data);
		finish();
	}

	public void useAccount(View v)
	{
		startActivityForResult(new Intent(this, UserPassPaneActivity.class), 1);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a reply to request 1 that carries data is forwarded; any other outcome finishes
		// with no result set.
		if(data != null && requestCode == 1)
		{
			Intent returnData = new Intent();
			returnData.putExtra("username", data.getStringExtra("username"));
			returnData.putExtra("password", data.getStringExtra("password"));
			setResult(RESULT_OK, returnData);
		}
		finish();
	}
}
