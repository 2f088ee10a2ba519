/*
 * Three spinners edit stored preferences and apply them on selection: issues to keep in Config, UI
 * style in UiPreferences, and the speech engine name. The issues and style listeners store and
 * save the chosen value. The engine listener saves the name, then shuts down the shared
 * AndroidUI.instance.ttsManager and either leaves it null or starts a new one through
 * TtsStartTask. Any exception while the screen is built closes it.
 */
package com.drataza.vp.android2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import tts.TtsStartTask;

import base.BaseActivity;
import app.diagnostics.Debug;
import app.publication.Config;
import app.reader.UiPreferences;
import tts.SpeechEngine;
import tts.TtsManager;

import com.drataza.vp.android2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PreferencesPaneActivity extends BaseActivity
{
	public final Debug logger = Debug.getInstance("PREFS");

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			setContentView(R.layout.preferences_pane_activity);

			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.preference_issues_array, R.layout.cell_template);
			Spinner s = findViewById(R.id.issues_spinner);
			s.setAdapter(adapter);
			// The row is the count minus one: issuesToKeep 3 selects row 2, and choosing row 2
			// stores 3.
			s.setSelection(Config.issuesToKeep - 1, false);
			s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public final void onItemSelected(AdapterView<?> a, View v, int i, long id)
				{
					Config.issuesToKeep = i + 1;
					Config.saveConfig();
					if(logger.mediumEnabled)logger.print("Saving pref issues to keep to : " + i);
				}

				@Override
				public final void onNothingSelected(AdapterView<?> a) {}
			});

			ArrayAdapter<CharSequence> uiAdapter = ArrayAdapter.createFromResource(this, R.array.preferences_pane_ui_style_array, R.layout.cell_template);
			Spinner uiStyleSpinner = findViewById(R.id.ui_style_spinner);
			uiStyleSpinner.setAdapter(uiAdapter);
			// The UI style is stored as the row index itself.
			uiStyleSpinner.setSelection(UiPreferences.getInstance().uiStyle, false);
			uiStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public final void onItemSelected(AdapterView<?> a, View v, int i, long id)
				{
					UiPreferences u = UiPreferences.getInstance();
					u.uiStyle = i;
					u.save();
					if(logger.mediumEnabled)logger.print("Saving pref ui style to : " + i);
				}

				@Override
				public final void onNothingSelected(AdapterView<?> a) {}
			});

			// TTS
			UiPreferences ui = UiPreferences.getInstance();
			// Row 0 is NONE and engine k of TtsManager.engines is row k + 1; selectedIndex stays 0
			// when no name matches, and the last match wins if several do.
			List<SpeechEngine> engines = new ArrayList<>();
			engines.add(SpeechEngine.NONE);

			int i = 1;
			int selectedIndex = 0;
			for(SpeechEngine engine : TtsManager.engines)
			{
				if(engine.name.equals(ui.ttsEngine))
					selectedIndex = i;

				i++;
				engines.add(engine);
			}

			Spinner ttsSpinner = findViewById(R.id.tts_spinner);
			ttsSpinner.setAdapter(new ArrayAdapter(this, R.layout.cell_template, engines));
			ttsSpinner.setSelection(selectedIndex);
			ttsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					UiPreferences ui = UiPreferences.getInstance();
					SpeechEngine selected = (SpeechEngine) ((Spinner) parent).getSelectedItem();

					String engineName = selected.name;
					Locale locale = selected.locale;

					// Choosing the engine already saved changes nothing and restarts nothing.
					if(selected.name.equals(ui.ttsEngine))return;
					ui.ttsEngine = selected.name;
					if(logger.mediumEnabled)logger.print("Saving pref TTS ENGINE to : " + ui.ttsEngine);
					ui.save();

					// A null or "none" name stops speech. Any other name shuts down the old task
					// and starts TtsStartTask with the chosen name and locale on a new thread.
					if (ui.ttsEngine == null || "none".equals(ui.ttsEngine))
					{
						if (AndroidUI.instance.ttsManager != null)
							AndroidUI.instance.ttsManager.shutdownEngine();
						AndroidUI.instance.ttsManager = null;
					}else
					{
						AndroidUI androidUI = AndroidUI.instance;
						try
						{
							if (androidUI.ttsManager != null)
								androidUI.ttsManager.shutdownEngine();
						}catch(Exception e) {}
						androidUI.ttsManager = null;
						new Thread(new TtsStartTask(androidUI, engineName, locale, 1)).start();
					}
				}

				@Override
				public final void onNothingSelected(AdapterView<?> parent) {}
			});
		}catch(Exception e)
		{
			// Any failure while building the screen is printed, and the screen is closed.
			e.printStackTrace();
			finish();
		}
	}
}
