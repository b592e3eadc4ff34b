/*
 * Fetches the frame image names for a chosen sub-category and shows them in a full-screen grid.
 * onCreate reads the category name from the intent, sends the request with it as the "name"
 * parameter and binds the adapter to frameList. onHttpGetResponse parses the reply into a Frame
 * and appends its entries when success is 1. Tapping a cell opens ChoosePhotoActivity with the
 * tapped entry plus the whole list serialized as JSON. Taps share the static Store.totalClick
 * counter with the category screen for interstitial ads.
 */
package com.dalrira.farmer.photo.frames;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalrira.farmer.photo.frames.adapter.GVFrameListAdapter;
import com.dalrira.farmer.photo.frames.constants.Store;
import com.dalrira.farmer.photo.frames.httprequest.GetRequest;
import com.dalrira.farmer.photo.frames.model.Frame;
import com.dalrira.farmer.photo.frames.utils.API;
import com.dalrira.farmer.photo.frames.view.CustomTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrameListActivity extends AppCompatActivity implements GetRequest.HttpGetResponsable {
    private static final String TAG = "FrameListActivity";
    GridView gridView;
    GVFrameListAdapter gvFrameListAdapter;
    private ProgressDialog progressDialog;
    private List<String> frameList = new ArrayList<>();
    String cat_name;
    AdRequest adRequest;
    AdView mAdView;

    CustomTextView ctvsubcatitle;

    private InterstitialAd mInterstitialAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window feature requests made after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_list);

        // The extra is required: a null name would make the equalsIgnoreCase call below throw.
        cat_name = getIntent().getStringExtra("Select_cat_name");
        // Sent before the adapter is created; setFrameList depends on gvFrameListAdapter being
        // assigned by the time the response arrives.
        getFrameList(cat_name);

        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        gridView = findViewById(R.id.gvFrameList);
        ctvsubcatitle = findViewById(R.id.ctvsubcatitle);
        // The name "Khedut", in any letter case, is replaced in the title by the app name.
        if (cat_name.equalsIgnoreCase("Khedut")) {
            ctvsubcatitle.setText(getString(R.string.app_name));
        } else {
            ctvsubcatitle.setText(cat_name);
        }
        gvFrameListAdapter = new GVFrameListAdapter(FrameListActivity.this, frameList);
        gridView.setAdapter(gvFrameListAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Store.totalClick++;
                loadAds();
                Intent intent = new Intent(FrameListActivity.this.getApplicationContext(), ChoosePhotoActivity.class);
                // The selected entry goes under the same "Select_cat_name" key the category screen
                // used for its extra.
                intent.putExtra("Select_cat_name", frameList.get(position));
                Gson gson = new Gson();
                // The receiver also gets the full list as a JSON array string under
                // "allframelist".
                String myframeList = gson.toJson(frameList);
                intent.putExtra("allframelist", myframeList);
                startActivity(intent);
            }
        });
    }

    private void getFrameList(String cat_name) {
        Log.e(TAG, "getFrameList: ");
        if (API.isNetworkConnected(this)) {
            progressDialog = ProgressDialog.show(FrameListActivity.this, "", "Please wait...", true, true);
            progressDialog.setCancelable(true);
            RequestParams params = new RequestParams();
            // The sub-category name travels as a request parameter rather than in the URL, so the
            // URL compared in onHttpGetResponse stays constant for every category.
            params.put("name", cat_name);
            GetRequest getRequest = new GetRequest(FrameListActivity.this);
            // This URL has no spaces, so the replace leaves it unchanged; the identical expression
            // in onHttpGetResponse keeps the two strings equal.
            getRequest.sendRequest("http://api.example/android_app_2017/script/image_url_common.php".replaceAll(" ", "%20"), params);
        } else {
            connectionError();
        }
    }

    public void connectionError() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Connection Error!");
        alertDialog.setMessage(getString(R.string.connect_error));
        alertDialog.setIcon(R.drawable.ic_warning);
        alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Retry reuses the cat_name field read in onCreate.
                getFrameList(cat_name);
                mAdView = findViewById(R.id.adView);
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onHttpGetResponse(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "onHttpGetResponse() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            if (httpurl.equals("http://api.example/android_app_2017/script/image_url_common.php".replaceAll(" ", "%20"))) {
                Frame frame = new Gson().fromJson(jsonObject.toString(), Frame.class);
                Log.e(TAG, "onHttpGetResponse: " + frame);

                // A success value other than 1 shows the retry dialog. Success 1 with a null frame
                // list leaves the grid empty and shows no dialog.
                if (frame.getSuccess() == 1) {
                    if (frame.getFrame() != null) {
                        frameList.addAll(frame.getFrame());
                        setFrameList();
                    }
                } else {
                    connectionError();
                }
            }
        } catch (Exception e) {
            // Exceptions, including a null httpurl or malformed JSON, are only logged.
            Log.e(TAG, "onHttpGetResponse: exception");
        }
    }

    public void setFrameList() {
        Log.e(TAG, "setFrameList " + frameList.size());
        // An empty list skips the adapter refresh.
        if (frameList.size() != 0) {
            gvFrameListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void loadAds() {
        Log.e(TAG, "loadAds: " + Store.totalClick);
        if (API.isNetworkConnected(this)) {
            // Uses the same threshold as the category screen, but with the ad unit from
            // interstitial_id rather than interstitial_id_2. At 10 counted taps across both
            // screens, the counter resets to 0 and one ad loads.
            if (Store.totalClick >= 10) {
                Log.e(TAG, "loadAds if: ");
                Store.totalClick = 0;
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
                AdRequest.Builder builder = new AdRequest.Builder();
                mInterstitialAd.loadAd(builder.build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }
        }
    }
}
