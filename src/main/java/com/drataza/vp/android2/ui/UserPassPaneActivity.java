package com.drataza.vp.android2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import base.BaseActivity;

import com.drataza.vp.android2.R;

/** Asks for the login and password and returns them as the username and password extras. */
public class UserPassPaneActivity extends BaseActivity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userpass_pane_activity);
	}

	public void validate(View v)
	{
		Intent data = new Intent();
		data.putExtra("username", ((EditText) findViewById(R.id.login)).getText().toString().trim());
		data.putExtra("password", ((EditText) findViewById(R.id.password)).getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
