package com.drataza.vp.android2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MainMenuTest extends AppTest {
    @Test
    public void launcherOpensMenuWhoseRowsOpenTheirPanes() {
        MainMenuActivity menu = launch();
        ListView list = menu.findViewById(android.R.id.list);
        assertEquals(4, list.getCount());
        Class<?>[] panes = {DownloadPaneActivity.class, PublicationChooserActivity.class,
                PreferencesPaneActivity.class, AboutActivity.class};
        for (int i = 0; i < 4; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            OUT.println("Main menu row " + i + ": " + row.getText());
            assertTrue(row.getHeight() > 0 || row.getMaxHeight() > 0);
            shadowOf(list).performItemClick(i);
            assertEquals(panes[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(AndroidUI.instance.syncTask);
    }
}
