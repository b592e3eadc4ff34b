/*
 * Robolectric test that walks the frame-to-photo flow against StubApiServer. It opens the Khedut
 * grid, taps its second cell and starts ChoosePhotoActivity with the resulting intent. It then
 * checks frame cycling, the no-photo warning, the gallery pick and one effect. The top-left pixel
 * of each image view tells which image is shown.
 */
package com.dalrira.farmer.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoActivityTest extends StubApiTest {

    private static int pixel(ImageView imageView) {
        // 0 means no image yet, so waitFor keeps polling until Picasso or the pick sets a
        // drawable.
        return imageView.getDrawable() == null ? 0 : ((BitmapDrawable) imageView.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void chosenFrameOverAPickedPhotoWithAnEffect() throws Exception {
        FrameListActivity frameListActivity = FrameListActivityTest.open("Khedut");
        FrameListActivityTest.waitForFrames(frameListActivity, 2);
        frameListActivity.gridView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(frameListActivity).getNextStartedActivity();
        ChoosePhotoActivity activity = Robolectric.buildActivity(ChoosePhotoActivity.class, intent).setup().get();
        waitFor(() -> pixel(activity.ivFrame) == Color.rgb(40, 160, 40));
        // Cell 1 was tapped, so its frame shows first; one tap wraps round to frame 0 of the two.
        activity.ivFrame.performClick();
        waitFor(() -> pixel(activity.ivFrame) == Color.rgb(200, 40, 40));

        activity.findViewById(R.id.btnEffects).performClick();
        assertEquals(activity.getString(R.string.choose_photo_first), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnChoosePhoto).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        // Uses a file from the stub tree as the gallery result; its top-left pixel is (40, 40,
        // 200).
        Uri photo = Uri.fromFile(new File("stubs/frames/Farmer Frames/Tractor/frame1.png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(Color.rgb(40, 40, 200), pixel(activity.ivPhoto));

        Bitmap picked = ((BitmapDrawable) activity.ivPhoto.getDrawable()).getBitmap();
        activity.findViewById(R.id.btnEffects).performClick();
        // Chooses effect 1; the test waits for a "Done" toast before reading the result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Color.rgb(215, 215, 55), pixel(activity.ivPhoto));
        // The bitmap handed to the effect must still be usable after it has run.
        assertFalse(picked.isRecycled());
    }
}
