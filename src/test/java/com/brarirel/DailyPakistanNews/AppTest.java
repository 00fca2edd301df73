/*
 * Base for the Robolectric tests. start launches the activity named by the manifest's launch
 * intent and waits out its failing first feed. open hands a NavItem straight to the drawer
 * callback, screen returns the fragment in the container once pending transactions have run, and
 * waitFor steps the main looper until a condition holds. Parse is torn down after each test.
 */
package com.brarirel.DailyPakistanNews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.parse.Parse;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * What the tests share: the app started as its launcher starts it, a screen opened through the
 * drawer's callback, and waiting for background work.
 */
public abstract class AppTest {

    @After
    public void resetParse() throws Exception {
        // RootApp runs for each test, but Parse keeps its setup in static fields
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        // destroy is not public, so it is reached by reflection, and it is invoked with null
        // because it is static.
        destroy.setAccessible(true);
        try {
            destroy.invoke(null);
        } catch (InvocationTargetException e) {
            destroy.invoke(null); // the first call failed on a queue that it had already let go
        }
    }

    /** Starts the manifest's launcher activity, whose first screen can't load its placeholder feed. */
    protected static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start and resume; resolving the class from the
        // launch intent checks the manifest as well.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        waitFor(AppTest::noConnectionShown);
        return (MainActivity) activity;
    }

    protected static Fragment open(MainActivity activity, NavItem item) {
        // The callback reads only the item, so 0 is passed for every entry.
        activity.onNavigationDrawerItemSelected(0, item);
        return screen(activity);
    }

    protected static Fragment screen(MainActivity activity) {
        // commit is asynchronous; without this the container may still hold the previous screen.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Whether the no-connection message shows; it is dismissed, so that the next one is told apart. */
    protected static boolean noConnectionShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        assertEquals(dialog.getContext().getString(R.string.no_connection), shadowOf(dialog).getMessage());
        // A dismissed dialog no longer counts as showing, so a later check sees only a new dialog.
        dialog.dismiss();
        return true;
    }

    /** Lets background work finish and reach the main thread, until done holds. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of 50 ms, about 10 seconds, before the assertion fails. Each round
        // gives the background thread time to run, then idles the main looper, where results such
        // as onPostExecute are posted.
        for (int i = 0; !done.call(); i++) {
            assertTrue(i < 200);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
