/*
 * An Android activity for laying out where each field is printed on an ID card image. It loads
 * blank.jpg from the idcards/img folder of external storage, copies it into a mutable bitmap shown
 * in ivBackground, and redraws every field on that copy. The spinner chooses the field being
 * placed, the seek bar its size and the color button its color. Each touch stores the chosen
 * field's position, size and color in the "MyPrefs" preferences and redraws the card. Picking a
 * new image replaces the card and overwrites blank.jpg with it. onCreate must set up the
 * preferences, views, bmp and canvas before any drawOnCanvas call.
 */
package com.ixdezo.idcards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CardSetup extends Activity {
Button changeCard, printColor;
TextView tvTextSize, tvTextPosition;
ImageView ivBackground;
SeekBar printSize;
Spinner printField;



/**
 * Mutable copy of bmp that canvas draws into and ivBackground shows; initCanvas replaces it
 * whenever the card changes.
 */
Bitmap alteredBitmap; 
Canvas canvas; 
Paint paint; 
Matrix matrix; 
/**
 * bmp is the current card background; bmpContact is the placeholder image drawn at the photo slot.
 */
Bitmap bmp, bmpContact;

/**
 * Last touch point in card-bitmap pixels, written by the touch listener and read by drawOnCanvas.
 */
float x, y;

//Color of each text
 int clrBirthDate, clrSerial, clrPhone, clrBlood, clrOccupation, clrMarathi, clrName, clrPrint;

 //Font sizes and positions of each text
 int psize, 
 size1, x1, y1, 
 size2, x2, y2, 
 size3, x3, y3,
 size4, x4, y4, 
 size5, x5, y5,
 size6, x6, y6, 
 size7, x7, y7, 
 size8, x8, y8;
 
 
 
  /**
   * appFolder holds the external storage root; blankCardFile is read at startup and overwritten in
   * onActivityResult.
   */
  File appFolder, blankCardFile;
 SharedPreferences sharedpreferences;
 SharedPreferences.Editor editor;


 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.cardsetup);
        
        // initValues replaces all of these except clrPrint, so the print color stays magenta until
        // a field is selected or a color is picked.
        clrBirthDate = clrSerial = clrPhone = clrBlood = clrOccupation = clrMarathi = clrName = clrPrint = Color.MAGENTA;
        psize =  50;
        size1 = 70; x1 = 50; y1 = 930;
        size2 = 60; x2 = 70; y2 = 330;
        size3 = 50; x3 = 530; y3 = 740;
        size4 = 50; x4 = 530; y4 = 655;
        size5 = 50; x5 = 530; y5 = 580;
        size6 = 425; x6 = 67; y6 = 410;
        size7 = 86; x7 = 586; y7 = 505;
        size7 = 50; x7 = 530; y7 = 820;
         
        
         
         
         // Must come before initValues, which reads every stored color, size and position from
         // this file.
         sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
         editor = sharedpreferences.edit();
        
        initValues();
        
        ivBackground = (ImageView) findViewById(R.id.ivbackground);
      tvTextSize = (TextView) findViewById(R.id.tvtextsize);
      tvTextPosition = (TextView) findViewById(R.id.tvtextposition);
        printColor = (Button) findViewById(R.id.printcolor);
        printSize = (SeekBar) findViewById(R.id.printsize);
        changeCard = (Button) findViewById(R.id.changecard);
    printField = (Spinner) findViewById(R.id.printfield);  
         
        appFolder = new File(Environment.getExternalStorageDirectory().toString());

           blankCardFile = new File(appFolder+"/idcards/img/", "blank.jpg");
            // initCanvas reads bmp's size and config, so this decode has to yield a bitmap.
            bmp = BitmapFactory.decodeFile(blankCardFile.toString());
        
        bmpContact = BitmapFactory.decodeResource(getResources(), R.drawable.contact);
              
    initCanvas();
    
    drawOnCanvas();

    ivBackground.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
    	    // The card is shown scaled, so the touch point is mapped back to card pixels.
    	    float[] point = {event.getX(), event.getY()};
    	    Matrix viewToCard = new Matrix();
    	    ivBackground.getImageMatrix().invert(viewToCard);
    	    // Example: if the image is shown at half scale with no offset, a touch at (100, 200)
    	    // becomes (200, 400) on the card.
    	    viewToCard.mapPoints(point);
    	    x = point[0];
    	    y = point[1];

	   // Every down, move and up event lands here, so dragging moves the selected field
	   // continuously and saves it each time.
	   drawOnCanvas();
    	  
		// Returning true keeps the move and up events coming to this listener after the down.
		return true;}});
    
    printField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				// The spinner texts are both the switch keys here and the sample text drawn on the
				// card.
				String text = printField.getItemAtPosition(position).toString();

			// Loads the field's stored color and size into the controls, so a touch keeps them
			// unless they are changed first. Nothing is redrawn until the next touch.
			switch (text) {
			case "Your Name Here":
						clrPrint =  clrName;
						printColor.setBackgroundColor(clrPrint);
						printSize.setProgress(size1);
						psize = size1;
				break;

			case "Name in Second Language":
						clrPrint = clrMarathi;
						printColor.setBackgroundColor(clrPrint);
						printSize.setProgress(size2);
						psize = size2;
				break;

			case "Occupation":
						clrPrint = clrOccupation;
						printColor.setBackgroundColor(clrPrint);
						printSize.setProgress(size3);
						psize = size3;
				break;

			case "Phone Number":
						clrPrint = clrPhone;
						printColor.setBackgroundColor(clrPrint);
						printSize.setProgress(size4);
						psize = size4;
				break;

			case "Blood Group":
						clrPrint = clrBlood;
						printColor.setBackgroundColor(clrPrint);
						printSize.setProgress(size5);
						psize = size5;
				break;

			case "Photo":
						// The photo has no color, so clrPrint and the color button keep their last
						// values.
						printSize.setProgress(size6);
						psize = size6;
				break;

			case "123":
						clrPrint = clrSerial;
						printColor.setBackgroundColor(clrPrint);
						printSize.setProgress(size7);
						psize = size7;
				break;

			case "1/1/1970":
						clrPrint = clrBirthDate;
						printColor.setBackgroundColor(clrPrint);
						printSize.setProgress(size8);
						psize = size8;
				break;
				
				case  "Select Field to be printed...":
						// drawOnCanvas reads psize back from the seek bar, so this value does not
						// reach the drawing.
						psize = 0;
				break;
				
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
  			
		}
	});
      
    changeCard.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	

                Intent choosePictureIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // onActivityResult does not check the request code.
                    startActivityForResult(choosePictureIntent, 0);
            }
        });
    
    printColor.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
        
            	HSVColorPickerDialog cpd = new HSVColorPickerDialog(CardSetup.this, 0xff4488cc, new HSVColorPickerDialog.OnColorSelectedListener() { 
        			@Override 
        			public void colorSelected(Integer color) { 
        			// The new color is neither drawn nor saved until the next touch, which copies
        			// clrPrint into the selected field.
        			printColor.setBackgroundColor(color);
        			clrPrint = color;
        			} 
        			}); 
        			cpd.setTitle("Pick a color"); 
        			cpd.show(); 
        			

             

            }
        });

    } //ON CREATE


/**
 * Defaults apply only to keys not yet stored; once a field is placed, its keys hold the touched
 * values.
 */
private void initValues() {
	clrName = sharedpreferences.getInt("ColorName", Color.BLUE);
	 clrMarathi = sharedpreferences.getInt("ColorMarathi", Color.WHITE);
	 clrOccupation = sharedpreferences.getInt("ColorOccupation", Color.MAGENTA);
	 clrBlood = sharedpreferences.getInt("ColorBlood", Color.MAGENTA);
	 clrPhone = sharedpreferences.getInt("ColorPhone", Color.MAGENTA);
	 clrSerial = sharedpreferences.getInt("ColorSerial", Color.MAGENTA);
	 clrBirthDate = sharedpreferences.getInt("ColorBirthDate", Color.MAGENTA);
	 
	 
	 size1 = sharedpreferences.getInt("size1", 70);
	 size2 = sharedpreferences.getInt("size2", 60);
	 size3 = sharedpreferences.getInt("size3", 50);
	 size4 = sharedpreferences.getInt("size4", 50);
	 size5 = sharedpreferences.getInt("size5", 50);
	 // The photo is drawn as a square of size6*5 pixels, so the default 85 gives 425 by 425.
	 size6 = sharedpreferences.getInt("size6", 85);
	 size7 = sharedpreferences.getInt("size7", 86);
	 size8 = sharedpreferences.getInt("size8", 50); 
	 
	 x1 = sharedpreferences.getInt("x1", 50);
	 x2 = sharedpreferences.getInt("x2", 70);
	 x3 = sharedpreferences.getInt("x3", 530);
	 x4 = sharedpreferences.getInt("x4", 530);
	 x5 = sharedpreferences.getInt("x5", 530);
	 x6 = sharedpreferences.getInt("x6", 67);
	 x7 = sharedpreferences.getInt("x7", 586);
	 x8 = sharedpreferences.getInt("x8", 530);
	 
	 y1 = sharedpreferences.getInt("y1", 930);
	 y2 = sharedpreferences.getInt("y2", 330);
	 y3 = sharedpreferences.getInt("y3", 740);
	 y4 = sharedpreferences.getInt("y4", 655);
	 y5 = sharedpreferences.getInt("y5", 580);
	 y6 = sharedpreferences.getInt("y6", 410);
	 y7 = sharedpreferences.getInt("y7", 505);
	 y8 = sharedpreferences.getInt("y8", 820);

}

/**
 * Saves the touch point, seek-bar size and print color into the selected field's slot and commits
 * them. It then repaints the card, the selected item at the touch point and every stored field,
 * and invalidates the view.
 */
private void drawOnCanvas() {
	paint.setColor(clrPrint);
	// The seek bar is the source of the size here, overriding any psize set by the spinner
	// listener.
	psize = printSize.getProgress();
		switch (printField.getSelectedItem().toString()) {
		case "Your Name Here":
					// x and y are already bitmap pixels and are stored unchanged. Text is drawn
					// with its left baseline at that point.
					x1 = (int) x;
					y1 = (int) y;
					clrName = clrPrint;
					size1 = psize;
					 editor.putInt("ColorName", clrName);
					 editor.putInt("size1", size1);
					 editor.putInt("x1", x1);
					 editor.putInt("y1", y1);
					 // commit writes synchronously, so each touch event writes to preferences
					 // storage.
					 editor.commit();
			break;

		case "Occupation":
		x3 = (int) x;
		y3 = (int) y;
		clrOccupation = clrPrint;
		size3 = psize;
		  editor.putInt("ColorOccupation", clrOccupation);
		  editor.putInt("size3", size3);
		  editor.putInt("x3", x3);
		  editor.putInt("y3", y3);
		  editor.commit();
			break;

		case "Name in Second Language":
						x2 = (int) x;
						y2 = (int) y;
						clrMarathi = clrPrint;
						size2 = psize;
						  editor.putInt("ColorMarathi", clrMarathi);
						  editor.putInt("size2", size2);
						  editor.putInt("x2", x2);
						  editor.putInt("y2", y2);
						  editor.commit();
			break;

		case "Phone Number":
				x4 = (int) x;
				y4 = (int) y;
				clrPhone = clrPrint;
				size4 = psize;
				  editor.putInt("ColorPhone", clrPhone);
				  editor.putInt("size4", size4);
				  editor.putInt("x4", x4);
				  editor.putInt("y4", y4);
				  editor.commit();
			break;

		case "Blood Group":
				x5 = (int) x;
				y5 = (int) y;
				clrBlood = clrPrint;
				size5 = psize;
				  editor.putInt("ColorBlood", clrBlood);
				  editor.putInt("size5", size5);
				  editor.putInt("x5", x5);
				  editor.putInt("y5", y5);
				  editor.commit();
			break;

		case "Photo":
				  x6 = (int) x;
				  y6 = (int) y;
				  // createScaledBitmap rejects a zero width, so a seek bar at 0 stores 1 and gives
				  // a 5 by 5 photo.
				  size6 = Math.max(psize, 1);
				  editor.putInt("size6", size6);
				  editor.putInt("x6", x6);
				  editor.putInt("y6", y6);
				  editor.commit();
			break;

		case "123":
				 x7 = (int) x;
				 y7 = (int) y;
				 clrSerial = clrPrint;
				 size7 = psize;
				 editor.putInt("ColorSerial", clrSerial);
				 editor.putInt("size7", size7);
				 editor.putInt("x7", x7);
				 editor.putInt("y7", y7);
				 editor.commit();
			break;

		case "1/1/1970":
				  x8 = (int) x;
				  y8 = (int) y;
				  clrBirthDate = clrPrint;
				  size8 = psize;
				  editor.putInt("ColorBirthDate", clrBirthDate);
				  editor.putInt("size8", size8);
				  editor.putInt("x8", x8);
				  editor.putInt("y8", y8);
				  editor.commit();
			break;
		// The placeholder entry saves nothing; the redraw below still shows every stored field.
		case  "Select Field to be printed...":
		
		break;
		}
	
			paint.setTextSize(psize);
			// Drawing the card first covers everything drawn before, so fields are never
			// duplicated across touches.
			canvas.drawBitmap(bmp, matrix, paint); 
		    Bitmap resized = Bitmap.createScaledBitmap(bmpContact, size6*5, size6*5, true);
		   
		    // When the photo or a text field is selected, its slot was just set to (x, y), so it
		    // is drawn twice at the same spot.
		    if  (printField.getSelectedItem().toString().equals("Photo")) {
		    	canvas.drawBitmap(resized, x, y, paint);
				// Shows the photo's side in pixels, five times the seek-bar value.
				tvTextSize.setText("Photo Size : " + psize*5);
		    } else {
		    if (!printField.getSelectedItem().toString().equals("Select Field to be printed...")) {
				tvTextSize.setText("Font Size :  " + psize);
				canvas.drawText(printField.getSelectedItem().toString() , x, y, paint);	
		    }}

			tvTextPosition.setText( x + " x "  +  y);

			// Text is drawn after the photo, so text overlaps the photo where they meet.
			canvas.drawBitmap(resized, x6, y6, paint);
		
			paint.setColor(clrName);
    	 	paint.setTextSize(size1);
			// Drawing by index needs the spinner order to match the slots. Index 1 uses the name
			// slot, 2 the second-language slot, 3 occupation, 4 phone, 5 blood group, 7 the serial
			// slot and 8 the birth date slot. Index 6 is skipped because the photo is drawn as an
			// image.
			canvas.drawText(printField.getItemAtPosition(1).toString() , x1, y1, paint);	
		
			
			paint.setColor(clrMarathi);
    	 	paint.setTextSize(size2);
			canvas.drawText(printField.getItemAtPosition(2).toString() , x2, y2, paint);	
		
			
			paint.setColor(clrOccupation);
    	 	paint.setTextSize(size3);
			canvas.drawText(printField.getItemAtPosition(3).toString() , x3, y3, paint);	
		
			
			paint.setColor(clrPhone);
    	 	paint.setTextSize(size4);
			canvas.drawText(printField.getItemAtPosition(4).toString() , x4, y4, paint);	
		
			
			paint.setColor(clrBlood);
    	 	paint.setTextSize(size5);
			canvas.drawText(printField.getItemAtPosition(5).toString() , x5, y5, paint);	
	 
			
			paint.setColor(clrSerial);
    	 	paint.setTextSize(size7);
			canvas.drawText(printField.getItemAtPosition(7).toString() , x7, y7, paint);	
		
			
			paint.setColor(clrBirthDate);
    	 	paint.setTextSize(size8);
			canvas.drawText(printField.getItemAtPosition(8).toString() , x8, y8, paint);	
		
		
		
			// Drawing into the bitmap does not notify the view, so it has to be told to repaint.
			ivBackground.invalidate();
    	    
	}

private void initCanvas() {
            
    // A bitmap to draw on has to be mutable, so a fresh one the size and config of bmp is made and
    // the card is copied in.
    alteredBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
    canvas = new Canvas(alteredBitmap);
    paint = new Paint();
    paint.setColor(Color.BLUE);
    paint.setStrokeWidth(5);
    // The identity matrix draws the card at (0, 0) unscaled, so card pixels match the bitmap
    // pixels the touch listener maps to.
    matrix = new Matrix();
    canvas.drawBitmap(bmp, matrix, paint);
    ivBackground.setImageBitmap(alteredBitmap);

}



@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);



    // A cancelled pick leaves the card and blank.jpg unchanged.
    if (resultCode == RESULT_OK) {
        Uri imageFileUri = data.getData();
        try {

            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inJustDecodeBounds = false;
            InputStream pickedStream = getContentResolver().openInputStream(imageFileUri);
            Bitmap picked = BitmapFactory.decodeStream(
                pickedStream, 
                null, 
                bmpFactoryOptions);
            pickedStream.close();
            // A file that is not an image keeps the current card.
            if (picked == null) return;
            // The picked image replaces the card at its own size, and field positions stay in
            // pixels.
            bmp = picked;

            initCanvas();
        }
        catch(Exception e) {

            // If opening or decoding throws, bmp is unchanged, so the steps below rebuild and save
            // the current card.
            Log.v("ERROR",e.toString());

        }

        // After a successful pick this repeats the call in the try block. Either way,
        // alteredBitmap holds only the card with no fields drawn yet.
        initCanvas();

            OutputStream imageFileOS = null;
        try {
            imageFileOS = new FileOutputStream(blankCardFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (imageFileOS != null) {
            // Saved before drawOnCanvas, so blank.jpg receives the plain card at JPEG quality 90
            // without the field text.
            alteredBitmap.compress(Bitmap.CompressFormat.JPEG,90,imageFileOS); 
            try {
                imageFileOS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
            
        // Redraws at the last touch point, which saves the selected field at that point again.
        drawOnCanvas();

    }

}

} //CLASS
