/*
 * Shows a fast-charging screen that follows the battery level and the plug state. It listens for
 * ACTION_BATTERY_CHANGED broadcasts, registered in onResume and unregistered in onPause. Each
 * broadcast updates the percentage text and redraws the battery image in iniciarBateria. It also
 * enables the OK button for AC or USB power, or locks it when unplugged. While plugged in,
 * okCargadorRapido alternates taps between starting a frame animation with an interstitial request
 * and resetting to the static image. onCreate loads stored saver settings, then a mode preset
 * overwrites them, and loads a banner ad.
 */
package com.lorsarex.appSplash.d_batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.orhanobut.logger.Logger;

public class CargadorRapido_Activity extends AppCompatActivity {

    ImageView img_mensaje;
    ImageView img_bateria;
    ImageView img_btn_ok;
    TextView txt_porcentaje;
    Typeface font;
    /**
     * Set by activarBoton once AC or USB power is reported and cleared by desactivarBoton on
     * unplug; okCargadorRapido does nothing while it is false.
     */
    boolean cargando=false;
    /**
     * Set by every charging tap and cleared only by the receiver, which then redraws the static
     * battery image once after an unplug.
     */
    boolean animandoBateria=false;
    /**
     * Stays null until the first charging tap, which is why desactivarBoton guards its stop call.
     */
    AnimationDrawable animacion_bateria;
    /**
     * Raw EXTRA_LEVEL value, 0 until the first broadcast arrives, so onCreate draws the lowest
     * battery image.
     */
    int porcentaje;
    int tiempoEspera;

    private InterstitialAd AdInterstitial;

    Intent intent;
    /**
     * Makes the first broadcast redraw the battery image from the real level instead of 0.
     */
    boolean primeraVez=true;
    /**
     * Flips on each charging tap: false means the next tap starts the animation, true means it
     * resets.
     */
    boolean cancelable=false;

    int   modoAhorro;
    boolean tieneVibracion;
    boolean tieneWifi;
    boolean tieneBluetooth;
    int valorBrillo;
    SharedPreferences prefe;

    private AdView mAdView;

    // Agregamos un BroadcastReceiver para recibir los cambios en la batería
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // A broadcast without the extra gives 0, which shows as "0%" with the lowest image.
            porcentaje = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            if(primeraVez){
                iniciarBateria();
                primeraVez=false;
            }
            // Runs before the plug check, so after an unplug the redraw happens on a later
            // broadcast once cargando is already false.
            if(!cargando && animandoBateria){
                animandoBateria=false;
                iniciarBateria();
            }
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // Only 0, AC and USB are handled; any other value, such as wireless, leaves the button
            // state as it was.
            switch(plugged) {
                case 0:
                    desactivarBoton();


                    break;
                case BatteryManager.BATTERY_PLUGGED_AC:
                case BatteryManager.BATTERY_PLUGGED_USB:


                    activarBoton();
                    break;
            }

            txt_porcentaje.setText(porcentaje + "%");
        }
    };


    @Override
    protected void onPause() {

        // Paired with the registration in onResume, so the receiver is never registered twice.
        unregisterReceiver(mBatInfoReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {


        super.onResume();


        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
        // onReceive runs right after resume.
        this.registerReceiver(this.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }


    protected void onCreateMethodContent() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Ocultar la barra de notificaciones
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_4_cargador_rapido);

        // Enlazamos los widget con el modelo
        img_mensaje = findViewById(R.id.img_mensaje);
        img_bateria = findViewById(R.id.img_bateria);
        img_btn_ok = findViewById(R.id.img_btn_ok);
        txt_porcentaje = findViewById(R.id.txt_porcentaje);


        prefe = getSharedPreferences("ModoPersonalizado",
                Context.MODE_PRIVATE);
        // The defaults apply when nothing has been saved, giving mode 1, vibration on, wifi and
        // bluetooth off, brightness 25 and wait 1.
        modoAhorro = prefe.getInt("modoAhorro", 1); //1 es el valor por defecto
        tieneVibracion = prefe.getBoolean("tieneVibracion", true);
        tieneWifi = prefe.getBoolean("tieneWifi", false);
        tieneBluetooth = prefe.getBoolean("tieneBluetooth", false);
       valorBrillo = prefe.getInt("valorBrillo", 25);
        tiempoEspera = prefe.getInt("tiempoEspera", 1);


        // Aquí accedemos al IconFont que hemos definido y añadimos el nombre que le hemos dado
        font = Typeface.createFromAsset(getAssets(), "fuente.otf");
        txt_porcentaje.setTypeface(font);

        // Shown until the first broadcast replaces it with the real level.
        txt_porcentaje.setText("10%");

        DisplayMetrics mediodatos = getResources().getDisplayMetrics();
        // The size is in pixels, one eighth of the width, so a 1080 px wide screen gets 135 px
        // text.
        int anchodatos = mediodatos.widthPixels;

        //Modificamos el tamaño de la fuente según el ancho de la pantalla
        txt_porcentaje.setTextSize(TypedValue.COMPLEX_UNIT_PX, anchodatos / 8);

        // Inicializamos la batería
        iniciarBateria();

        // Iniciamos el modo seleccionado
        switch (modoAhorro) {
            // Each preset overwrites the brightness, wait, vibration, wifi and bluetooth values
            // just read; a mode outside 1 to 3 keeps the stored values.
            case 1:
                cargarModoGeneral();
                break;
            case 2:
                cargarModoNoche();
                break;
            case 3:
                cargarModoSuper();
                break;
        }


    }
    protected void onBackPressedMethodContent() {
        // Volver al menú principal sin animación de transición
        Intent intent = new Intent(this, Splash_4_MenuPrincipal_Activity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}

        // This must run before the adView lookup because it calls setContentView; otherwise
        // findViewById would return null.
        onCreateMethodContent();


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        // From API 21, finishAndRemoveTask also removes the task from recents; older versions only
        // finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("Finishandremovetask");
            finishAndRemoveTask();
        } else {
            Logger.d("Finish");

            finish();
        }
    }

    /**
     * On the first tap the else branch runs, requests an interstitial and leaves the animation
     * running with the stop icon. On the second tap the cancelable branch redraws the static
     * image, stops the animation and restores the OK icon.
     */
    public void okCargadorRapido(View view) {
        // Si se está cargando
        if(cargando){
            animandoBateria=true;
            // Cambiar la imagen del mensaje
            img_mensaje.setImageResource(R.mipmap.splas_4_charging);
            // Cambiar el diseño de fondo de img_bateria por el diseño animado
            img_bateria.setBackgroundResource(R.drawable.splash_4_animacion_bateria);

            // Obtener el BG de img_bateria y convertirlo a clase AnimationDrawable
            animacion_bateria = (AnimationDrawable) img_bateria.getBackground();

            // Comenzar animación
            animacion_bateria.start();

            // establecer el icono 'stop'.
            img_btn_ok.setImageResource(R.mipmap.splas_4_stop);

            // Si la carga puede cancelarse...
            if(cancelable){
                img_mensaje.setImageResource(R.mipmap.splas_4_tap_ok_button);
                // This replaces the animated background, so the stop call below acts on a drawable
                // that is no longer shown.
                iniciarBateria();
                cancelable=false;

                // Detener la animación
                animacion_bateria.stop();

                // establecer el icono 'ok'.
                img_btn_ok.setImageResource(R.mipmap.splas_4_ok);
            }
            // De otro modo...
            else{

                // An ad is requested only when a charging run starts, not when it is reset.
                adload();

                cancelable=true;

                // Iniciar la animación
                animacion_bateria.start();

                // establecer el icono 'stop'.
                img_btn_ok.setImageResource(R.mipmap.splas_4_stop);
            }
        }
    } // fin de okCargadorRapido

    /**
     * A new interstitial is created on every call and shown as soon as it loads; a failed load
     * leaves this screen open.
     */
    private void adload(){
        AdInterstitial = new InterstitialAd(this);
        AdInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdInterstitial.loadAd(new AdRequest.Builder().build());
        AdInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdInterstitial.show();

            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load, e.g. offline, leaves this screen open.
                Logger.d("Admob onfailed open cross");
            }
            @Override
            public void onAdClosed() {

            }
        });
    }

    private void cargarModoGeneral() {
        // Brightness is -1 only in this preset; the other two use 10.
        valorBrillo = -1;
        tiempoEspera = 2;
        tieneVibracion=true;
        tieneWifi=true;
        tieneBluetooth=false;
    }
    private void cargarModoNoche() {
        valorBrillo = 10;
        tiempoEspera = 1;
        tieneVibracion=true;
        tieneWifi=true;
        tieneBluetooth=false;
    }
    private void cargarModoSuper() {
        valorBrillo = 10;
        tiempoEspera = 1;
        tieneVibracion=false;
        tieneWifi=false;
        tieneBluetooth=false;
    }

    private void iniciarBateria(){

        // Full charge gets its own image; otherwise quarters pick one of four images, e.g. 25
        // gives bateria1, 60 gives bateria3 and 99 gives bateria4.
        if (porcentaje != 100) {
            if (porcentaje <= 25){
                img_bateria.setBackgroundResource(R.mipmap.splas_4_bateria1);}
            else if (porcentaje > 25 && porcentaje <= 50){
                img_bateria.setBackgroundResource(R.mipmap.splas_4_bateria2);}
            else if (porcentaje > 50 && porcentaje <= 75){
                img_bateria.setBackgroundResource(R.mipmap.splas_4_bateria3);}
            else if (porcentaje > 75){
                img_bateria.setBackgroundResource(R.mipmap.splas_4_bateria4);}
        } else {
            img_bateria.setBackgroundResource(R.mipmap.splas_4_bateria5);
        }
    }

    private void activarBoton(){
        // The guard keeps repeated broadcasts while plugged from resetting the stop icon and
        // message during an animation.
        if(!cargando){
            img_mensaje.setImageResource(R.mipmap.splas_4_tap_ok_button);
            img_btn_ok.setImageResource(R.mipmap.splas_4_ok);
            cargando=true;
        }
    }

    private void desactivarBoton(){
        img_mensaje.setImageResource(R.mipmap.splas_4_plugin_your_phone);
        img_btn_ok.setImageResource(R.mipmap.splas_4_ok_bloqueado);

        iniciarBateria();
// Before any tap the drawable is null, and the exception is logged instead of crashing the
// receiver.
try {
    animacion_bateria.stop();

} catch (NullPointerException ne) {
    Log.e("ERROR", "NullPointerException en desactivarBoton()");

}
        // Both flags are cleared, so the next plug-in shows the OK button and the next tap starts
        // a new run.
        cargando=false;
        cancelable=false;
    }
}
