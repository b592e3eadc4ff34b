/*
 * Sends an asynchronous GET and reports to its HttpGetResponsable with a JSONObject and the URL it
 * asked for. A body that isn't a JSON object is passed on to onFailure. So network errors, error
 * statuses and unparsable bodies all reach the callback as an empty JSONObject. The success and
 * failure paths both end in the callback, which AsyncHttpClient runs through its handler.
 */
package com.dalrira.farmer.photo.frames.httprequest;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class GetRequest {
    private static final String TAG = "GetRequest";
    private HttpGetResponsable httpGetResponsable;

    public GetRequest(HttpGetResponsable httpGetResponsable) {
        this.httpGetResponsable = httpGetResponsable;
    }

    public void sendRequest(final String httpurl, RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        String proxyHost = System.getProperty("http.proxyHost");
        // Uses a proxy only when the http.proxyHost system property is set; the tests'
        // StubApiServer sets it. The port falls back to 80 when http.proxyPort is absent or not a
        // number.
        if (proxyHost != null) {
            client.setProxy(proxyHost, Integer.getInteger("http.proxyPort", 80));
        }
        client.get(httpurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Passing httpurl back lets one receiver serve several requests and tell their
                    // answers apart.
                    httpGetResponsable.onHttpGetResponse(new JSONObject(new String(responseBody)), httpurl);
                } catch (JSONException e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "onFailure: " + statusCode, error);
                httpGetResponsable.onHttpGetResponse(new JSONObject(), httpurl);
            }
        });
    }

    public interface HttpGetResponsable {
        void onHttpGetResponse(JSONObject jsonObject, String httpurl);
    }
}
