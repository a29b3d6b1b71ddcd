/*
 * Robolectric tests of the member lists and of card saving. listed() returns the list's total text
 * followed by column 1 of each row. The address book must order rows by name and open ShowContact
 * for the tapped row. The serial list must order rows by number and leave out blank serials. A
 * card can be saved only when the member has a photo, and eight saved cards must produce a single
 * print sheet.
 */
package com.ixdezo.idcards;

import static com.ixdezo.idcards.Screens.file;
import static com.ixdezo.idcards.Screens.follow;
import static com.ixdezo.idcards.Screens.member;
import static com.ixdezo.idcards.Screens.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    static String listed(ThisYear list) {
        ListView names = (ListView) list.findViewById(R.id.lv_name);
        StringBuilder shown = new StringBuilder(((TextView) list.findViewById(R.id.tvtotalcontacts)).getText());
        for (int i = 0; i < names.getCount(); i++)
            shown.append(", ").append(((Cursor) names.getItemAtPosition(i)).getString(1));
        return shown.toString();
    }

    /**
     * Writes a 40 by 50 JPEG under img/ with the member's name, which is where the screens look
     * for a photo.
     */
    static void photo(String name) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file("img/" + name + ".jpg"))) {
            Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void addressBookListsByNameAndATapShowsTheMember() {
        Welcome welcome = Screens.start();
        member("bob", "2");
        int amit = member("Amit", "");
        MainActivity book = follow(welcome, R.id.addressbook, MainActivity.class);
        // "Amit" comes before "bob" even though bob was added first.
        assertEquals("Total Contacts: 2, Amit, bob", listed(book));

        ListView names = (ListView) book.findViewById(R.id.lv_name);
        // Position 0 is Amit, so the started ShowContact must carry Amit's id as "keyid".
        names.performItemClick(null, 0, 0);
        ShowContact shown = Screens.next(book, ShowContact.class);
        assertEquals(amit, shown.getIntent().getIntExtra("keyid", -1));
        assertEquals("Amit", ((TextView) shown.findViewById(R.id.tenglishname)).getText().toString());
        // no photo: the placeholder
        ImageView photo = (ImageView) shown.findViewById(R.id.ivContact);
        // A member without a photo file shows the contact placeholder drawable.
        assertEquals(R.drawable.contact, shadowOf(photo.getDrawable()).getCreatedFromResId());

        // back to the list: it shows a member added meanwhile
        member("carl", "3");
        // Resuming the list must pick up carl, who was added while ShowContact was open.
        new Instrumentation().callActivityOnResume(book);
        assertEquals(3, names.getCount());
    }

    @Test
    public void serialListOrdersByNumberWithoutBlankSerials() {
        Welcome welcome = Screens.start();
        member("bob", "10");
        member("Amit", "");
        member("carl", "9");
        ImportExport settings = follow(welcome, R.id.appsettings, ImportExport.class);
        // Amit's blank serial leaves him out. 9 comes before 10, whereas ordering by text would
        // put "10" first.
        assertEquals("Total Contacts: 2, carl, bob", listed(follow(settings, R.id.btnserial, ThisYear.class)));
    }

    @Test
    public void showCardSavesOnlyWithAPhoto() throws IOException {
        Screens.start();
        ShowCard noPhoto = follow(open(ShowContact.class, member("Amit", "1")), R.id.bnshowcard, ShowCard.class);
        // Amit has no photo, so the save button is disabled.
        assertFalse(noPhoto.findViewById(R.id.btnsavecard).isEnabled());

        photo("bob");
        ShowCard card = open(ShowCard.class, member("bob", "2"));
        card.findViewById(R.id.btnsavecard).performClick();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file("cards/Card bob.jpg").toString(), bounds);
        assertEquals(827, bounds.outWidth);

        // Deleting the cards folder makes the next save fail with the toast below.
        assertTrue(file("cards/Card bob.jpg").delete() && file("cards").delete());
        card.findViewById(R.id.btnsavecard).performClick();
        assertEquals("Card not saved !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEighthSavedCardMakesThePrintSheet() throws IOException {
        Screens.start();
        for (int i = 1; i <= 8; i++) {
            photo("m" + i);
            open(ShowCard.class, member("m" + i, "" + i)).findViewById(R.id.btnsavecard).performClick();
        }
        // After the eighth card the cards folder is empty and one sheet whose name starts with
        // "Print_" exists.
        assertEquals(0, file("cards").list().length);
        File[] sheets = file("").listFiles((dir, name) -> name.startsWith("Print_"));
        assertEquals(1, sheets.length);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sheets[0].toString(), bounds);
        assertEquals(3600, bounds.outWidth);
        assertEquals(2400, bounds.outHeight);
        // JFIF header, then after its version the density: dots per inch, 300 x 300
        byte[] jpeg = Files.readAllBytes(sheets[0].toPath());
        // A JFIF JPEG carries the text "JFIF" at bytes 6 to 9.
        assertEquals("JFIF", new String(jpeg, 6, 4));
        assertArrayEquals(new byte[] {1, 1, 0x2C, 1, 0x2C}, Arrays.copyOfRange(jpeg, 13, 18));
    }
}
