/*
 * Robolectric tests of the member form. They add a member with a camera photo, check that a
 * non-image gallery pick keeps that photo, and confirm that ShowContact shows what was saved. Save
 * must refuse an empty name, a taken name and a taken serial. Editing from ShowContact must update
 * the row and not treat its own name and serial as taken, and Delete must remove the row. count()
 * reads the number of rows through a separate adapter on the application context.
 */
package com.ixdezo.idcards;

import static com.ixdezo.idcards.Screens.file;
import static com.ixdezo.idcards.Screens.follow;
import static com.ixdezo.idcards.Screens.member;
import static com.ixdezo.idcards.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    RegistrationAdapter adapter = new RegistrationAdapter(RuntimeEnvironment.getApplication());

    static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Closes both the cursor and the adapter after counting, as every read in these tests does.
     */
    int count() {
        Cursor c = adapter.queryName();
        int n = c.getCount();
        c.close();
        adapter.Close();
        return n;
    }

    @Test
    public void addMemberWithACameraPhoto() throws IOException {
        RegistrationActivity form = follow(Screens.start(), R.id.addcontact, RegistrationActivity.class);
        type(form, R.id.etenglishname, "Asha");
        type(form, R.id.etserial, "12");
        type(form, R.id.etcity, "Pune");

        form.findViewById(R.id.ivphoto).performLongClick();
        // Item 0 is "Camera".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // The camera result carries the bitmap in the "data" extra, which is where the form reads
        // it.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // a gallery pick that is not an image keeps the camera photo
        Files.write(file("notes.txt").toPath(), "notes".getBytes());
        // With invalid data refused, the text file decodes to null, so the form keeps the camera
        // photo.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        form.findViewById(R.id.ivphoto).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("notes.txt"))));

        form.findViewById(R.id.btnsave).performClick();
        assertTrue(form.isFinishing());
        // The photo is saved under the member's name.
        assertTrue(file("img/Asha.jpg").exists());

        Cursor c = adapter.searchName("Asha");
        assertTrue(c.moveToFirst());
        // Column 3 holds the serial.
        assertEquals("12", c.getString(3));
        ShowContact shown = open(ShowContact.class, c.getInt(0));
        assertEquals("Pune", ((TextView) shown.findViewById(R.id.tcity)).getText().toString());
        BitmapDrawable shownPhoto = (BitmapDrawable) ((ImageView) shown.findViewById(R.id.ivContact)).getDrawable();
        // A width of 30 is the camera bitmap's, which confirms the gallery pick did not replace
        // it.
        assertEquals(30, shownPhoto.getBitmap().getWidth());
    }

    @Test
    public void saveRefusesAnEmptyNameATakenNameAndATakenSerial() {
        member("Asha", "12");
        RegistrationActivity form = follow(Screens.start(), R.id.addcontact, RegistrationActivity.class);

        // Save is pressed with every field empty, so the name check fails first.
        form.findViewById(R.id.btnsave).performClick();
        assertEquals("Enter the Name", ShadowToast.getTextOfLatestToast());

        type(form, R.id.etenglishname, "Asha");
        form.findViewById(R.id.btnsave).performClick();
        assertEquals("Name already exists", ShadowToast.getTextOfLatestToast());

        type(form, R.id.etenglishname, "Ravi");
        type(form, R.id.etserial, "12");
        form.findViewById(R.id.btnsave).performClick();
        // "Ravi" is a free name, but serial 12 already belongs to Asha.
        assertEquals("Serial Number already exists", ShadowToast.getTextOfLatestToast());

        // None of the three refusals inserted a row or closed the form.
        assertEquals(1, count());
        assertFalse(form.isFinishing());
    }

    @Test
    public void editFromShowContactUpdatesTheMemberAndKeepsItsOwnNameAndSerial() {
        int id = member("Asha", "12");
        EditActivity form = follow(open(ShowContact.class, id), R.id.bnEdit, EditActivity.class);
        assertEquals("Asha", ((EditText) form.findViewById(R.id.etenglishname)).getText().toString());

        type(form, R.id.etcity, "Nashik");
        form.findViewById(R.id.btnsave).performClick();

        // After saving, the edit form opens ShowContact for the same member.
        ShowContact shown = Screens.next(form, ShowContact.class);
        assertEquals("Nashik", ((TextView) shown.findViewById(R.id.tcity)).getText().toString());
        // The blood group comes back as B+ after an edit that changed only the city.
        assertEquals("B+", ((TextView) shown.findViewById(R.id.tblood)).getText().toString());
        // Still one row: the save updated Asha, and her own name and serial were not counted as
        // taken.
        assertEquals(1, count());
    }

    @Test
    public void deleteRemovesTheMember() {
        int id = member("Asha", "12");
        EditActivity form = follow(open(ShowContact.class, id), R.id.bnEdit, EditActivity.class);
        form.findViewById(R.id.btndelete).performClick();
        // Delete finishes the form and leaves no rows.
        assertTrue(form.isFinishing());
        assertEquals(0, count());
    }
}
