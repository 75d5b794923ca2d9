/*
 * Shows the edited photo and lets the user share the saved image file through a system chooser or
 * directly to one of three fixed app packages. Both the preview bitmap and the file path are read
 * from static fields on RepixActivity, so those must be set before this screen opens. A rate
 * prompt appears 1.5 seconds after opening, unless it has already been shown in this process or a
 * stored preference says the user chose to rate. A banner loads only when Common reports a
 * connection, and a network receiver is registered in onResume and unregistered in onPause. Both
 * the home icon and back finish with RESULT_OK.
 */
package com.dorsaRex.iMagic.photoLab.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorsaRex.iMagic.photoLab.editor.R;
import com.dorsaRex.iMagic.photoLab.editor.reciever.NetworkChangeReceiver;
import com.dorsaRex.iMagic.photoLab.editor.utils.Common;

import it.repix.android.RepixActivity;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llFacebook, llMore, llWhatsapp, llInsta;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private InterstitialAd interstitialAdFB;
    private LinearLayout llAds;
    ImageView iv_Share;
    private ImageView txtHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        bind();
        // Common.isRate limits the prompt to once per process because ShowRateDialog sets it,
        // while the stored "isRate" preference suppresses it for good once the user taps rate now.
        if (!Common.isRate && !Common.getPrefBoolean(ShareActivity.this, "isRate")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The delay can outlast the activity, and the dialog is not shown on an
                    // activity that is already finishing.
                    if (!isFinishing())
                        ShowRateDialog(ShareActivity.this);
                }
            }, 1500);

        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        txtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llAds = (LinearLayout) findViewById(R.id.llAds);
        if (Common.isOnline(this)) {
            llAds.setVisibility(View.VISIBLE);
            showAdMobBanner(this, llAds);
        }
    }

    private void bind() {
        llMore = (LinearLayout) findViewById(R.id.llMore);
        llFacebook = (LinearLayout) findViewById(R.id.llFacebook);
        llWhatsapp = (LinearLayout) findViewById(R.id.llWhatsapp);
        llInsta = (LinearLayout) findViewById(R.id.llInsta);
        llMore.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llWhatsapp.setOnClickListener(this);
        llInsta.setOnClickListener(this);
        iv_Share = (ImageView) findViewById(R.id.iv_Share);
        txtHome = (ImageView) findViewById(R.id.txtHome);
        // Reads a static bitmap set elsewhere; the clipping below has effect only if the view has
        // an outline from its background or outline provider.
        iv_Share.setImageBitmap(RepixActivity.processedPhoto);
        iv_Share.setClipToOutline(true);

    }

    /**
     * Full-screen translucent dialog that back cannot cancel; only the close icon or rate now
     * dismisses it. Setting Common.isRate here stops a second prompt in this process even when the
     * user just closes it.
     */
    private void ShowRateDialog(final Context context) {
        Common.isRate = true;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_us_dailog);
        dialog.setCancelable(false);
        ImageView ivCloseRate = (ImageView) dialog.findViewById(R.id.ivCloseRate);
        ImageView iv_rate = (ImageView) dialog.findViewById(R.id.iv_rate);
        TextView tv_rateNow = (TextView) dialog.findViewById(R.id.tv_rateNow);

        // Spins the rating image around its own centre once every 8 seconds at constant speed,
        // repeating forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(8000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        iv_rate.startAnimation(rotateAnimation);

        tv_rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before launching the store link, so the prompt stays suppressed later even
                // if no app can open the link.
                Common.setPrefBoolean(ShareActivity.this, "isRate", true);
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (Exception ex) {
                    Toast.makeText(ShareActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                } finally {
                    // Runs whether or not the link opened, so the dialog always closes after rate
                    // now.
                    dialog.dismiss();
                }

            }
        });

        ivCloseRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume and paired with the unregister in onPause, so
        // at most one is registered while the activity is in the foreground.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }


    @Override
    public void onBackPressed() {
        // The home icon calls this method too, so both paths return RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }


    /**
     * Creates an interstitial and loads it, then loads again after each dismissal so one is ready
     * for the next showFBInterstitial call; that method shows the ad only once isAdLoaded is true.
     */
    private void loadFBInterstitialAd() {
        // Instantiate an InterstitialAd object.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.Facebook_Intertial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAdFB.loadAd();
            }
        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Builds a standard-size banner in code and adds it to the container only after it loads,
     * clearing any earlier child first so that only one banner shows at a time.
     */
    private void showAdMobBanner(Context ctx, final LinearLayout linearLayout) {
        final AdView adView = new AdView(ShareActivity.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (linearLayout != null) {
                    linearLayout.removeAllViews();
                }


                linearLayout.addView(adView);

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }




    @Override
    public void onClick(View v) {

        // The same send intent is built for every tap: an image type, a text with the app name and
        // its store link, and the saved file as a stream.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(RepixActivity.urlForShareImage)));

        switch (v.getId()) {
            case R.id.llMore:
                // The chooser lists every app that accepts this intent and lets the user pick one.
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share Image using");

                startActivity(chooserIntent);
                break;
            case R.id.llFacebook:
                try {
                    // Restricts the intent to one fixed package; if that app is missing,
                    // startActivity throws and the toast is shown instead. The next two cases
                    // follow the same pattern with other packages.
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);

                } catch (Exception ex) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.llWhatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);

                } catch (Exception ex) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.llInsta:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
