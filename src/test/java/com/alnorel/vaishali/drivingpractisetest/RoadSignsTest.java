/*
 * Checks the road-sign list and the signs database under native graphics, so images stored in the
 * database decode to real bitmaps of their true size. It expects five rows with the shared
 * question, their answers and 32-pixel images, a null image past the last row, and a JPEG round
 * trip through getBitmapAsByteArray.
 */
package com.alnorel.vaishali.drivingpractisetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Road signs (RoadSigns) and the signs database it reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoadSignsTest {

    @Test
    public void roadSignsListsEachSignWithImageAndAnswer() {
        RoadSigns screen = Robolectric.buildActivity(RoadSigns.class).setup().get();
        assertEquals("Road Signs", ((TextView) screen.findViewById(R.id.header)).getText().toString());
        ListView list = screen.findViewById(R.id.list);
        String[] answers = {"Stop", "No entry", "Maximum speed limit", "School ahead", "No parking"};
        // A count of five shows that RoadSigns stopped reading after _id 5.
        assertEquals(answers.length, list.getAdapter().getCount());
        for (int i = 0; i < answers.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("What does this sign mean?", ((TextView) row.findViewById(R.id.question)).getText().toString());
            assertEquals(answers[i], ((TextView) row.findViewById(R.id.answer)).getText().toString());
            BitmapDrawable image = (BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable();
            assertEquals(32, image.getBitmap().getWidth());
        }
    }

    @Test
    public void imagesDecodeAndReencodeAsJpeg() {
        Context context = RuntimeEnvironment.getApplication();
        signs db = new signs(context);
        db.createDatabase();
        db.openDatabase();
        Bitmap stop = db.getImage(1);
        assertEquals(32, stop.getHeight());
        // _id 6 is past the five rows, so getImage returns null there.
        assertNull(db.getImage(6));

        byte[] jpeg = db.getBitmapAsByteArray(stop);
        // FF D8 is the start-of-image marker that every JPEG stream begins with.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // Decoding the bytes again must give a bitmap with the same 32-pixel width.
        Bitmap again = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(again);
        assertEquals(32, again.getWidth());
    }
}
