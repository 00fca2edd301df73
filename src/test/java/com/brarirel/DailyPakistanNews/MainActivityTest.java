/*
 * Drives MainActivity through Robolectric with native graphics. It checks the drawer's rows and
 * first screen and saves a screenshot, opens entries by tapping rows, turns push off through the
 * settings screen, runs RegistrationService, and checks that the manifest routes GCM's receive
 * action. Every test starts the app with AppTest.start, so the first feed's failure is already
 * handled.
 */
package com.brarirel.DailyPakistanNews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brarirel.DailyPakistanNews.rss.ui.RssFragment;
import com.brarirel.DailyPakistanNews.web.WebviewFragment;
import com.parse.ParseInstallation;

import io.michaelrocks.paranoid.Deobfuscator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * NATIVE mode makes draw render real pixels, which the screenshot and the frames that move the
 * drawer need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {

    /**
     * Renders the whole window into a bitmap; the window must already be laid out, since
     * createBitmap rejects a zero width or height.
     */
    private static Bitmap draw(MainActivity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(frame));
        return frame;
    }

    /** The README's start command: prints what the screen shows and saves a screenshot. */
    @Test
    public void startShowsTheDrawerAndTheFirstScreen() throws Exception {
        MainActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof RootApp);
        assertNotNull(ParseInstallation.getCurrentInstallation());
        ListView list = activity.findViewById(R.id.drawer_list);
        // Ten entries in Config: row 7 is the only section, and rows 6 and 7 are the only ones
        // without an icon.
        assertEquals(10, list.getCount());
        System.out.println("Drawer:");
        for (int i = 0; i < list.getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            boolean header = row.getTypefaceStyle() == Typeface.BOLD;
            assertEquals(i == 7, header);
            assertEquals(i != 6 && i != 7, row.getCompoundDrawables()[0] != null);
            System.out.println(header ? "  [" + row.getText() + "]" : "    " + row.getText());
        }
        Fragment open = screen(activity);
        assertTrue(open instanceof RssFragment);
        assertEquals(Deobfuscator.getString(14), open.getArguments().getString(MainActivity.DATA));
        System.out.println("Open screen: " + activity.getTitle() + " (" + open.getClass().getSimpleName() + ")");

        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The path is relative to the working directory, so target must exist when the test runs.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A tap on a drawer row opens its screen with its data and closes the drawer; a section opens nothing. */
    @Test
    public void drawerRowOpensItsScreenAndTheSectionNothing() throws Exception {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START, false);
        ListView list = activity.findViewById(R.id.drawer_list);
        // Row 6 is the web entry; its data becomes the argument and its label the title.
        list.performItemClick(null, 6, 6);
        Fragment web = screen(activity);
        assertTrue(web instanceof WebviewFragment);
        assertEquals(Deobfuscator.getString(26), web.getArguments().getString(MainActivity.DATA));
        assertEquals(Deobfuscator.getString(25), activity.getTitle());
        for (int i = 0; i < 30; i++) { // the drawer slides shut as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            draw(activity);
        }
        // After 30 steps of 20 ms, 600 ms in all, the close has finished.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Row 7 is the section, so the same fragment instance stays in the container.
        list.performItemClick(null, 7, 7);
        assertSame(web, screen(activity));
    }

    /** With push notifications off in Settings, starting the app starts no registration. */
    @Test
    public void pushOffInSettingsStartsNoRegistration() throws Exception {
        // Entry 9 is the settings screen, whose view is the checkbox itself; it starts checked
        // because the flag is absent.
        CheckBox push = (CheckBox) open(start(), Config.configuration().get(9)).getView();
        assertTrue(push.isChecked());
        push.performClick();
        // Forgets the registration started by the first start, so only the second start is
        // checked.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        start();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** Starting the app starts the registration, which runs to its end. */
    @Test
    public void startRunsThePushRegistrationToItsEnd() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly, so the work runs on the test thread and is done when
        // it returns.
        Robolectric.buildIntentService(RegistrationService.class, started).create().get().onHandleIntent(started);
        // the server's address is hidden, so the report fails and is logged, and the flag stays set
        assertFalse(ShadowLog.getLogsForTag(Deobfuscator.getString(74)).isEmpty());
        assertFalse(ShadowLog.getLogsForTag("GcmPubSub").isEmpty());
        assertTrue(app.getSharedPreferences(Deobfuscator.getString(48), 0).getBoolean(Deobfuscator.getString(62), true));
    }

    /** GCM's receive intent for this package reaches the listener service. */
    @Test
    public void gcmReceiveIntentResolvesToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // get(0) fails if no service in the manifest takes this action for the package.
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        assertEquals(NotificationsListenerService.class.getName(),
                app.getPackageManager().queryIntentServices(receive, 0).get(0).serviceInfo.name);
    }
}
