/*
 * Robolectric tests of the category list against StubApiServer, which returns the sorted
 * sub-folders of the requested category as rows. They cover the normal load and a missing network
 * followed by a retry. They also cover an answer with no subCategory, and row taps that start
 * FrameListActivity. On the tenth tap, counted in Store.totalClick, an interstitial ad is shown.
 * Each test enters through MainActivity.
 */
package com.dalrira.farmer.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrira.farmer.photo.frames.constants.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import stubs.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class FrameCategoryListActivityTest extends StubApiTest {
    private FrameCategoryListActivity start() {
        // Follows the forward MainActivity makes and checks its target before building that
        // activity.
        Intent intent = shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity();
        assertEquals(FrameCategoryListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FrameCategoryListActivity.class, intent).setup().get();
    }

    /**
     * Waits for the first row, then renders every row through the adapter and joins their texts
     * with ";", e.g. "Khedut;Tractor;".
     */
    private static String rows(FrameCategoryListActivity activity) throws Exception {
        waitFor(() -> activity.listView.getAdapter().getCount() > 0);
        String rows = "";
        for (int i = 0; i < activity.listView.getAdapter().getCount(); i++) {
            rows += ((TextView) activity.listView.getAdapter().getView(i, null, activity.listView)).getText() + ";";
        }
        return rows;
    }

    static boolean connectionErrorShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog counts only while it is showing and titled "Connection Error!", so earlier
        // dismissed dialogs don't match.
        return dialog != null && dialog.isShowing() && "Connection Error!".equals(shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void startListsTheSubCategoriesOfFarmerFrames() throws Exception {
        assertEquals("Khedut;Tractor;", rows(start()));
    }

    @Test
    public void noNetworkShowsTheErrorAndRetryLoads() throws Exception {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Removes the active network; the previous info is kept so it can be restored before the
        // retry.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        FrameCategoryListActivity activity = start();
        assertTrue(connectionErrorShown());
        // With no network, the banner ad view is expected to stay hidden.
        assertEquals(View.GONE, activity.mAdView.getVisibility());

        shadowOf(connectivityManager).setActiveNetworkInfo(networkInfo);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Khedut;Tractor;", rows(activity));
    }

    @Test
    public void answerWithoutSubCategoriesShowsTheError() throws Exception {
        // Swaps in a server rooted one level deeper. Its listFiles on the missing folder gives
        // null, so the answer has no subCategory key at all.
        server.stop();
        server = new StubApiServer(new File("stubs/frames/Farmer Frames")); // has no "Farmer Frames" in it
        FrameCategoryListActivity activity = start();
        waitFor(FrameCategoryListActivityTest::connectionErrorShown);
        assertEquals(0, activity.listView.getAdapter().getCount());
    }

    @Test
    public void rowTapOpensItsFramesAndTheTenthTapShowsAnInterstitial() throws Exception {
        FrameCategoryListActivity activity = start();
        rows(activity);
        // Two taps follow: the first takes the count from 8 to 9, and the second makes 10, which
        // is expected to reset it to 0 and show the interstitial.
        Store.totalClick = 8;
        activity.listView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Tractor", intent.getStringExtra("Select_cat_name"));

        activity.listView.performItemClick(null, 0, 0);
        assertEquals(0, Store.totalClick);
        // Runs the main looper's queued tasks, where the InterstitialAd stub completes its posted
        // load, before the show log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show: " + activity.getString(R.string.interstitial_id_2), ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }
}
