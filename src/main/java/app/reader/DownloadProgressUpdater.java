/*
 * Updates the download pane's progress bar, name and date fields, then announces the result,
 * either by speaking it or through the name's content description. It touches views, so it must
 * run on the UI thread. With no publication it reports the overall phase from the progress value.
 * Otherwise it shows the publication's label and its reformatted date.
 */
package app.reader;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drataza.vp.android2.R;
import com.drataza.vp.android2.ui.AndroidUI;
import com.drataza.vp.android2.ui.DownloadPaneActivity;
import app.publication.PublicationDef;
import tts.TtsManager;
import tts.Utterance;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public final class DownloadProgressUpdater implements Runnable {

    public final DownloadPaneActivity activity;
    public final PublicationDef publication;
    /**
     * Progress in percent; run truncates it to an int for the bar.
     */
    public final double progress;
    public DownloadProgressUpdater(DownloadPaneActivity activity, PublicationDef publication, double progress) {

        this.activity = activity;
        this.publication = publication;
        this.progress = progress;
    }

    @Override
    public void run() {

        int intProgress = (int)this.progress;
        ProgressBar progress = activity.findViewById(R.id.progressBar1);
        TextView name = activity.findViewById(R.id.paperName);
        // An assertive live region makes accessibility services announce changes to the name at
        // once.
        name.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
        TextView date = activity.findViewById(R.id.paperDate);
        final DateFormat activeFormat;
        String string;

        if (publication == null) {

            if (activity.logger.mediumEnabled)
                activity.logger.print("Initializing progress bar");

            progress.setProgress(intProgress);
            date.setText("");

            // Exactly 0 means connecting, below 100 means the paper list is loading, and 100 or
            // more means completed; 42.5, for example, shows the loading text with the bar at 42.
            if (this.progress == 0) {

                int message = R.string.connecting;
                name.setText(activity.getString(R.string.connecting));
                date.setText(activity.getString(R.string.pleasewait));
                string = activity.getString(message);
            }
            else if (this.progress < 100) {

                int message = R.string.availablepapers;
                name.setText(activity.getString(R.string.availablepapers));
                date.setText(activity.getString(R.string.pleasewait));
                string = activity.getString(message);
            }
            else {

                int message = R.string.downloadcompleted;
                name.setText(activity.getString(R.string.downloadcompleted));
                date.setText(activity.getString(R.string.logingout));
                string = activity.getString(message);
            }

            TtsManager ttsManager = AndroidUI.instance.ttsManager;

            // Without ttsManager the text goes into the description for screen readers. With it, the
            // text is spoken and the description cleared so it is not read twice.
            if (ttsManager == null) {

                name.setContentDescription(name.getText());
            }
            else {

                ttsManager.speak(new Utterance(string));
                name.setContentDescription("");
            }

            // Focus moves to the name so the new status is reached first.
            name.requestFocus();
            return;
        }

        String frequency = publication.frequency;

        // Monthly and bimonthly papers use the month format, and any other frequency, null
        // included, uses the day format.
        if ("monthly".equals(frequency) ||
                "bimonthly".equals(frequency)) {

            activeFormat = activity.dateMonthFormat;
        } else {

            activeFormat = activity.dateFormat;
        }

        try {

            // The stored compact date is parsed, then formatted again in the chosen format.
            Date parsedDate = activity.compactDateFormat.parse(publication.date);

            string = activeFormat.format(parsedDate);
        } catch (ParseException parsingErr) {

            // An unparsable date leaves string null, and the name is said without it.
            string = null;
            parsingErr.printStackTrace();
        }

        progress.setProgress(intProgress);
        String paperName = publication.label;
        name.setText(paperName);
        TtsManager ttsManager = AndroidUI.instance.ttsManager;

        if (ttsManager == null) {

            // Label L with date text D gives "L. D.", and with no date it gives "L.".
            name.setContentDescription(paperName + (string == null ? "" : ". " + string) + ".");
        }
        else {

            ttsManager.speak(new Utterance(paperName + (string == null ? "" : ". " + string) + "."));
            name.setContentDescription("");
        }

        // A null string leaves the date field empty.
        date.setText(string);
    }
}
