/*
 * Shows the about screen by building one HTML string from the app's version name and code, held on
 * the running AndroidUI application, followed by the telephone and email strings separated by
 * blank lines, and rendering it into the about_info TextView.
 */
package com.drataza.vp.android2.ui;


import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.drataza.vp.android2.R;

public class AboutActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_pane_activity);

		String content = getString(R.string.about_pane_ui_version);
		AndroidUI ui = AndroidUI.instance;
		// With versionName "2.1" and versionCode "45" this appends "2.1 (45)"; both are filled in
		// AndroidUI.onCreate, which the platform runs before any activity.
		content += ui.versionName + " (" + ui.versionCode + ")";
		content += "<br/><br/>";
		content += getString(R.string.about_pane_tel_value);
		content += "<br/><br/>";
		content += getString(R.string.about_pane_email_value);

		TextView aboutPane = (TextView) findViewById(R.id.about_info);
		// Newer SDKs give the legacy mode, and M and older use the one-argument Html.fromHtml.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			aboutPane.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
		} else {
			aboutPane.setText(Html.fromHtml(content));
		}

	}
}
