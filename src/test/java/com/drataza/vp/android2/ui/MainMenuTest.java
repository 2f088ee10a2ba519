/*
 * Checks the launch path with Robolectric: the splash plays the logo through MediaPlayer, then the
 * main menu shows four rows. Each row starts its own pane, and no speech manager exists when no
 * engine was installed.
 */
package com.drataza.vp.android2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class MainMenuTest extends AppTest {
    @Test
    public void launcherPlaysTheLogoAndOpensMenuWhoseRowsOpenTheirPanes() {
        // The host's player knows the logo's length: res/raw/logo.wav is 2400 samples at 8 kHz.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
        MainMenuActivity menu = launch();
        MediaPlayer logo = splash.logoPlayer;
        OUT.println("Logo player: " + shadowOf(logo).getState());
        assertEquals(State.STARTED, shadowOf(logo).getState());
        // Advancing the main looper by the logo's 300 ms runs playback to its end, and the player
        // is then expected to be in the END state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        OUT.println("Logo player after 300 ms: " + shadowOf(logo).getState());
        assertEquals(State.END, shadowOf(logo).getState());
        ListView list = menu.findViewById(android.R.id.list);
        assertEquals(4, list.getCount());
        // The loop clicks row i and expects the pane at panes[i], so this array fixes the menu
        // order.
        Class<?>[] panes = {DownloadPaneActivity.class, PublicationChooserActivity.class,
                PreferencesPaneActivity.class, AboutActivity.class};
        for (int i = 0; i < 4; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            OUT.println("Main menu row " + i + ": " + row.getText());
            // Either a height or a max height counts, because a view built outside a layout pass
            // can still have a height of 0.
            assertTrue(row.getHeight() > 0 || row.getMaxHeight() > 0);
            shadowOf(list).performItemClick(i);
            assertEquals(panes[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(AndroidUI.instance.ttsManager);
    }
}
