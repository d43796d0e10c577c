/*
 * Shows a full-screen portrait menu whose only visible button opens the video loading screen, and
 * loads a banner ad and an interstitial ad. onCreate sets the orientation, builds the window
 * through onCreateMethodContent, starts the Mobile Ads SDK, then loads the interstitial through
 * adload and loads the banner. The interstitial shows itself as soon as it loads, on top of the
 * menu. The user leaves either through abrirListaVideos, which starts Cargando_Activity in a new
 * task, or through onBackPressed, which finishes this screen.
 */
package com.lorsarex.appSplash.b_videoplayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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

public class Splash_2_MenuPrincipal_Activity extends AppCompatActivity {

    Intent i;
    private InterstitialAd AdInterstitial;
    private AdView mAdView;

    ImageView img_btn_videos, img_btn_favoritos;

    protected void onCreateMethodContent() {
        // The window feature request must come before setContentView below, because Android
        // rejects feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_2_menu_principal);

        img_btn_videos = findViewById(R.id.img_btn_videos);
        img_btn_favoritos = findViewById(R.id.img_btn_favoritos);

        img_btn_videos.setOnClickListener(view -> {
            abrirListaVideos();
        });
        // With the favourites button hidden, the videos button is the only way forward from this
        // screen.
        img_btn_favoritos.setVisibility(View.GONE);
    }

    protected void onBackPressedMethodContent() {
        Intent i = new Intent(Splash_2_MenuPrincipal_Activity.this, MainActivityMore.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested on every API level except exactly 26; on that level the screen
        // keeps the orientation the manifest or device gives it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onCreateMethodContent();

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adload();
        // This lookup depends on onCreateMethodContent having already set the layout; run before
        // it, findViewById would return null.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void adload() {
        AdInterstitial = new InterstitialAd(this);
        AdInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdInterstitial.loadAd(new AdRequest.Builder().build());
        AdInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The interstitial appears the moment loading ends, with no user action needed.
                AdInterstitial.show();
            }

            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load, e.g. offline, leaves the menu open.
                Logger.d("Admob onfailed open cross");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On API 21 and above, finishAndRemoveTask also drops the task from the recents list;
        // older levels can only finish this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("Finishandremovetask");
            finishAndRemoveTask(); // API 21+ version
        } else {
            Logger.d("Finish");
            finish();
        }
    }

    public void abrirListaVideos() {
        //Abrimos la actividad de carga de videos en una tarea nueva
        i = new Intent(this, Cargando_Activity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so Cargando_Activity starts
        // as its root. finish() then closes this menu, and the zero transition skips the
        // animation.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }
}
