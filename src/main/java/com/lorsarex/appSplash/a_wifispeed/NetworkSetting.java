/*
 * A settings screen with two on/off toggles, one for data and one for roaming, and a network-mode
 * panel with three choices: auto, WCDMA and GSM. The panel's choices behave like a radio group,
 * but any of them can also be switched off. All state is held in boolean fields that only the
 * click handlers change. The handlers show that state by swapping mipmap images. onCreate fixes
 * the orientation, builds the views through onCreateMethodContent and then loads the banner.
 * onResume turns both toggles off each time the screen returns to the foreground. The OK button
 * goes back to Splash_1_MainMenu in a fresh task.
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
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orhanobut.logger.Logger;

public class NetworkSetting extends AppCompatActivity {

    private AdView mAdView;

    ImageView img_btn_networkmode;
    ImageView img_btn_ok_settings;
    ImageView img_btn_cancel_network;
    /**
     * At most one of the auto, WCDMA and GSM flags is true, and all three can be false.
     */
    ImageView img_btn_auto, img_btn_wcdma, img_btn_gsm;

    /**
     * The roaming panel's OK button opens the system data-roaming settings, and its cancel button
     * just hides the panel.
     */
    ImageView img_btn_activate_g, img_btn_roaming, img_btn_ok_roaming, img_btn_cancel_roaming;

    LinearLayout ll_network_mode;
    LinearLayout ll_roaming;

    /**
     * This Intent is reused by the OK settings handler.
     */
    Intent i;


    //VARIABLES PARA LOS MÉTODOS DE CONEXIÓN
    boolean auto_activado, wcdma_activado, gsm_activado;


    //VARIABLES PARA LOS MÉTODOS DE DATOS ACTIVOS Y ROAMING
    boolean g_activado, roaming_activado;
    boolean viveComprobarDatos;


    /**
     * Sets the layout and binds every view and listener. onCreate calls it after super.onCreate
     * and before it looks up the banner, which lives in this layout.
     */
    protected void onCreateMethodContent()
    {
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_1_network_setting_screen);



        //INICIAMOS DATOS ACTIVOS Y ROAMING DESACTIVADO
        roaming_activado = false;
        // onResume later resets both toggles to off again, and draws their images to match.
        g_activado = false;
        viveComprobarDatos = true;


        //REFERENCIARLOS VIEWS
        ll_network_mode = findViewById(R.id.ll_network_mode);
        ll_roaming = findViewById(R.id.ll_roaming);
        // INVISIBLE hides the panels but keeps their space in the layout, unlike GONE.
        ll_network_mode.setVisibility(LinearLayout.INVISIBLE);
        ll_roaming.setVisibility(LinearLayout.INVISIBLE);

        img_btn_activate_g = findViewById(R.id.img_btn_activate_g);
        img_btn_roaming = findViewById(R.id.img_btn_roaming);

        img_btn_networkmode = findViewById(R.id.img_btn_networkmode);
        img_btn_ok_settings = findViewById(R.id.img_btn_ok_settings);


        //HABILITAMOS LISTENER A LOS BOTONES
        img_btn_activate_g.setOnClickListener((View v) ->
        {
            // Each click flips the flag and then draws the matching image, so two clicks leave it
            // as it was.
            g_activado = !g_activado;
            img_btn_activate_g.setImageResource(g_activado ? R.mipmap.splas_1_activatedata_on : R.mipmap.splas_1_activatedata_off);
        });

        img_btn_roaming.setOnClickListener((View v) ->
        {
            roaming_activado = !roaming_activado;
            img_btn_roaming.setImageResource(roaming_activado ? R.mipmap.splas_1_activateroaming_on : R.mipmap.splas_1_activateroaming_off);
        });

        // Only the panel's visibility changes, so the previous network choice is still shown when
        // the panel opens again.
        img_btn_networkmode.setOnClickListener((View v) ->
        {
            ll_network_mode.setVisibility(LinearLayout.VISIBLE);
        });

        // overridePendingTransition(0, 0) must follow startActivity to suppress the transition
        // animation. finish then drops this screen.
        img_btn_ok_settings.setOnClickListener((View v) ->
        {
            i = new Intent(this, Splash_1_MainMenu.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(0, 0);
            finish();
        });


        //INICIAMOS VARIABLES PARA LOS METODOS DE CONEXIÓN A DESACTIVADO
        auto_activado = false;
        wcdma_activado = false;
        gsm_activado = false;


        //REFERENCIAR VIEWS PARA LOS METODOS DE CONEXIÓN
        img_btn_auto = findViewById(R.id.img_btn_auto);
        img_btn_wcdma = findViewById(R.id.img_btn_wcdma);
        img_btn_gsm = findViewById(R.id.img_btn_gsm);
        img_btn_cancel_network = findViewById(R.id.img_btn_cancel_network);


        //HABILITAMOS LISTENER PARA LOS DISTINTOS BOTONES DE LAS REDES
        img_btn_auto.setOnClickListener((View v) ->
        {
            // If auto is off, it turns on and forces WCDMA and GSM off along with their images. If
            // it is already on, it turns off and leaves no mode chosen.
            if(!auto_activado)
            {
                auto_activado = true;
                wcdma_activado = gsm_activado = false;
                img_btn_auto.setImageResource(R.mipmap.splas_1_auto_on);
                img_btn_wcdma.setImageResource(R.mipmap.splas_1_wcdma_off);
                img_btn_gsm.setImageResource(R.mipmap.splas_1_gsm_off);
            }
            else
                {
                    auto_activado = false;
                    img_btn_auto.setImageResource(R.mipmap.splas_1_auto_off);
                }
        });
        // This follows the same pattern as auto: choosing WCDMA clears the other two, and a second
        // click deselects it.
        img_btn_wcdma.setOnClickListener((View v) ->
        {
            if(!wcdma_activado)
            {
                wcdma_activado = true;
                auto_activado = gsm_activado = false;
                img_btn_wcdma.setImageResource(R.mipmap.splas_1_wcdma_on);
                img_btn_auto.setImageResource(R.mipmap.splas_1_auto_off);
                img_btn_gsm.setImageResource(R.mipmap.splas_1_gsm_off);
            }
            else
            {
                wcdma_activado = false;
                img_btn_wcdma.setImageResource(R.mipmap.splas_1_wcdma_off);
            }
        });
        // This follows the same pattern, with GSM as the chosen mode.
        img_btn_gsm.setOnClickListener((View v) ->
        {
            if(!gsm_activado)
            {
                gsm_activado = true;
                auto_activado = wcdma_activado = false;
                img_btn_gsm.setImageResource(R.mipmap.splas_1_gsm_on);
                img_btn_wcdma.setImageResource(R.mipmap.splas_1_wcdma_off);
                img_btn_auto.setImageResource(R.mipmap.splas_1_auto_off);
            }
            else
            {
                gsm_activado = false;
                img_btn_gsm.setImageResource(R.mipmap.splas_1_gsm_off);
            }
        });
        // Cancel only hides the panel; the chosen mode and its images stay as they are.
        img_btn_cancel_network.setOnClickListener((View v) ->
        {
            ll_network_mode.setVisibility(LinearLayout.INVISIBLE);
        });


        //REFERENCIAR BOTONES DEL LAYOUT DEL ROAMING
        img_btn_ok_roaming = findViewById(R.id.img_btn_ok_roaming);
        img_btn_cancel_roaming = findViewById(R.id.img_btn_cancel_roaming);

        img_btn_ok_roaming.setOnClickListener((View v) ->
        {
            // This action string is the value of Settings.ACTION_DATA_ROAMING_SETTINGS.
            // startActivity throws ActivityNotFoundException if no activity handles it.
            Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
            startActivity(intent);
            // Only the image changes here. roaming_activado keeps its value, so the next toggle
            // click flips from that stored value.
            img_btn_roaming.setImageResource(R.mipmap.splas_1_activateroaming_on);
            ll_roaming.setVisibility(LinearLayout.INVISIBLE);
        });

        img_btn_cancel_roaming.setOnClickListener((View v) ->
        {
            // As with the OK button, only the image and the panel change, not the roaming flag.
            img_btn_roaming.setImageResource(R.mipmap.splas_1_activateroaming_off);
            ll_roaming.setVisibility(LinearLayout.INVISIBLE);
        });
    }




    /**
     * Opens the main menu without clearing the task, disables the transition animation and
     * finishes.
     */
    protected void onBackPressedMethodContent()
    {
        startActivity(new Intent(this, Splash_1_MainMenu.class));
        overridePendingTransition(0, 0);
        finish();
    }






    /**
     * super is not called. Back closes this screen, and on API 21 and later it removes the task
     * from recents, rather than returning to the main menu.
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

        // On every release except Android 8.0 (API 26) the screen is held in portrait; on 8.0 it
        // follows the device.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This has to come before the adView lookup below, because it is what sets the content
        // view.
        onCreateMethodContent();


        //START GOOGLE ADs
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //END GOOGLE ADs
    }



    /**
     * This runs after onCreate and again on each return, for example from the system roaming
     * settings, so both toggles are always shown off when the screen becomes visible.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        g_activado = roaming_activado = false;
        img_btn_activate_g.setImageResource(R.mipmap.splas_1_activatedata_off);
        img_btn_roaming.setImageResource(R.mipmap.splas_1_activateroaming_off);
    }
}//FIN CLASE
