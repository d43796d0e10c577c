/*
 * The entry menu of the Wi-Fi section, with two buttons. One opens NetworkSetting and the other
 * opens SpeedTest. Each button starts its screen as the root of a cleared task, with no transition
 * animation, and finishes the menu. onCreate fixes the orientation and builds the layout. It then
 * initializes the ads library, requests an interstitial that is shown as soon as it finishes
 * loading, and loads a banner. Back closes the task instead of returning to MainActivityMore.
 */
package com.lorsarex.appSplash.a_wifispeed;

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

public class Splash_1_MainMenu extends AppCompatActivity {

    //ADS//
    private InterstitialAd AdInterstitial;

    /**
     * The banner view comes from splash_1_main_menu_screen, so it can only be looked up after the
     * layout is set.
     */
    private AdView mAdView;


    //VARIABLES PARA LOS DISTINTOS BOTONES DEL LAYOUT


    ImageView img_btn_network;

    //BOTON PARA IR AL SPEED TEST
    ImageView img_btn_speed;



    //VARIABLE PARA CARGAR SIGUIENT ACTIVITY --> settingNetwork, speedTest, etc
    Intent i;



    /**
     * Sets the layout and wires both buttons. It has to run before the banner lookup in onCreate.
     */
    protected void onCreateMethodContent()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_1_main_menu_screen);


        //REFERENCIAMOS LOS BOTONES
        img_btn_network = findViewById(R.id.img_btn_network);
        img_btn_speed = findViewById(R.id.img_btn_speed);



        //HABILITAMOS LISTENER A LOS BOTONES
        img_btn_network.setOnClickListener((View v) ->
        {
            // Together, NEW_TASK and CLEAR_TASK make NetworkSetting the only activity in its task;
            // finish then closes this menu as well.
            i = new Intent(this, NetworkSetting.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(0, 0);
            finish();
        });

        // This works the same way as the network button, with SpeedTest as the target.
        img_btn_speed.setOnClickListener((View v) ->
        {
            i = new Intent(this, SpeedTest.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(0, 0);
            finish();
        });
    }




    /**
     * Opens MainActivityMore without task flags, disables the transition animation and finishes
     * this menu.
     */
    protected void onBackPressedMethodContent()
    {
        startActivity(new Intent(Splash_1_MainMenu.this, MainActivityMore.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * super is not called. On API 21 and later, finishAndRemoveTask also drops the task from
     * recents.
     */
    @Override
    public void onBackPressed()
    {
        // START WITH TWO ACTION, FIRST WHEN POSSIBLE, FINISH AND REMOVE TASK FROM ACTIVITIES STACK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Logger.d("Finishandremovetask");
            finishAndRemoveTask();

        } else
        {
            Logger.d("Finish");

            finish();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Portrait is enforced on every release except Android 8.0 (API 26).
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The layout has to exist before the banner lookup below.
        onCreateMethodContent();

        //** START GOOGLE ADS **//
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The interstitial request starts here, before the banner, and it may appear over the menu
        // at any time after it finishes loading.
        adload();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //** END GOOGLE ADS **//
    }




    /********************************************/
    /*********>>>>>> >ADS<<<<<<<****************/
    /********************************************/
    private void adload()
    {
        // A new interstitial is created on each onCreate, so a re-created activity requests and
        // shows another one.
        AdInterstitial = new InterstitialAd(this);
        String IdAds = "ca-app-pub-0000000000000000/0000000000";

        // The ad unit ID has to be set before loadAd, or the ads library throws an
        // IllegalStateException.
        AdInterstitial.setAdUnitId(IdAds);
        AdInterstitial.loadAd(new AdRequest.Builder().build());


        // The listener is attached after loadAd, but it still receives the load callbacks. They
        // arrive later on the main thread, after this method has returned.
        AdInterstitial.setAdListener(new AdListener()
        {
            //CUANDO SE HA CARGADO LA VIDEOPUBLICIDAD
            @Override
            public void onAdLoaded()
            {
                // The ad is shown as soon as it loads and covers the menu. onAdClosed does
                // nothing, so closing the ad simply reveals the menu again.
                AdInterstitial.show();
            }

            //CUANDO FALLA LA VIDEO PUBLICIDAD
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // A failed interstitial load, e.g. offline, leaves this menu open.
                Logger.d("Admob onfailed open cross");
            }

            //CUANDO SE HA CERRADO LA VIDEOPUBLICIDAD
            @Override
            public void onAdClosed()
            {

            }
        });
    }
    /********************************************/
    /*********** FIN ADS *********************************/
    /********************************************/
}//FIN CLASE
