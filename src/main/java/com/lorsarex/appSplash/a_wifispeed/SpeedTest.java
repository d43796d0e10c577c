package com.lorsarex.appSplash.a_wifispeed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
 * Reads the Wi-Fi link rate in a background loop and turns it into a needle angle and a Mbps
 * label.
 */
public class SpeedTest extends AppCompatActivity {

    private AdView mAdView;

    ImageView img_aguja, img_btn_ok_speed;

    TextView txt_velocidad;

    Typeface font;

    WifiManager wifiManager;
    WifiInfo wifiInfo;

    int speedMbps, anteriorRotacion;


    //VARIABLE HILO OBTENER VELOCIDAD
    ComprobarVelocidadInternet hilo;


    //VARIABLE PARA QUE VIVA O MUERA EL HILO WHILE
    boolean vivo;


    Intent i;

    protected void onCreateMethodContent()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_1_speed_test_screen);


        //INICIALIZAR VARIABLES
        vivo = true;//LO DEJAMOS VIVO AL THREAD
        anteriorRotacion = -1;


        //REFERENCIAR AL WIFI SYSTEM
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);


        //REFERENCIAMOS LAS VIEWS
        img_aguja = findViewById(R.id.img_aguja);
        img_btn_ok_speed = findViewById(R.id.img_btn_ok_speed);

        txt_velocidad = findViewById(R.id.txt_velocidad);


        // 225 degrees is the needle's rest position for 0 Mbps; actualizarVelocidad adds its angle
        // on this base.
        img_aguja.setRotation(225);


        //HABILITAMOS FUENTE PARA LA VARIABLE DE LA VELOCIDAD AL TEXTVIEW, LE ESTABLECEMOS EL COLOR Y EL TAMAÑO
        font = Typeface.createFromAsset(getAssets(), "contador_velocidad.ttf");
        txt_velocidad.setTextColor(Color.WHITE);
        // Text size in pixels follows screen width. For example, 1080 px wide gives 1080/13 = 83
        // px, using integer division.
        txt_velocidad.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels/13);
        txt_velocidad.setTypeface(font);
        txt_velocidad.setText("0Mbps");


        // The task loops off the UI thread while vivo is true.
        hilo = new ComprobarVelocidadInternet();
        hilo.execute();


        //HABILITAMOS EL LISTENER DEL BOTON DE PULSO PARA SALIR
        img_btn_ok_speed.setOnClickListener((View v) ->
        {
            // Clears vivo so the sampling loop ends on its next check.
            vivo = false;
            i = new Intent(this, Splash_1_MainMenu.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(0, 0);
            finish();
        });
    }




    /**************************************************************************/
    /*Al llamar a esta función, queremos recibir la velocidad de la red de wifi/
    /**************************************************************************/
    private class ComprobarVelocidadInternet extends AsyncTask <Void, Integer, Boolean>
    {
        /**
         * Each round takes two link speed samples 20 ms apart and posts their mean. For example,
         * 72 and 65 give 137/2 = 68 Mbps, with integer division.
         */
        int velocidadMedia, velocidadFinal, cont;

        @Override
        protected Boolean doInBackground(Void... valores)
        {
            velocidadMedia = velocidadFinal = cont = 0;

            while (vivo)
            {
                if(cont < 2)
                {
                    // getLinkSpeed is the negotiated Wi-Fi link rate in Mbps, not measured
                    // throughput.
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    speedMbps = connectionInfo.getLinkSpeed();
                    Log.e("AVISO", "SPEED --> "+speedMbps);

                    velocidadMedia += speedMbps;
                    Log.e("AVISO", "SPEED MEDIA --> "+velocidadMedia);
                    cont++;

                    try
                    {
                        Thread.sleep(20);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // The divisor 2 matches the two samples taken while cont < 2; change both
                    // together.
                    // The posted update keeps this round's value in its own copy, since the next
                    // round may overwrite the field before the UI thread runs it.
                    final int velocidadRonda = velocidadFinal = velocidadMedia/2;

                    // Views may only be touched on the UI thread, so the update is posted there.
                    runOnUiThread( () ->
                    {
                        Log.e("AVISO", "FINAL SPEED --> "+velocidadRonda);
                        actualizarVelocidad(velocidadRonda);
                        velocidadFinal = 0;
                    });

                    // Sum and counter restart for the next round.
                    velocidadMedia = 0;
                    cont = 0;
                }
            }
            return true;
        }
    }





    protected void onBackPressedMethodContent()
    {
        vivo = false;
        startActivity(new Intent(this, Splash_1_MainMenu.class));
        overridePendingTransition(0, 0);
        finish();
    }


    @Override
    public void onBackPressed()
    {
        vivo = false;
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
    protected void onDestroy()
    {
        // A screen closed by the system also ends the sampling loop.
        vivo = false;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Android 8.0 (API 26) can throw when an activity with a translucent theme fixes its
        // orientation. The portrait lock is skipped there.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must run before the banner lookup, since the adView comes from the layout set inside.
        onCreateMethodContent();


        //START GOOGLE ADs
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //END GOOGLE ADs
    }


    /**
     * 225º INICIAN A 0Mbps.
     * 45º INICIAN A 10Mbps. 4.5 -> 1Mbps
     * POR ENCIMA DE 10Mbps TENDER A 90º. Por cada Mpbs entre 10 y 30Mbps la aguja avanza 2,25º
     * 90º INICIAN A 30Mbps
     * POR ENCIMA DE 30Mbps TENDER A 135º. Por cada Mpbs entre 30 y 50Mbps la aguja avanza 2,25º
     * 135º INICIAN A 50Mbps
     * POR ENCIMA DE 50Mbps TENDER A 180º. Por cada Mpbs entre 50 y 100Mbps la aguja avanza 0,9º
     * 180º INICIAN A 100Mbps
     * POR ENCIMA DE 100Mbps TENDER A 225º. Por cada Mpbs entre 100 y 200Mbps la aguja avanza 0,45º
     * 225º INICIAM A 200Mbps
     * POR ENCIMA DE 200Mbps TENDER A 270º. Por cada Mpbs entre 200 y 500Mbps la aguja avanza 0,15º
     *
     * @param speed --> Mbps
     */
    private void actualizarVelocidad(int speed)
    {
        float grados = 0;
        int temp;
        //PONEMOS LA VELOCIDAD EN EL TEXTVIEW
        txt_velocidad.setText(speed + "Mbps");
        Log.e("velocidad","--> "+ speed);


        // The segments meet at 10->45, 30->90, 50->135, 100->180, 200->225 and 500->270 degrees,
        // so the needle never jumps between ranges. For example, 75 Mbps gives 135 + 25*0.9 =
        // 157.5.
        // An unknown link speed (-1, Wi-Fi off) rests the needle like 0 Mbps.
        if (speed <= 0) {
            grados = 0;

        } else if(speed > 0 && speed <= 10)
        {
            grados = speed * 4.5f;

        } else if (speed > 10 && speed <= 30) {

            temp = speed - 10;
            grados = 45 + (temp*2.25f);

        } else if(speed > 30 && speed <= 50) {

            temp = speed - 30;
            grados = 90 + (temp*2.25f);

        } else if(speed > 50 && speed <= 100) {

            temp = speed - 50;
            grados = 135 + (temp*0.9f);

        } else if(speed > 100 && speed <= 200) {

            temp = speed - 100;
            grados = 180 + (temp*0.45f);

        } else if(speed > 200 && speed <= 500) {

            temp = speed - 200;
            grados = 225 + (temp*0.15f);

        } else
        {
            // Anything above 500 Mbps pins the needle at the full 270 degrees.
            grados = 270;
        }


        // The final rotation is 225 plus the angle clamped to 0..270. For example, 157.5 gives
        // 382.5, which draws the same as 22.5.
        Log.e("GRADOS","--> "+grados);

        //RECOLOCAMOS LA AGUJA A SU POSICIÓN INICIAL (225).
        img_aguja.setRotation(225);



        //****************************************/
        //*** ROTAMOS LA AGUJA LOS GRADOS ***/
        //**************************************/
        img_aguja.setRotation( Math.max(0.0f, Math.min(grados, 270.0f)) + 225);
    }
}//FIN CLASE
