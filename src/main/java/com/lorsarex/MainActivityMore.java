/*
 * A menu screen with five image buttons, each of which opens a different activity. On creation it
 * logs a screen event through AppEventsLogger and loads a banner ad. Each button click goes
 * through pulsoAppSplash, which starts the target activity in a cleared task and then finishes
 * this screen. The back button closes the screen instead of returning to an earlier one.
 */
package com.lorsarex;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lorsarex.appSplash.a_wifispeed.Splash_1_MainMenu;
import com.lorsarex.appSplash.b_videoplayer.Splash_2_MenuPrincipal_Activity;
import com.lorsarex.appSplash.c_equalizer.Splash_3_Info_Activity;
import com.lorsarex.appSplash.d_batterysaver.Splash_4_MenuPrincipal_Activity;
import com.lorsarex.appSplash.e_volumebooster.Splash_5_InfomaActivity;
import com.orhanobut.logger.Logger;

public class MainActivityMore extends AppCompatActivity {

    /**
     * The banner is looked up and loaded once, in onCreate.
     */
    private AdView mAdView;

    /**
     * These fields are bound in onCreate, and each button launches exactly one target activity.
     */
    ImageView imgBtnAppSplash1;
    ImageView imgBtnAppSplash2;
    ImageView imgBtnAppSplash3;
    ImageView imgBtnAppSplash4;
    ImageView imgBtnAppSplash5;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mainmore);



        // REGISTRAMOS EL EVENTO DE ESTA PANTALLA EN FACEBOOK APP EVENTS
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        // The event is logged each time onCreate runs, so a re-created activity logs it again.
        logger.logEvent("MainActivityMore");

        //START GOOGLE ADs
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // This assumes activity_mainmore contains an AdView with id adView; if it is missing,
        // findViewById returns null and loadAd throws a NullPointerException.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //END GOOGLE ADs



        imgBtnAppSplash1 = findViewById(R.id.imgBtnAppSplash1);
        imgBtnAppSplash2 = findViewById(R.id.imgBtnAppSplash2);
        imgBtnAppSplash3 = findViewById(R.id.imgBtnAppSplash3);
        imgBtnAppSplash4 = findViewById(R.id.imgBtnAppSplash4);
        imgBtnAppSplash5 = findViewById(R.id.imgBtnAppSplash5);


        // The button number matches the Splash_N target passed in, from 1 to 5.
        imgBtnAppSplash1.setOnClickListener((View v) ->
        {
            pulsoAppSplash(Splash_1_MainMenu.class);
        });
        imgBtnAppSplash2.setOnClickListener((View v) ->
        {
            pulsoAppSplash(Splash_2_MenuPrincipal_Activity.class);
        });
        imgBtnAppSplash3.setOnClickListener((View v) ->
        {
            pulsoAppSplash(Splash_3_Info_Activity.class);
        });
        imgBtnAppSplash4.setOnClickListener((View v) ->
        {
            pulsoAppSplash(Splash_4_MenuPrincipal_Activity.class);
        });
        imgBtnAppSplash5.setOnClickListener((View v) ->
        {
            pulsoAppSplash(Splash_5_InfomaActivity.class);
        });

    }//FIN ONCREATE

    /**
     * super is not called, so the default back handling is replaced. From API 21 the task is also
     * removed from recents; older releases only finish.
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


    /**
     * Starts the given activity class as the root of a new, cleared task; FLAG_ACTIVITY_CLEAR_TASK
     * only takes effect together with FLAG_ACTIVITY_NEW_TASK.
     */
    private void pulsoAppSplash(Class<?> appSplash)
    {
        Intent j = new Intent(MainActivityMore.this , appSplash);
        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(j);
        // Finishing here keeps this menu from staying open beneath the target activity.
        finish();
    }


}//END CLASS
