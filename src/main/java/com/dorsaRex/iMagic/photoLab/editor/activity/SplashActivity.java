/*
 * Start screen of the app: it shows a horizontal strip of other apps loaded as JSON from the
 * app-list URL through a Volley queue, and its start button opens the gallery picker. A picked
 * photo is turned into a file path, decoded with its EXIF rotation, and left in the static
 * RepixActivity.processedPhoto and urlForShareImage fields before ShareActivity is started, which
 * reads them from there. A NetworkChangeReceiver is registered only between onResume and onPause.
 * Back opens ExitActivity for a result, and onActivityResult tells the two request codes apart.
 */
package com.dorsaRex.iMagic.photoLab.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorsaRex.iMagic.photoLab.editor.R;
import com.dorsaRex.iMagic.photoLab.editor.adapter.AppListAdapter;
import com.dorsaRex.iMagic.photoLab.editor.model.AppList;
import com.dorsaRex.iMagic.photoLab.editor.reciever.NetworkChangeReceiver;
import com.dorsaRex.iMagic.photoLab.editor.utils.Common;
import com.dorsaRex.iMagic.photoLab.editor.view.BitmapDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import it.repix.android.RepixActivity;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from an exit-screen answer.
     */
    private static final int PICK_PHOTO = 1, EXIT = 2;
    /**
     * A new instance is made on each resume and unregistered on each pause, so registrations stay
     * paired one to one.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private AppListAdapter appListAdapter;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.txtStart).setOnClickListener(this);
        RecyclerView rvAppList = (RecyclerView) findViewById(R.id.rvAppList);
        rvAppList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts with an empty list so the strip can be shown at once; resetAppList fills it when
        // a response arrives.
        appListAdapter = new AppListAdapter(this, new ArrayList<AppList>(), false);
        rvAppList.setAdapter(appListAdapter);
        // Owned by this activity and stopped in onDestroy.
        queue = Volley.newRequestQueue(this);
        // First load at creation; while offline this sends no request and the strip stays empty.
        setNetworkdetail();
    }

    /**
     * Loads the "more apps" list when online; the receiver calls it again on a connectivity change.
     */
    public void setNetworkdetail() {
        // With no connected or connecting network nothing is queued, and the current list stays as
        // it is.
        if (Common.isOnline(this)) {
            queue.add(new StringRequest(Request.Method.GET, getString(R.string.app_list_url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ArrayList<AppList> appLists = new ArrayList<>();
                    try {
                        // Expects {"data":[{"app_name","app_icon","app_link"},...]}; a body that
                        // is not a JSON object with a data array throws here and leaves the list
                        // empty.
                        JSONArray jArray = new JSONObject(response).getJSONArray("data");
                        for (int d = 0; d < jArray.length(); d++) {
                            JSONObject objJson = jArray.getJSONObject(d);
                            // Uses getString, so an entry that lacks any of the three keys throws
                            // and stops the loop; entries already added are kept.
                            appLists.add(new AppList(objJson.getString("app_name"), objJson.getString("app_icon"), objJson.getString("app_link")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the catch as well, so a malformed body still replaces the old
                    // list with the partial or empty one.
                    appListAdapter.resetAppList(appLists);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the adapter is left as it was.
                    Log.e("app list error", "" + error);
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        // The result comes back to onActivityResult under PICK_PHOTO.
        startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a cancelled exit screen does nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == EXIT) {
            finish();
        } else if (requestCode == PICK_PHOTO) {
            // The path is resolved first because the decoder, the EXIF reader and the share screen
            // all work from a file path.
            String path = getPath(data.getData());
            // Example: a 2000x1000 JPEG tagged ROTATE_90 is halved to 1000x500 and then turned to
            // 500x1000.
            RepixActivity.processedPhoto = BitmapDecoder.decodeSampledBitmap(path, getOrientation(path));
            RepixActivity.urlForShareImage = path;
            startActivity(new Intent(this, ShareActivity.class));
        }
    }

    /**
     * A file: Uri gives its path directly; any other Uri is queried for the MediaStore DATA
     * column, and the first row's value is returned, or null when the cursor has no rows.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally so the cursor is released even when reading the column throws.
            cursor.close();
        }
    }

    /**
     * Maps the EXIF orientation to clockwise degrees; normal, mirrored or missing tags and
     * unreadable files give 0.
     */
    private int getOrientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver gets this activity so it can call setNetworkdetail when connectivity
        // changes.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further queued requests are run after the activity
        // is gone.
        queue.stop();
    }

    /**
     * Back asks on the exit screen; its RESULT_OK closes the app.
     */
    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT);
    }
}
