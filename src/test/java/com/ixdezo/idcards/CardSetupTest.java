/*
 * Robolectric tests of CardSetup, which is reached from the start screen through the settings
 * screen's Card Setup button. The helpers choose a field on the spinner, touch the background
 * image at a given card pixel, and drive the colour picker's seek bars. The tests check what lands
 * in the "MyPrefs" preferences (ColorName, and sizeN, xN, yN with N the spinner position) and that
 * ShowCard reads those values back. They also check that a cancelled colour and the spinner's
 * entry 0 store nothing, and that a picked image becomes img/blank.jpg while a non-image does not
 * replace it.
 */
package com.ixdezo.idcards;

import static com.ixdezo.idcards.Screens.file;
import static com.ixdezo.idcards.Screens.follow;
import static com.ixdezo.idcards.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CardSetupTest {

    /**
     * JUnit makes a new instance for each test, so every test starts on a freshly opened
     * CardSetup.
     */
    CardSetup setup = follow(follow(Screens.start(), R.id.appsettings, ImportExport.class), R.id.btncardsetup, CardSetup.class);
    SharedPreferences prefs = setup.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    void field(int position) {
        ((Spinner) setup.findViewById(R.id.printfield)).setSelection(position);
        // idle() runs the work posted by the selection before the next step.
        idle();
    }

    /** Touches the screen where the card's pixel (x, y) is shown. */
    void touch(float x, float y) {
        // Aiming at the pixel's centre means mapping the screen point back gives x and y, however
        // it is rounded.
        float[] shown = {x + 0.5f, y + 0.5f};
        ((ImageView) setup.findViewById(R.id.ivbackground)).getImageMatrix().mapPoints(shown);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and no release follows.
        setup.findViewById(R.id.ivbackground).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown[0], shown[1], 0));
    }

    /** Opens the colour picker, sets its hue, saturation and value bars, and presses OK or Cancel. */
    void pick(int hue, int saturation, int value, int button) {
        setup.findViewById(R.id.printcolor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker instanceof HSVColorPickerDialog);
        // The custom view's first child is the picker's layout. Child 0 is the swatch, and
        // children 1 to 3 are the hue, saturation and value bars.
        ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) bars.getChildAt(1)).setProgress(hue);
        ((SeekBar) bars.getChildAt(2)).setProgress(saturation);
        ((SeekBar) bars.getChildAt(3)).setProgress(value);
        picker.getButton(button).performClick();
        idle();
    }

    int shownColor() {
        // The colour button shows the chosen colour as its background.
        return ((ColorDrawable) setup.findViewById(R.id.printcolor).getBackground()).getColor();
    }

    @Test
    public void placesAFieldAndThePhotoWhereTouchedAndShowCardDrawsThem() {
        field(1);
        pick(120, 100, 100, AlertDialog.BUTTON_POSITIVE);
        // Hue 120 with saturation and value at 100 (1.0 each) converts to 0xFF00FF00, which is
        // Color.GREEN.
        assertEquals(Color.GREEN, shownColor());
        ((SeekBar) setup.findViewById(R.id.printsize)).setProgress(90);
        touch(200, 300);
        assertEquals(Color.GREEN, prefs.getInt("ColorName", 0));
        // The bar's 90 is stored for field 1 when the touch places it, and the touched card pixel
        // becomes x1 and y1.
        assertEquals(90, prefs.getInt("size1", 0));
        assertEquals(200, prefs.getInt("x1", 0));
        assertEquals(300, prefs.getInt("y1", 0));

        field(6);
        touch(100, 150);
        assertEquals(100, prefs.getInt("x6", 0));
        assertEquals(150, prefs.getInt("y6", 0));
        // Field 6 is expected to be saved with 85, not the 90 set while field 1 was chosen.
        assertEquals(85, prefs.getInt("size6", 0));
        ((SeekBar) setup.findViewById(R.id.printsize)).setProgress(0);
        // This touch is made with the bar at 0. The card below checks only y6 for this field.
        touch(100, 150);

        // A member with name "Asha" and serial "1" gives ShowCard something to draw, and it reads
        // the same preferences.
        ShowCard card = Screens.open(ShowCard.class, Screens.member("Asha", "1"));
        assertEquals(Color.GREEN, card.clrName);
        assertEquals(200, card.x1);
        assertEquals(90, card.size1);
        assertEquals(150, card.y6);
    }

    @Test
    public void cancelledColourAndThePromptEntryChangeNothing() {
        field(1);
        int before = shownColor();
        pick(120, 100, 100, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(before, shownColor());

        // The stored preferences must be empty, which shows that neither the cancelled colour nor
        // a touch with entry 0 wrote anything.
        field(0);
        touch(200, 300);
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void changeCardMakesThePickedImageTheTemplate() throws IOException {
        File picked = new File(file(""), "template.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        setup.findViewById(R.id.changecard).performClick();
        Intent gallery = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // This delivers the picked file as the gallery's result.
        shadowOf(setup).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // A width of 300 shows that blank.jpg was made from the 300 by 200 picked image.
        assertEquals(300, BitmapFactory.decodeFile(file("img/blank.jpg").toString()).getWidth());

        File notAnImage = new File(file(""), "notes.txt");
        Files.write(notAnImage.toPath(), "notes".getBytes());
        // With invalid data refused, decoding the text file yields null, so the template must stay
        // at 300 wide.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(setup).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        assertEquals(300, BitmapFactory.decodeFile(file("img/blank.jpg").toString()).getWidth());

        // Removing the template and its folder checks that a later pick and a touch still run
        // without throwing.
        assertTrue(file("img/blank.jpg").delete() && file("img").delete());
        shadowOf(setup).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        touch(10, 10);
    }
}
