/*
 * Drives the first-start flow under Robolectric: StartActivity shows a privacy dialog during
 * setup. The positive button finishes it and starts LauncherActivity; the negative button finishes
 * it, starts nothing and leaves the "agreed" preference false. The first test then builds a second
 * StartActivity in the same test, so it can only skip the dialog because of state left by the
 * earlier click, since Robolectric resets app state between tests. It then runs the launcher
 * against a local ConfigServer through LauncherConfigTest.launchAt. Finally it builds MainActivity
 * from the returned intent and checks its tabs and pager.
 */
package com.prisanex.one.bizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.prisanex.one.bizhi.activity.LauncherActivity;
import com.prisanex.one.bizhi.activity.StartActivity;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.sun.net.httpserver.HttpServer;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ConfigServer;

/**
 * The start job: the privacy dialog on the first start, then LauncherActivity, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void agreeingOpensLauncherThenMainWithFourTabs() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity shows the dialog during setup(), so the latest dialog is it. The cast to
        // AlertDialog is needed for getButton.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click handler's work may be posted to the main looper, so idle it before checking
        // isFinishing and the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());

        // A later start skips the dialog.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // The launcher asks the config server stand-in (its shipped data), then opens MainActivity.
        HttpServer server = ConfigServer.start(0, new File("stubs/server/config.json"));
        try {
            next = LauncherConfigTest.launchAt(server.getAddress().getPort());
        } finally {
            // In finally, so the port is released even when launchAt throws; the argument 0 means
            // stop without waiting for open exchanges.
            server.stop(0);
        }
        // Passing the launcher's intent hands MainActivity whatever extras the launcher put on it,
        // as a real start would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        // Index 2 is the third of the four tabs; idling lets the selection listener move the pager
        // before its current item is read.
        tabs.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        controller.destroy();
    }

    @Test
    public void decliningClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        // getNextStartedActivity gives null when nothing was started, so declining must not open
        // any screen.
        assertEquals(null, shadowOf(start).getNextStartedActivity());
        // The default false makes a missing key count as not agreed, so this passes whether
        // declining removes, never writes or writes false.
        assertFalse(start.getSharedPreferences("privacy", Activity.MODE_PRIVATE).getBoolean("agreed", false));
    }
}
