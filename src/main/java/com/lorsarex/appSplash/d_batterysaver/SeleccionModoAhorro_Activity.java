/*
 * Lets the user pick one of three preset battery-saving modes, shows which mode is active, and
 * hands the custom mode off to a separate screen. On creation, the saved mode number (default 1)
 * is read from private preferences and its check image is lit. Tapping a preset opens an
 * information panel and records the choice in pulsado. OK then clears every check image, lights
 * the chosen one, fills the brightness, timeout, Wi-Fi, vibration and Bluetooth fields from that
 * preset, saves the number and hides the panel, while Cancel only hides it. OK also requests an
 * interstitial ad, and a banner ad is loaded at creation.
 */
package com.lorsarex.appSplash.d_batterysaver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.orhanobut.logger.Logger;

public class SeleccionModoAhorro_Activity extends AppCompatActivity {

    //TODO PARA PONER LA BARRA DE BANNERS
    private AdView mAdView;

    /**
     * Set while the information panel is shown. The mode buttons do nothing while it is true, and
     * only Cancel or OK clear it.
     */
    boolean viendoInformacion=false;
    private static int CUSTOM = 1;

    //Variables XML
    ImageView img_btn_general, img_btn_night, img_btn_super_saver, img_btn_custom;
    ImageView img_check_general, img_check_night, img_check_super_saver, img_check_custom;
    ImageView img_modo;
    ImageView img_btn_cancel, img_btn_ok;
    LinearLayout ll_informacion;

    SharedPreferences prefe;
    /**
     * Mode number as stored under "modoAhorro": 1 general, 2 night, 3 super saver and 4 custom,
     * following the case labels below. It is written back on every OK press.
     */
    int modoAhorro;

    /**
     * Preset tapped last (1 to 3), read by OK. It stays 0 until a preset is tapped, and in that
     * case OK leaves modoAhorro unchanged and saves it again.
     */
    int pulsado;
    /**
     * Settings of the confirmed preset, filled by the cargarModo methods when OK is pressed; for
     * example, the general mode sets brightness 50 and timeout 2.
     */
    int valorBrillo, tiempoEspera;
    boolean tieneWifi, tieneVibracion, tieneBluetooth;

    /**
     * Used only to launch the custom mode screen.
     */
    Intent intent;

    //TODO PARA ADMOB
    private InterstitialAd AdInterstitial;

    //--------------------------------------------------------------------------------------

    protected void onCreateMethodContent() {
        // Both window calls come before setContentView, because requestWindowFeature must be
        // called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_4_seleccion_modo_ahorro);

        // Same preference file and key that the OK button writes to, so the last confirmed mode
        // survives restarts. With nothing saved, the general mode (1) is assumed.
        prefe=getSharedPreferences("ModoPersonalizado", Context.MODE_PRIVATE);
        modoAhorro =  prefe.getInt("modoAhorro", 1);

        ll_informacion = findViewById(R.id.ll_informacion);
        img_btn_general = findViewById(R.id.img_btn_general);
        img_btn_night = findViewById(R.id.img_btn_night);
        img_btn_super_saver = findViewById(R.id.img_btn_super_saver);
        img_btn_custom = findViewById(R.id.img_btn_custom);
        img_check_general = findViewById(R.id.img_check_general);
        img_check_night = findViewById(R.id.img_check_night);
        img_check_super_saver = findViewById(R.id.img_check_super_saver);
        img_check_custom = findViewById(R.id.img_check_custom);
        img_modo = findViewById(R.id.img_modo);
        img_btn_cancel = findViewById(R.id.img_btn_cancel);
        img_btn_ok = findViewById(R.id.img_btn_ok);

        // The panel starts hidden. The preset buttons reveal it, and Cancel or OK hide it again.
        ll_informacion.setVisibility(View.INVISIBLE);

        //TODO CARGO EL ESTADO DEL MODO
        switch (modoAhorro){
            // Only the stored mode's check image is switched to the active indicator. The others
            // keep the layout's image, and a number outside 1 to 4 lights none.
            case 1 : //Modo general
                img_check_general.setImageResource(R.mipmap.splas_4_indicador_activo);
                break;
            case 2 : //Modo noche
                img_check_night.setImageResource(R.mipmap.splas_4_indicador_activo);
                break;
            case 3 : //Modo Super
                img_check_super_saver.setImageResource(R.mipmap.splas_4_indicador_activo);
                break;
            case 4 : //Modo Personalizable
                img_check_custom.setImageResource(R.mipmap.splas_4_indicador_activo);
                break;
        }
    }

    /**
     * Returns to the battery menu without a transition animation and closes this screen.
     */
    protected void onBackPressedMethodContent() {
        startActivity(new Intent(SeleccionModoAhorro_Activity.this, Splash_4_MenuPrincipal_Activity.class));
        overridePendingTransition(0,0);
        finish();
    }

    public void onBackPressed() {
        // On API 21 and later, finishAndRemoveTask also drops the task from the recent-apps list;
        // older versions only finish this activity.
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
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before the banner lookup, because it inflates the layout that holds
        // R.id.adView.
        onCreateMethodContent();

        //InicializarAdMobId
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        mAdView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * One handler for the mode, Cancel and OK buttons, dispatching on the id of the clicked view.
     */
    public void megaOnClickSeleccionModoAhorro(View view) {
        switch (view.getId()){
            case R.id.img_btn_general : //Boton Modo General
                // Tapping a preset only previews it: the panel shows that mode's picture, and
                // pulsado remembers the choice until OK or Cancel.
                if (!viendoInformacion) {
                    ll_informacion.setVisibility(View.VISIBLE);
                    img_modo.setImageResource(R.mipmap.splas_4_general);
                    viendoInformacion = true;
                    pulsado=1;
                }
                break;
            case R.id.img_btn_night :   //Boton Modo Noche
                if (!viendoInformacion){
                    ll_informacion.setVisibility(View.VISIBLE);
                    img_modo.setImageResource(R.mipmap.splas_4_night);
                    viendoInformacion=true;
                    pulsado=2;
                }
                break;
            case R.id.img_btn_super_saver :     //Boton Modo Super
                if (!viendoInformacion) {
                    ll_informacion.setVisibility(View.VISIBLE);
                    img_modo.setImageResource(R.mipmap.splas_4_super_saver);
                    viendoInformacion = true;
                    pulsado=3;
                }
                break;

            case R.id.img_btn_custom :      //Boton Modo Personalizado
                // The custom mode is not confirmed here. It opens its own screen as the root of a
                // new, cleared task and closes this one, so this screen saves no mode number for
                // it.
                if (!viendoInformacion) {
                    intent = new Intent(SeleccionModoAhorro_Activity.this, ModoAhorroPersonalizado_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
                break;

            case R.id.img_btn_cancel :  //Boton Cancelar
                // Cancel discards the preview without touching pulsado or the saved mode.
                viendoInformacion=false;
                ll_informacion.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_btn_ok :      //Boton OK
                // The interstitial is requested before the mode is applied and shows itself once
                // loaded, so the save below does not wait for it.
                adload();
                // Example: after previewing night and pressing OK, pulsado is 2, so modoAhorro
                // becomes 2, only the night check is lit, and brightness 10 and timeout 1 are
                // loaded.
                switch (pulsado){
                    case 1 : //Se cargo el modo general
                        modoAhorro = 1;
                        //limpiar todos los selectores
                        limpiarSelectores();
                        img_check_general.setImageResource(R.mipmap.splas_4_indicador_activo);
                        cargarModoGeneral();
                        break;
                    case 2 : //Se cargo el modo noche
                        modoAhorro = 2;
                        limpiarSelectores();
                        img_check_night.setImageResource(R.mipmap.splas_4_indicador_activo);
                        cargarModoNoche();
                        break;
                    case 3://Se cargo el modo super
                        modoAhorro = 3;
                        limpiarSelectores();
                        img_check_super_saver.setImageResource(R.mipmap.splas_4_indicador_activo);
                        cargarModoSuper();
                        break;
                }
                // The number is saved even when no case matched. commit writes synchronously, so
                // the value is stored before the panel closes.
                SharedPreferences.Editor editor = prefe.edit();
                editor.putInt("modoAhorro", modoAhorro);
                editor.commit();

                viendoInformacion=false;
                ll_informacion.setVisibility(View.INVISIBLE);
                break;
        }
    }

    //TODO PARA ADMOB
    private void adload() {
        // Builds a fresh interstitial on each call and shows it from onAdLoaded, so every OK press
        // sends a new request and the ad appears whenever loading finishes.
        AdInterstitial = new InterstitialAd(SeleccionModoAhorro_Activity.this);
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

    //--------------------------------------------------------------------------------------
    //TODO MODO AHORRO GENERAL

    private void cargarModoGeneral() {
        // General preset: brightness 50 and timeout 2, with Wi-Fi and vibration kept and Bluetooth
        // off.
        valorBrillo = 50;
        tiempoEspera = 2;

        tieneVibracion=true;
        tieneWifi=true;
        tieneBluetooth=false;
    }

    //--------------------------------------------------------------------------------------
    //TODO MODO AHORRO NOCHE
    private void cargarModoNoche() {
        // Night preset differs from the general one only in its lower brightness and timeout.
        valorBrillo = 10;
        tiempoEspera = 1;

        tieneVibracion=true;
        tieneWifi=true;
        tieneBluetooth=false;
    }

    //--------------------------------------------------------------------------------------
    //TODO MODO AHORRO SUPER (EXTREMO)
    private void cargarModoSuper() {
        // Super saver preset turns off vibration and Wi-Fi as well as Bluetooth, using the night
        // preset's brightness and timeout.
        valorBrillo = 10;
        tiempoEspera=1;

        tieneVibracion=false;
        tieneWifi=false;
        tieneBluetooth=false;
    }

    //TODO limpiarSelectores
    private void limpiarSelectores(){
        // Resets all four check images, including the custom one, so only the image set just
        // afterwards by OK is lit.
        img_check_general.setImageResource(R.mipmap.splas_4_base_indicador);
        img_check_night.setImageResource(R.mipmap.splas_4_base_indicador);
        img_check_super_saver.setImageResource(R.mipmap.splas_4_base_indicador);
        img_check_custom.setImageResource(R.mipmap.splas_4_base_indicador);
    }
}
