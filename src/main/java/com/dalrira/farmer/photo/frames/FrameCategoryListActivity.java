/*
 * Shows the sub-categories of one fixed category in a list and opens the frame grid for the one
 * tapped. onCreate loads a banner ad, sends the GET request and binds the adapter to
 * subCategoryArrayList. GetRequest later calls onHttpGetResponse, which parses the JSON with Gson,
 * appends to that same list and notifies the adapter. Taps bump the static Store.totalClick
 * counter, which FrameListActivity also increments and resets, so an interstitial is requested
 * once ten taps have accumulated across both screens. A missing network or a response without
 * sub-categories raises a non-cancelable retry dialog.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalrira.farmer.photo.frames.adapter.CategoryListAdapter;
import com.dalrira.farmer.photo.frames.constants.Store;
import com.dalrira.farmer.photo.frames.httprequest.GetRequest;
import com.dalrira.farmer.photo.frames.model.CategoryResponse;
import com.dalrira.farmer.photo.frames.model.SubCategory;
import com.dalrira.farmer.photo.frames.utils.API;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrameCategoryListActivity extends AppCompatActivity implements GetRequest.HttpGetResponsable {
    private static final String TAG = "FrameCatListActivity";
    ListView listView;
    CategoryListAdapter categoryListAdapter;
    private ProgressDialog progressDialog;
    /**
     * The adapter holds this exact list instance, so responses must add into it rather than
     * replace it for the list view to update.
     */
    private List<SubCategory> subCategoryArrayList = new ArrayList<>();
    AdRequest adRequest;
    AdView mAdView;

    private InterstitialAd mInterstitialAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_category_list);

        listView = findViewById(R.id.lvFrameList);
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The request goes out before the adapter exists; setSubCategory relies on
        // categoryListAdapter being assigned by the time the response callback runs.
        getSubCategory();

        categoryListAdapter = new CategoryListAdapter(FrameCategoryListActivity.this, subCategoryArrayList);
        listView.setAdapter(categoryListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Store.totalClick++;
                loadAds();
                Intent intent = new Intent(getApplicationContext(), FrameListActivity.class);
                // Passes the tapped sub-category's name under the key that FrameListActivity reads
                // to build its request and title.
                intent.putExtra("Select_cat_name", subCategoryArrayList.get(position).getSubCatName());
                startActivity(intent);
            }
        });
    }

    public void loadAds() {
        Log.e(TAG, "loadAds: " + Store.totalClick);
        if (API.isNetworkConnected(this)) {
            // Example: the tenth counted tap makes totalClick 10, which resets it to 0 and
            // requests one interstitial. Without a network the counter keeps growing until the
            // next connected tap.
            if (Store.totalClick >= 10) {
                Log.e(TAG, "loadAds if: ");
                Store.totalClick = 0;
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id_2));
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
                        // The ad is shown as soon as it loads, over whatever screen is in front;
                        // closing it does nothing beyond the default.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }
        }
    }

    private void getSubCategory() {
        Log.e(TAG, "getSubCategory: ");
        if (API.isNetworkConnected(this)) {
            progressDialog = ProgressDialog.show(FrameCategoryListActivity.this, "", "Please wait...", true, true);
            progressDialog.setCancelable(true);
            RequestParams params = new RequestParams();
            GetRequest getRequest = new GetRequest(FrameCategoryListActivity.this);
            // Spaces in the URL are encoded as %20. onHttpGetResponse compares against the same
            // encoded string, so both must change together.
            getRequest.sendRequest("http://api.example/android_app_2017/script/get_api_oneliner_detail.php?cat_name=Farmer Frames&&account_id=1".replaceAll(" ", "%20"), params);
        } else {
            connectionError();
            mAdView.setVisibility(View.GONE);
        }
    }

    public void connectionError() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog cannot be cancelled, so Retry is the only way out; it resends the request and
        // reloads the banner.
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Connection Error!");
        alertDialog.setMessage(getString(R.string.connect_error));
        alertDialog.setIcon(R.drawable.ic_warning);
        alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getSubCategory();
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
            // Responses are routed by URL, and a response for any other URL is ignored.
            if (httpurl.equals("http://api.example/android_app_2017/script/get_api_oneliner_detail.php?cat_name=Farmer Frames&&account_id=1".replaceAll(" ", "%20"))) {
                CategoryResponse categoryResponse = new Gson().fromJson(jsonObject.toString(), CategoryResponse.class);
                Log.e(TAG, "onHttpGetResponse: " + categoryResponse);
                // A null sub-category list is treated like a connection failure and hides the
                // banner.
                if (categoryResponse.getSubCategory() != null) {
                    subCategoryArrayList.addAll(categoryResponse.getSubCategory());
                    setSubCategory();
                } else {
                    connectionError();
                    mAdView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Parse and null errors are only logged; the progress dialog has already been
            // dismissed above.
            Log.e(TAG, "onHttpGetResponse: exception");
        }
    }

    public void setSubCategory() {
        Log.e(TAG, "setSubCategory " + subCategoryArrayList.size());
        // An empty list skips the adapter refresh.
        if (subCategoryArrayList.size() != 0) {
            categoryListAdapter.notifyDataSetChanged();
        }
    }
}
