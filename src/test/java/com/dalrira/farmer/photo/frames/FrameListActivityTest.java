/*
 * Robolectric tests of the frame grid against StubApiServer, which answers a sub-category name
 * with the sorted image URLs from the folder of that name. They check the title and URLs for
 * Tractor, and the error dialog and repeated retry for an unknown name. They also check that a
 * cell tap starts ChoosePhotoActivity with that frame's URL and every frame URL, and resets the
 * counter on the tenth tap with an interstitial logged. ChoosePhotoActivityTest reuses open and
 * waitForFrames.
 */
package com.dalrira.farmer.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.dalrira.farmer.photo.frames.constants.Store;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FrameListActivityTest extends StubApiTest {
    /**
     * Starts the grid as a category row tap would, with the sub-category name in
     * "Select_cat_name".
     */
    static FrameListActivity open(String category) throws Exception {
        Intent intent = new Intent().putExtra("Select_cat_name", category);
        return Robolectric.buildActivity(FrameListActivity.class, intent).setup().get();
    }

    static void waitForFrames(FrameListActivity activity, int count) throws Exception {
        // Also checks the last cell's drawable, so the wait ends only once Picasso has filled all
        // count cells, not merely once they are laid out.
        waitFor(() -> activity.gridView.getChildCount() == count && ((ImageView) activity.gridView.getChildAt(count - 1)).getDrawable() != null);
    }

    @Test
    public void gridShowsTheFramesOfTheCategoryUnderItsName() throws Exception {
        FrameListActivity activity = open("Tractor");
        waitForFrames(activity, 1);
        assertEquals("Tractor", activity.ctvsubcatitle.getText().toString());
        // The stub builds URLs from the request's Host header, so the host is api.example, and the
        // space in the folder name is sent as %20.
        assertEquals("http://api.example/frames/Farmer%20Frames/Tractor/frame1.png", activity.gvFrameListAdapter.getItem(0));
    }

    @Test
    public void unknownCategoryShowsTheErrorAndRetryAsksAgain() throws Exception {
        // No folder named Kisan exists, so the stub answers success 0 with no frame list.
        open("Kisan");
        waitFor(FrameCategoryListActivityTest::connectionErrorShown);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Requires a different dialog instance, so the wait is met only by a second failed answer,
        // not by the first dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog && FrameCategoryListActivityTest.connectionErrorShown());
    }

    @Test
    public void cellTapOpensChoosePhotoWithAllTheFramesAndTheTenthTapShowsAnInterstitial() throws Exception {
        FrameListActivity activity = open("Khedut");
        waitForFrames(activity, 2);
        assertEquals(activity.getString(R.string.app_name), activity.ctvsubcatitle.getText().toString());
        // One tap brings the count to 10, which is expected to reset it to 0 and show the
        // interstitial.
        Store.totalClick = 9;
        activity.gridView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoosePhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.gvFrameListAdapter.getItem(1), intent.getStringExtra("Select_cat_name"));
        // allframelist is a JSON array, decoded here to check its order and length.
        String[] frames = new Gson().fromJson(intent.getStringExtra("allframelist"), String[].class);
        assertEquals(activity.gvFrameListAdapter.getItem(0), frames[0]);
        assertEquals(2, frames.length);

        assertEquals(0, Store.totalClick);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show: " + activity.getString(R.string.interstitial_id), ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
