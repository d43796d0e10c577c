/*
 * Edits a custom battery-saving profile made of vibration, Wi-Fi and Bluetooth switches, a screen
 * brightness level and a screen-timeout choice. The values are read from the "ModoPersonalizado"
 * preferences when the screen is built and held in fields while the user edits them. They are
 * written back only by the OK button, which also stores 4 under "modoAhorro" and then replaces the
 * task with SeleccionModoAhorro_Activity. Brightness and timeout are edited in two overlay panels
 * tracked by viendoBrillo and viendoTiempoBloqueo, and while either panel is open the main buttons
 * ignore clicks. Moving the brightness slider writes the system brightness at once, without
 * waiting for OK.
 */
package com.lorsarex.appSplash.d_batterysaver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.orhanobut.logger.Logger;

public class ModoAhorroPersonalizado_Activity extends AppCompatActivity {

    ImageView img_btn_modificar_brillo, img_btn_modificar_tiempo_bloqueo,
            img_btn_vibracion, img_btn_wifi, img_btn_bluetooth,
            img_btn_cancel, img_btn_ok, img_check_15seg, img_check_30seg,
            img_check_1min, img_check_2min, img_check_5min, img_check_10min,
            img_btn_ok_brillo, img_btn_ok_tiempo;

    TextView txt_porcentaje, txt_porcentaje_brillo, txt_tiempo_bloqueo;

    LinearLayout ll_barra_movil, ll_barra_tablet, ll_tiempo_espera, ll_brillo;

    /**
     * Working copies of the three switches; the defaults of true match the defaults used when
     * reading the preferences, so a first run shows all three switched on.
     */
    boolean tieneVibracion = true, tieneWifi = true, tieneBluetooth = true;
    /**
     * valorBrillo is the brightness shown with a percent sign, and tiempoEspera is the timeout
     * code from 1 to 6 using the mapping listed above the first switch statement; both defaults
     * match the preference defaults.
     */
    int valorBrillo = 100, tiempoEspera = 1;

    Typeface font;
    SeekBar barra_brillo_movil, barra_brillo_tablet;

    private AdView mAdView;

    /**
     * Opened once in onCreateMethodContent and used both to read the saved profile and, on OK, to
     * write it back.
     */
    SharedPreferences prefe;

    /**
     * Panel flags; each panel opens only when both flags are false, so clicks never leave both
     * set, and the main buttons check both before acting.
     */
    boolean viendoBrillo = false, viendoTiempoBloqueo = false;

    /**
     * Replaced by a new instance on every adload call.
     */
    private InterstitialAd AdInterstitial;

    /**
     * Reused by the cancel and OK branches for the navigation intent.
     */
    Intent intent;

    /**
     * Builds the whole screen; requestWindowFeature must run before setContentView, because
     * Android rejects window features once content has been added.
     */
    protected void onCreateMethodContent() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_4_modo_ahorro_personalizado);

        ll_brillo = findViewById(R.id.ll_brillo);

        ll_tiempo_espera = findViewById(R.id.ll_tiempo_espera);

        ll_barra_movil = findViewById(R.id.ll_barra_movil);
        ll_barra_tablet = findViewById(R.id.ll_barra_tablet);

        img_btn_modificar_brillo = findViewById(R.id.img_btn_modificar_brillo);
        img_btn_modificar_tiempo_bloqueo = findViewById(R.id.img_btn_modificar_tiempo_bloqueo);

        img_btn_vibracion = findViewById(R.id.img_btn_vibracion);
        img_btn_wifi = findViewById(R.id.img_btn_wifi);
        img_btn_bluetooth = findViewById(R.id.img_btn_bluetooth);
        img_btn_cancel = findViewById(R.id.img_btn_cancel);
        img_btn_ok = findViewById(R.id.img_btn_ok);

        img_btn_ok_brillo = findViewById(R.id.img_btn_ok_brillo);
        img_btn_ok_tiempo = findViewById(R.id.img_btn_ok_tiempo);

        img_check_15seg = findViewById(R.id.img_check_15seg);
        img_check_30seg = findViewById(R.id.img_check_30seg);
        img_check_1min = findViewById(R.id.img_check_1min);
        img_check_2min = findViewById(R.id.img_check_2min);
        img_check_5min = findViewById(R.id.img_check_5min);
        img_check_10min = findViewById(R.id.img_check_10min);

        txt_porcentaje = findViewById(R.id.txt_porcentaje);
        txt_porcentaje_brillo = findViewById(R.id.txt_porcentaje_brillo);
        txt_tiempo_bloqueo = findViewById(R.id.txt_tiempo_bloqueo);

        barra_brillo_movil = findViewById(R.id.barra_brillo_movil);
        barra_brillo_tablet = findViewById(R.id.barra_brillo_tablet);

        // Both panels start hidden, which matches the viendoBrillo and viendoTiempoBloqueo fields
        // starting false.
        ll_brillo.setVisibility(View.INVISIBLE);

        ll_tiempo_espera.setVisibility(View.INVISIBLE);

        // Both slider containers start hidden; opening the brightness panel reveals only the phone
        // container.
        ll_barra_tablet.setVisibility(View.INVISIBLE);
        ll_barra_movil.setVisibility(View.INVISIBLE);

        // Swapping in a transparent progress drawable stops the bars from drawing their own track
        // and fill.
        barra_brillo_tablet.setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
        barra_brillo_movil.setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));

        prefe = getSharedPreferences("ModoPersonalizado", Context.MODE_PRIVATE);

        tieneVibracion = prefe.getBoolean("tieneVibracion", true);
        tieneWifi = prefe.getBoolean("tieneWifi", true);
        tieneBluetooth = prefe.getBoolean("tieneBluetooth", true);
        valorBrillo = prefe.getInt("valorBrillo", 100);
        // If nothing has been saved yet, tiempoEspera is 1, which selects 15s in the switch below.
        tiempoEspera = prefe.getInt("tiempoEspera", 1);

        if (tieneVibracion)
            img_btn_vibracion.setImageResource(R.mipmap.splas_4_on);
        else
            img_btn_vibracion.setImageResource(R.mipmap.splas_4_off);

        if (tieneWifi)
            img_btn_wifi.setImageResource(R.mipmap.splas_4_on);
        else
            img_btn_wifi.setImageResource(R.mipmap.splas_4_off);

        if (tieneBluetooth)
            img_btn_bluetooth.setImageResource(R.mipmap.splas_4_on);
        else
            img_btn_bluetooth.setImageResource(R.mipmap.splas_4_off);

        // Progress is set before the listeners are attached further down, so restoring the saved
        // value does not write the system brightness.
        barra_brillo_tablet.setProgress(valorBrillo);
        barra_brillo_movil.setProgress(valorBrillo);

        font = Typeface.createFromAsset(getAssets(), "fuente_brillo.otf");
        txt_porcentaje.setText(valorBrillo + "%");
        txt_porcentaje_brillo.setText(valorBrillo + "%");
        txt_porcentaje.setTypeface(font);
        // Text size is one sixteenth of the screen width in pixels, using integer division; for
        // example, a width of 1080 gives 67 px.
        txt_porcentaje.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 16);

        txt_porcentaje_brillo.setTypeface(font);
        txt_porcentaje_brillo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 16);

        txt_tiempo_bloqueo.setTypeface(font);
        txt_tiempo_bloqueo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 16);

        // 1 = 15s, 2 = 30s, 3 = 1m, 4 = 2m, 5 = 5m, 6 = 10m
        switch (tiempoEspera) {
            // There is no default case, so a stored code outside 1 to 6 leaves every indicator
            // unmarked and the summary text as the layout sets it.
            case 1:
                img_check_15seg.setImageResource(R.mipmap.splas_4_indicador_activo);
                txt_tiempo_bloqueo.setText("15s");
                break;
            case 2:
                img_check_30seg.setImageResource(R.mipmap.splas_4_indicador_activo);
                txt_tiempo_bloqueo.setText("30s");
                break;
            case 3:
                img_check_1min.setImageResource(R.mipmap.splas_4_indicador_activo);
                txt_tiempo_bloqueo.setText("1m");
                break;
            case 4:
                img_check_2min.setImageResource(R.mipmap.splas_4_indicador_activo);
                txt_tiempo_bloqueo.setText("2m");
                break;
            case 5:
                img_check_5min.setImageResource(R.mipmap.splas_4_indicador_activo);
                txt_tiempo_bloqueo.setText("5m");
                break;
            case 6:
                img_check_10min.setImageResource(R.mipmap.splas_4_indicador_activo);
                txt_tiempo_bloqueo.setText("10m");
                break;
        }


        // Runs on every progress change, including changes made while dragging, so the system
        // brightness follows the thumb live.
        barra_brillo_movil.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {
                // Only the label inside the panel updates here; txt_porcentaje_brillo is refreshed
                // when the panel's OK button is pressed.
                txt_porcentaje.setText(progreso + "%");

                valorBrillo = progreso;
                // The product and division are integer operations done before the float
                // conversion; for example, 50 gives 12750 / 100 = 127, and 100 gives 255.
                float valorMapeado = (valorBrillo * 255) / 100;
                //Set the system brightness using the brightness variable value
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) valorMapeado);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Same behaviour as the phone slider and shares valorBrillo and txt_porcentaje with it.
        barra_brillo_tablet.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {
                txt_porcentaje.setText(progreso + "%");

                valorBrillo = progreso;
                float valorMapeado = (valorBrillo * 255) / 100;
                //Set the system brightness using the brightness variable value
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) valorMapeado);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * With no panel open it returns to Splash_4_MenuPrincipal_Activity with no transition
     * animation; otherwise it only closes whichever panel is open and stays on this screen.
     */
    protected void onBackPressedMethodContent() {
        if (!viendoBrillo && !viendoTiempoBloqueo) {
            startActivity(new Intent(this, Splash_4_MenuPrincipal_Activity.class));

            overridePendingTransition(0, 0);
            finish();
        } else {
            if (viendoBrillo) {
                ll_brillo.setVisibility(View.INVISIBLE);

                viendoBrillo = false;
            }
            if (viendoTiempoBloqueo) {
                ll_tiempo_espera.setVisibility(View.INVISIBLE);

                viendoTiempoBloqueo = false;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait on every API level except 26.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {

            //noinspection ResourceType
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout must be set first, because the banner lookup below depends on the content
        // view already being in place.
        onCreateMethodContent();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads the banner ad; the interstitials are requested separately by adload.
        mAdView.loadAd(adRequest);
    }

    /**
     * Finishes on Back without checking the panel flags; from API 21 on it also removes the task
     * from the recents list.
     */
    @Override
    public void onBackPressed() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("Finishandremovetask");
            finishAndRemoveTask();

        } else {
            Logger.d("Finish");
            finish();
        }

    }

    /**
     * Dispatches on the id of the clicked view; every case reads or changes the shared field
     * state.
     */
    public void megaOnClickAhorroPersonalizado(View view) {

        switch (view.getId()) {

            case R.id.img_btn_modificar_brillo:
                // Opening the brightness panel is ignored while either panel is already open.
                if (!viendoBrillo && !viendoTiempoBloqueo) {
                    ll_brillo.setVisibility(View.VISIBLE);
                    viendoBrillo = true;
                    Log.e("AVISO", "ES MOVIL");
                    ll_barra_movil.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.img_btn_modificar_tiempo_bloqueo:
                if (!viendoBrillo && !viendoTiempoBloqueo) {
                    ll_tiempo_espera.setVisibility(View.VISIBLE);
                    viendoTiempoBloqueo = true;
                }
                break;

            // The switch cases change only the field and its icon; nothing is saved until OK is
            // pressed.
            case R.id.img_btn_vibracion:
                if (!viendoBrillo && !viendoTiempoBloqueo) {
                    if (tieneVibracion) {
                        tieneVibracion = false;
                        img_btn_vibracion.setImageResource(R.mipmap.splas_4_off);
                    } else {
                        tieneVibracion = true;
                        img_btn_vibracion.setImageResource(R.mipmap.splas_4_on);

                    }
                }
                break;

            case R.id.img_btn_wifi:
                if (!viendoBrillo && !viendoTiempoBloqueo) {
                    if (tieneWifi) {
                        tieneWifi = false;
                        img_btn_wifi.setImageResource(R.mipmap.splas_4_off);
                    } else {
                        tieneWifi = true;
                        img_btn_wifi.setImageResource(R.mipmap.splas_4_on);

                    }
                }
                break;

            case R.id.img_btn_bluetooth:
                if (!viendoBrillo && !viendoTiempoBloqueo) {
                    if (tieneBluetooth) {
                        tieneBluetooth = false;
                        img_btn_bluetooth.setImageResource(R.mipmap.splas_4_off);
                    } else {
                        tieneBluetooth = true;
                        img_btn_bluetooth.setImageResource(R.mipmap.splas_4_on);

                    }
                }
                break;
            case R.id.img_btn_cancel:
                // The interstitial request starts before the panel check, so it fires even when
                // the click is otherwise ignored. If the ad fails to load, the screen stays.
                adload();

                if (!viendoBrillo && !viendoTiempoBloqueo) {
                    intent = new Intent(ModoAhorroPersonalizado_Activity.this, SeleccionModoAhorro_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    overridePendingTransition(0, 0);
                    finish();

                }
                break;
            case R.id.img_btn_ok:
                // As with cancel, an interstitial is requested whether or not the save below runs.
                adload();

                if (!viendoBrillo && !viendoTiempoBloqueo) {

                    // commit writes to storage synchronously, so the values are saved before the
                    // next activity starts; its boolean result is not checked.
                    SharedPreferences.Editor editor = prefe.edit();
                    editor.putBoolean("tieneVibracion", tieneVibracion);
                    editor.putBoolean("tieneWifi", tieneWifi);
                    editor.putBoolean("tieneBluetooth", tieneBluetooth);
                    editor.putInt("valorBrillo", valorBrillo);
                    editor.putInt("tiempoEspera", tiempoEspera);
                    // Stored together with the custom values, and always as 4, whatever the other
                    // settings are.
                    editor.putInt("modoAhorro", 4);
                    editor.commit();

                    intent = new Intent(ModoAhorroPersonalizado_Activity.this, SeleccionModoAhorro_Activity.class);
                    // NEW_TASK together with CLEAR_TASK starts the selection screen in a fresh
                    // task and removes the existing activities, so Back cannot return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);

                    finish();

                }
                break;
            case R.id.img_btn_ok_brillo:

                // Copies the value set by the slider into the summary label and closes the panel;
                // this case does not check the flags.
                txt_porcentaje_brillo.setText(valorBrillo + "%");

                ll_brillo.setVisibility(View.INVISIBLE);
                viendoBrillo = false;

                break;
            // The timeout cases set the code, reset all six indicators and then mark only the
            // chosen one, so exactly one appears selected.
            case R.id.img_check_15seg:
                tiempoEspera = 1;
                limpiarSeleccion();
                img_check_15seg.setImageResource(R.mipmap.splas_4_indicador_activo);
                break;
            case R.id.img_check_30seg:
                tiempoEspera = 2;
                limpiarSeleccion();
                img_check_30seg.setImageResource(R.mipmap.splas_4_indicador_activo);
                break;
            case R.id.img_check_1min:
                tiempoEspera = 3;
                limpiarSeleccion();
                img_check_1min.setImageResource(R.mipmap.splas_4_indicador_activo);
                break;
            case R.id.img_check_2min:
                tiempoEspera = 4;
                limpiarSeleccion();
                img_check_2min.setImageResource(R.mipmap.splas_4_indicador_activo);
                break;
            case R.id.img_check_5min:
                tiempoEspera = 5;
                limpiarSeleccion();
                img_check_5min.setImageResource(R.mipmap.splas_4_indicador_activo);
                break;
            case R.id.img_check_10min:
                tiempoEspera = 6;
                limpiarSeleccion();
                img_check_10min.setImageResource(R.mipmap.splas_4_indicador_activo);
                break;
            // Closes the timeout panel and rewrites the summary label using the same code-to-text
            // mapping as the startup switch.
            case R.id.img_btn_ok_tiempo:

                ll_tiempo_espera.setVisibility(View.INVISIBLE);
                viendoTiempoBloqueo = false;

                switch (tiempoEspera) {
                    case 1:
                        txt_tiempo_bloqueo.setText("15s");
                        break;
                    case 2:
                        txt_tiempo_bloqueo.setText("30s");
                        break;
                    case 3:
                        txt_tiempo_bloqueo.setText("1m");
                        break;
                    case 4:
                        txt_tiempo_bloqueo.setText("2m");
                        break;
                    case 5:
                        txt_tiempo_bloqueo.setText("5m");
                        break;
                    case 6:
                        txt_tiempo_bloqueo.setText("10m");
                        break;
                }


                break;
        }
    }

    /**
     * Builds a new interstitial on each call. It is shown as soon as it loads. A load failure
     * leaves this screen open.
     */
    private void adload() {

        // A fresh InterstitialAd is created on every call, and the field then points only to the
        // latest one.
        AdInterstitial = new InterstitialAd(ModoAhorroPersonalizado_Activity.this);
        AdInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest mAdRequest = new AdRequest.Builder().build();
        AdInterstitial.loadAd(mAdRequest);

        // The listener shows the ad as soon as it loads, which puts it over the next screen when
        // navigation has already happened.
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

    /**
     * Resets all six timeout indicators to the base image; every caller then marks the one it just
     * selected.
     */
    private void limpiarSeleccion() {
        img_check_15seg.setImageResource(R.mipmap.splas_4_base_indicador);
        img_check_30seg.setImageResource(R.mipmap.splas_4_base_indicador);
        img_check_1min.setImageResource(R.mipmap.splas_4_base_indicador);
        img_check_2min.setImageResource(R.mipmap.splas_4_base_indicador);
        img_check_5min.setImageResource(R.mipmap.splas_4_base_indicador);
        img_check_10min.setImageResource(R.mipmap.splas_4_base_indicador);
    }

}
