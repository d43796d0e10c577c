/*
 * Information screen of the volume section, whose next button opens the warning screen in a fresh
 * task and closes this one. The pulsado flag lets only the first tap launch it. At creation the
 * layout is set, an interstitial is requested and shown as soon as it loads, and a banner is
 * loaded, while back ends the task.
 */
package com.lorsarex.appSplash.e_volumebooster;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lorsarex.MainActivityMore;
import com.orhanobut.logger.Logger;

public class Splash_5_InfomaActivity extends AppCompatActivity {
    //TODO PARA PONER LA BARRA DE BANNERS
    private AdView mAdView;

    //TODO PARA ADMOB
    private InterstitialAd AdInterstitial;

    private ImageView iv_next_info;
    /**
     * Set on the first tap and never reset, because the launch finishes this activity.
     */
    private boolean pulsado;

    //--------------------------------------------------------------------------------------

    protected void onCreateMethodContent() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_5_activity_infoma);

        pulsado=false;

        iv_next_info=findViewById(R.id.iv_next_info);
        // pulsado is set before launching, so a quick second tap is ignored.
        iv_next_info.setOnClickListener(v -> {
            if (!pulsado) {
                pulsado = true;
                lanza_warning();
            }
        });
    }

    /**
     * Opens the app's main screen without animation and closes this one.
     */
    protected void onBackPressedMethodContent() {
        startActivity(new Intent(Splash_5_InfomaActivity.this, MainActivityMore.class));
        overridePendingTransition(0,0);
        finish();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Builds the layout and the next-button listener, and must run before the banner lookup
        // that needs that layout.
        onCreateMethodContent();

        //InicializarAdMobId
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adload();

        mAdView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    //TODO PARA ADMOB
    private void adload() {
        // Creates a new interstitial per call and shows it from onAdLoaded. A failed load only
        // writes a log line.
        AdInterstitial = new InterstitialAd(Splash_5_InfomaActivity.this);
        // set the ad unit ID
        AdInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        AdInterstitial.loadAd(adRequest);
        AdInterstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                AdInterstitial.show();
            }
            public void onAdFailedToLoad(int errorCode) {
                // A failed load, e.g. offline, leaves this screen open.
                Logger.d("Admob onfailed open cross");
            }

            public void onAdClosed() {
            }
        });
    }

    public void onBackPressed() {
        // From API 21, finishAndRemoveTask also removes the task from recents; older versions just
        // finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("Finishandremovetask");
            finishAndRemoveTask();
        } else {
            Logger.d("Finish");
            finish();
        }
    }

    //----		LANZA WARNING ACTIVITY	---------------------------------//
    public void lanza_warning(){
        Intent intent = new Intent(this, WarningActivity.class);
        // The warning screen becomes the root of a new, cleared task, and finish() closes this one
        // without an explicit transition override.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        finish();
    }
}
