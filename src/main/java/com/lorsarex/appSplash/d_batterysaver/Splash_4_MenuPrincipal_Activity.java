/*
 * Main menu of the battery section, whose three click handlers open the charger, saving-mode and
 * battery-state screens. Each opener starts its target as the root of a new, cleared task without
 * a transition animation and then finishes this activity. At creation the layout is set, an
 * interstitial ad is requested and shown as soon as it loads, and a banner ad is loaded.
 */
package com.lorsarex.appSplash.d_batterysaver;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lorsarex.MainActivityMore;
import com.orhanobut.logger.Logger;

public class Splash_4_MenuPrincipal_Activity extends AppCompatActivity {

    //TODO PARA PONER LA BARRA DE BANNERS
    private AdView mAdView;

    //TODO PARA ADMOB
    private InterstitialAd AdInterstitial;

    //--------------------------------------------------------------------------------------

    protected void onCreateMethodContent() {
        // Both window calls come before setContentView, because the title feature must be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_4_menu_principal);
    }

    /**
     * Goes back to the app's main screen without animation and closes this menu.
     */
    protected void onBackPressedMethodContent() {
        startActivity(new Intent(Splash_4_MenuPrincipal_Activity.this, MainActivityMore.class));
        overridePendingTransition(0,0);
        finish();
    }

    public void onBackPressed() {
        // On API 21 and later, the task is also removed from the recent-apps list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("Finishandremovetask");
            finishAndRemoveTask();
        } else {
            Logger.d("Finish");
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every version except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onCreateMethodContent();

        //InicializarAdMobId
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // The interstitial request starts right after initialization and before the banner
        // request, and neither waits for the other.
        adload();

        mAdView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    public void abrirCargadorRapido (View view){
        // NEW_TASK with CLEAR_TASK makes the target the root of a fresh task; the other two
        // openers follow the same pattern.
        Intent intent = new Intent (Splash_4_MenuPrincipal_Activity.this, CargadorRapido_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Passing 0 for both arguments disables the enter and exit animations.
        overridePendingTransition(0,0);
        finish();
    }

    public void abrirSeleccionModoAhorro (View view){
        Intent intent = new Intent (Splash_4_MenuPrincipal_Activity.this, SeleccionModoAhorro_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    public void abrirEstadoBateria (View view){
        Intent intent = new Intent (Splash_4_MenuPrincipal_Activity.this, EstadoBateria_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    //TODO PARA ADMOB
    private void adload() {
        // Creates a new interstitial per call and shows it from onAdLoaded. If loading fails, only
        // a log line is written and the menu stays usable.
        AdInterstitial = new InterstitialAd(Splash_4_MenuPrincipal_Activity.this);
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

}
