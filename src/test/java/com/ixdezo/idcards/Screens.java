/*
 * Helpers that drive the app's activities under Robolectric. start resolves the launcher intent
 * and builds Welcome. follow clicks a view and hands off to next, which reads the intent the click
 * started and builds that activity. open builds a screen directly with a "keyid" extra. member
 * writes a row straight to the database, file places paths under the app's folder in external
 * storage, and idle runs pending main-looper work.
 */
package com.ixdezo.idcards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Opens the app's screens as a user does: from the launcher, then by clicks. */
class Screens {

    static Welcome start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the launcher entry points at any activity other than Welcome.
        assertEquals(Welcome.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Welcome.class, launch).setup().get();
    }

    /** Clicks the view and opens the screen that the click starts, which must be of that class. */
    static <T extends Activity> T follow(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return next(from, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Runs work that the click posted to the main looper first, or the started intent may not
        // be recorded yet.
        idle();
        // Takes the next started intent off the shadow's queue. If none was started, the test
        // fails on the null intent.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, int keyid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("keyid", keyid);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Every field except name and serial is fixed. The second field is "second " plus the name.
     * Returns the new row id cast to int.
     */
    static int member(String name, String serial) {
        return (int) new RegistrationAdapter(RuntimeEnvironment.getApplication()).insertDetails(name, "second " + name,
                serial, "555", "556", "1/1/1990", "Teacher", "B+", "01/01/2026 10:00", "Pune", "1 Main St");
    }

    /**
     * file("") gives the idcards folder itself.
     */
    static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), "idcards/" + path);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
