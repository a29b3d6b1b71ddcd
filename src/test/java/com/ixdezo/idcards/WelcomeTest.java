/*
 * Tests the welcome screen as a user reaches it from the launcher. The first test checks that
 * startup creates the cards folder and a blank card image of 827 by 1063 pixels. It then checks
 * that each button opens its screen and that the help dialog shows and closes. The second test
 * puts a plain file where the idcards folder should go, so the folders cannot be made, and the app
 * must still open the address book.
 */
package com.ixdezo.idcards;

import static com.ixdezo.idcards.Screens.file;
import static com.ixdezo.idcards.Screens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void startMakesTheFoldersAndTheBlankCardAndOpensEachScreen() {
        Welcome welcome = Screens.start();

        assertTrue(file("cards").isDirectory());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the image's size is read, without decoding its pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file("img/blank.jpg").toString(), bounds);
        assertEquals(827, bounds.outWidth);
        assertEquals(1063, bounds.outHeight);

        // Each follow clicks on the same welcome screen and takes only the one intent that the
        // click started.
        follow(welcome, R.id.addressbook, MainActivity.class);
        follow(welcome, R.id.addcontact, RegistrationActivity.class);
        follow(welcome, R.id.appsettings, ImportExport.class);

        welcome.findViewById(R.id.apphelp).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(help).getMessage().toString().contains("LONGCLICK on the PHOTO"));
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal is posted to the main looper, so it runs before isShowing is checked.
        Screens.idle();
        assertFalse(help.isShowing());
    }

    @Test
    public void startsWhenTheFoldersCannotBeMade() throws IOException {
        // Creates external storage, then a regular file named idcards, which blocks creating the
        // folder of that name.
        file("").getParentFile().mkdirs();
        assertTrue(file("").createNewFile());
        follow(Screens.start(), R.id.addressbook, MainActivity.class);
    }
}
