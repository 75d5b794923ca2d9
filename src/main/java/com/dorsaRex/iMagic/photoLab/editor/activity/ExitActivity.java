/*
 * Shows an exit-confirmation screen that also fetches a JSON list of apps from a configured URL
 * and shows them in a grid, with a banner and an interstitial ad. onCreate loads both ads, wires
 * the Yes and No buttons, empties the three static lists in Utils and queues a Volley GET. The
 * success callback fills those lists index by index and only then attaches the grid adapter and
 * click listener. A grid tap opens the link stored at the same index. Back is ignored, so the
 * screen closes only through Yes (result OK) or No (no result set).
 */
package com.dorsaRex.iMagic.photoLab.editor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorsaRex.iMagic.photoLab.editor.R;
import com.dorsaRex.iMagic.photoLab.editor.adapter.LinkActivityListAdapter;
import com.dorsaRex.iMagic.photoLab.editor.reciever.NetworkChangeReceiver;
import com.dorsaRex.iMagic.photoLab.editor.utils.Common;
import com.dorsaRex.iMagic.photoLab.editor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {

    private TextView ivYes, ivNo, ivExit;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    AdRequest banner_adRequest;
    AdView banner_ad;
    GridView list;
    InterstitialAd mInterstitialAd;
    /**
     * Created in LoadAppList and stopped in onDestroy; onDestroy relies on onCreate having already
     * called LoadAppList.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because both ad methods and every findViewById below look
        // up views in it.
        setContentView(R.layout.activity_exit);
        showGoogleInterstitial();
        LoadAd();
        ivYes = (TextView) findViewById(R.id.ivYes);
        ivNo = (TextView) findViewById(R.id.ivNo);
        ivExit = (TextView) findViewById(R.id.txtExit);
        // Loads a font file from the app's assets and applies it to the three labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "automobile.otf");
        ivYes.setTypeface(typeface);
        ivNo.setTypeface(typeface);
        ivExit.setTypeface(typeface);
        init();

        // These lists are static and outlive this activity, so they are emptied before each fetch;
        // otherwise reopening the screen would append a second copy of every entry.
        Utils.listName_back.clear();
        Utils.listIcon_back.clear();
        Utils.listUrl_back.clear();


        // The request runs asynchronously and Volley delivers its callbacks on the main thread
        // after onCreate returns, so list is already assigned when the callback uses it.
        LoadAppList();


        list = (GridView) findViewById(R.id.list);
        if (isOnline()) {
        } else {

        }
    }

    private void init() {
        ivYes.setOnClickListener(this);
        ivNo.setOnClickListener(this);
    }

    /**
     * True only when there is an active network that is connected or connecting; false when no
     * network is active.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    public void LoadAppList() {

        queue = Volley.newRequestQueue(this);
        String appListUrl = getString(R.string.app_list_url);
        StringRequest appListRequest = new StringRequest(Request.Method.GET, appListUrl, LoadAppListSuccessListener(), LoadAppListErrorListener());
        // Each attempt times out after 5000 ms; the retry count and backoff multiplier are
        // Volley's defaults.
        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appListRequest.setRetryPolicy(policy);
        queue.add(appListRequest);
    }

    private Response.Listener<String> LoadAppListSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("category responce.", "=" + response);
                try {
                    // Expects an object with a "data" array whose entries each carry app_name,
                    // app_link and app_icon strings.
                    JSONObject obj = new JSONObject(response);
                    JSONArray jArray = obj.getJSONArray("data");

                    System.out.println("jArray APP--" + jArray);
                    for (int d = 0; d < jArray.length(); d++) {
                        JSONObject objJson = jArray.getJSONObject(d);

                        // All three values are read before any list is touched, so an entry
                        // missing a key throws before anything is added and the three lists stay
                        // the same length; parsing stops at that entry, but earlier ones are kept.
                        String app_name = objJson.getString("app_name");
                        String app_link = objJson.getString("app_link");
                        String app_icon = objJson.getString("app_icon");

                        System.out.println("photo_url -" + app_name);
                        System.out.println("photo_url -" + app_link);
                        System.out.println("photo_url -" + app_icon);

                        // Appended in parallel: index i in each list describes the same app, which
                        // onItemClick relies on to map a grid position to its link.
                        Utils.listName_back.add(app_name);
                        Utils.listIcon_back.add(app_icon);
                        Utils.listUrl_back.add(app_link);


                    }


                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Runs after the try even on a JSON error, so the grid shows whatever entries were
                // parsed, possibly none.
                LinkActivityListAdapter back_adapter = new LinkActivityListAdapter(ExitActivity.this, Utils.listIcon_back, Utils.listName_back);
                list.setAdapter(back_adapter);
                list.setOnItemClickListener(ExitActivity.this);


            }

        };

    }

    private Response.ErrorListener LoadAppListErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only a log line is written; no adapter is set, so the grid
                // stays empty.
                Log.e("category error from ", "" + error);
            }
        };
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same static lists the adapter was built from, so it matches the
        // tapped cell; for example, tapping the third cell opens listUrl_back.get(2).
        Uri uri = Uri.parse(Utils.listUrl_back.get(position));
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can handle the link.
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void LoadAd() {
        banner_ad = (AdView) findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        banner_ad.loadAd(banner_adRequest);
    }


    public void setNetworkdetail() {
        if (Common.isOnline(this)) {
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Yes reports RESULT_OK to the caller before closing; No closes with the default
            // result, RESULT_CANCELED.
            case R.id.ivYes:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.ivNo:

                finish();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    /**
     * Left empty, so the back key does nothing and only Yes or No close the screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Requests an interstitial and shows it from onAdLoaded, so it appears over this screen
     * whenever loading finishes; the other callbacks only log.
     */
    public void showGoogleInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void onAdLoaded() {
                // Show the interstitial as soon as it is loaded
                Log.i("Ads", "onAdLoaded");
                mInterstitialAd.show();
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
            }

            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });
    }

}
