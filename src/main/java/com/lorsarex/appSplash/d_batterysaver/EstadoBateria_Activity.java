package com.lorsarex.appSplash.d_batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orhanobut.logger.Logger;

/**
 * Screen showing battery level, temperature and design capacity, refreshed on each battery
 * broadcast.
 */
public class EstadoBateria_Activity extends AppCompatActivity {

    ImageView img_bateria;
    ImageView img_btn_ok;
    TextView txt_porcentaje;
    int porcentaje;
    Intent intent;
    Typeface font;
    private AdView mAdView;

    TextView txt_temperatura;
    int temperatura;

    TextView txt_capacidad;
    int capacidad;

    // Agregamos un BroadcastReceiver para recibir los cambios en la batería
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            // The raw level is shown as a percentage without dividing by the scale.
            porcentaje = intent.getIntExtra("level", 0);
            txt_porcentaje.setText(porcentaje + "%");

            temperatura=intent.getIntExtra("temperature", 0);
            // Temperature arrives in tenths of a degree and integer division truncates it, e.g.
            // 287 shows as 28.
            txt_temperatura.setText("Temperature "+temperatura/10+"ºC");

            capacidad=intent.getIntExtra("scale", 0);
            String capacidadTexto = String.valueOf(getBatteryCapacity());
            // Keeps the whole part but at least four characters, e.g. 3000.0 becomes "3000" and
            // 10000.0 "10000". A failed lookup gives 0.0, which shows as "0.0".
            txt_capacidad.setText("Capacity  "+capacidadTexto.substring(0,Math.min(Math.max(4, capacidadTexto.indexOf('.')), capacidadTexto.length()))+" mA");


            actualizarBateria();

        }
    };

    protected void onCreateMethodContent() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Ocultar la barra de notificaciones
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_4_estado_bateria);

        // Creamos un filtro para leer los cambios en la batería y dejamos leyendo el receiver
        registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Aquí accedemos al IconFont que hemos definido y añadimos el nombre que le hemos dado
        font = Typeface.createFromAsset(getAssets(), "fuente_estado.ttf");

        // Enlazamos los elementos de layout con el model
        img_bateria = findViewById(R.id.img_bateria);
        img_btn_ok = findViewById(R.id.img_btn_ok);
        txt_porcentaje = findViewById(R.id.txt_porcentaje);
        txt_temperatura = findViewById(R.id.txt_temperatura);
        txt_capacidad = findViewById(R.id.txt_capacidad);

        // Configuración e inicialización del porcentaje
        txt_porcentaje.setTypeface(font);

        DisplayMetrics mediodatos = getResources().getDisplayMetrics();
        int anchodatos = mediodatos.widthPixels;
        //Modificamos el tamaño de la fuente según el ancho de la pantalla
        txt_porcentaje.setTextSize(TypedValue.COMPLEX_UNIT_PX, anchodatos / 12);

        // Configuración e inicialización de la temperatura
        txt_temperatura.setTypeface(font);
        txt_temperatura.setTextSize(TypedValue.COMPLEX_UNIT_PX, anchodatos / 15);

        //Configuración e inicialización de la capacidad de la batería
        txt_capacidad.setTypeface(font);
        txt_capacidad.setTextSize(TypedValue.COMPLEX_UNIT_PX, anchodatos / 15);

    }
    protected void onBackPressedMethodContent() {
        // Volver al menú principal sin animación de transición
        Intent intent = new Intent(this, Splash_4_MenuPrincipal_Activity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("Finishandremovetask");
            finishAndRemoveTask();
        } else {
            Logger.d("Finish");

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}

        onCreateMethodContent();


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);}

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBatInfoReceiver);
        super.onDestroy();
    }

    public void okEstadoBateria(View view) {
        // Volver al menú principal
        intent = new Intent(this, Splash_4_MenuPrincipal_Activity.class);

        // Establecer los flags (nueva tarea, limpiando la pila existente)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Iniciar
        startActivity(intent);

        // Establecer la transición fade in desactivada
        overridePendingTransition(0, 0);

        // Finalizar esta actividad
        finish();
    } // fin de public void okEstadoBateria


    /**
     * Same thresholds as the charger screen, but set as the image source instead of the
     * background.
     */
    private void actualizarBateria(){
        if (porcentaje != 100) {
            if (porcentaje <= 25) img_bateria.setImageResource(R.mipmap.splas_4_bateria1);
            else if (porcentaje > 25 && porcentaje <= 50) img_bateria.setImageResource(R.mipmap.splas_4_bateria2);
            else if (porcentaje > 50 && porcentaje <= 75) img_bateria.setImageResource(R.mipmap.splas_4_bateria3);
            else if (porcentaje > 75) img_bateria.setImageResource(R.mipmap.splas_4_bateria4);
        }
        else img_bateria.setImageResource(R.mipmap.splas_4_bateria5);
    }

    /**
     * Reads battery.capacity from the internal PowerProfile class by reflection. Any exception is
     * logged and the method returns 0.0.
     */
    private Double getBatteryCapacity() {
        Object mPowerProfile_ = null;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        double batteryCapacity = 0;
        // If construction failed, the instance is null and this invoke throws, which also ends in
        // 0.0.
        try {
            batteryCapacity = (Double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity;
    }
}
