/*
 * Runs a full-screen volume screen built around a touch ring drawn from frames splas_5_light0 to
 * splas_5_light17, with buttons for mute, normal level and boost, plus a selector for which group
 * of audio streams to change. A touch on fr_ruleta is mapped to one of 100 grid cells, and some
 * cells set panel_tocado. establece_rosco turns that level into a ring frame and a volume, which
 * establece_volumen_manager writes to every stream in the group picked by sonido_foco.
 * progreso_actual, anima_yoyo, animando and isMuted are shared by the touch, click and key
 * handlers. Looping music starts in onResume and is released in onPause.
 */
package com.lorsarex.appSplash.e_volumebooster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lorsarex.appSplash.e_volumebooster.utils.MyTxt;
import com.orhanobut.logger.Logger;

/**
 * Serves as both the touch listener of the ring frame and the click listener of all eight buttons,
 * so onTouch and onClick dispatch on the event and on the view id.
 */
public class BoosterVolActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Background music player, created in reproduce_sonido on every resume and released and set to
     * null in DetenerReproduccion, so there is at most one live instance between those calls.
     */
    MediaPlayer player;
    /**
     * Set to true when playback is started and to false when it is stopped.
     */
    boolean reproduciendo;
    private ImageView bt_all;
    private ImageView bt_music;
    private ImageView bt_alarm;
    private ImageView bt_system;
    private ImageView bt_mute;
    private ImageView bt_normal;
    private ImageView bt_boost;
    private ImageView iv_flecha_booster;
    private ImageView iv_ico_center;
    private FrameLayout fr_ruleta;
    private TextView tv_cosas;
    private ImageView iv_rosco;
    private Vibrator vib;
    /**
     * Level from 0 to 17 chosen by the last touched mapped cell. It is never reset, so a later
     * touch on an unmapped cell re-applies the previous level through establece_rosco.
     */
    private int panel_tocado = 0;
    /**
     * Ring frame height and width in pixels. Both stay 0 until the 200 ms post in
     * onCreateMethodContent runs. With 0 every bound in onTouch is 0, so any touch falls in cell
     * f10-c10, which sets no level.
     */
    private int alto_fr_ruleta = 0;
    private int ancho_fr_ruleta = 0;
    /**
     * All six managers come from the same getSystemService call. The separate fields only name
     * which stream each call site changes.
     */
    private AudioManager am_alarma;
    private AudioManager am_multimedia;
    private AudioManager am_notificacion;
    private AudioManager am_timbre;
    private AudioManager am_sistema;
    private AudioManager am_teclas;
    /**
     * Selected stream group, from 1 to 4, set by the four selector buttons and turned into a group
     * name by tipo_actual and establece_rosco. It starts at 1, the group that changes all six
     * streams.
     */
    private int sonido_foco = 1;
    /**
     * Last level pushed to the ring. It is read from the music stream in onCreate and onKeyDown,
     * and set by the mute and normal buttons and by unmuting on touch.
     */
    private int progreso_actual = 0;
    /**
     * Keeps anima_booster starting new laps. boostOn sets it and clears it 1000 ms later, and mute
     * and normal clear it at once.
     */
    private boolean animando = false;
    /**
     * True while a flip animation owns the centre icon. establece_progreso_rosco and
     * establece_rosco check it and only set the normal icon when it is false, so they don't
     * overwrite the icon mid-flip.
     */
    private boolean anima_yoyo = false;
    /**
     * Set by the mute button and cleared by the next touch-down on the ring, which first restores
     * the normal level.
     */
    private boolean isMuted = false;
    /**
     * One-voice SoundPool holding the boost sound. incremento is the sound id returned by load,
     * which play and stop are given later.
     */
    SoundPool spool;
    int incremento;
    private InterstitialAd AdInterstitial;
    private AdView mAdView;

    /**
     * Builds the screen and must run after super.onCreate. It finds all views, wires the
     * listeners, reads the starting volume and loads the boost sound, so onCreate calls it before
     * any other setup that touches views.
     */
    protected void onCreateMethodContent() {
        // Window features must be requested before setContentView adds content, so this order
        // can't be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_5_activity_booster_vol);

        bt_all = findViewById(R.id.bt_all);
        bt_music = findViewById(R.id.bt_music);
        bt_alarm = findViewById(R.id.bt_alarm);
        bt_system = findViewById(R.id.bt_system);
        bt_mute = findViewById(R.id.bt_mute);
        bt_normal = findViewById(R.id.bt_normal);
        bt_boost = findViewById(R.id.bt_boost);
        iv_flecha_booster = findViewById(R.id.iv_flecha_booster);
        iv_ico_center = findViewById(R.id.iv_ico_center);
        tv_cosas = findViewById(R.id.tv_cosas);
        fr_ruleta = findViewById(R.id.fr_ruleta);
        fr_ruleta.setOnTouchListener(this);
        iv_rosco = findViewById(R.id.iv_rosco);
        iv_rosco.setImageResource(R.mipmap.splas_5_light2);
        // Before the first layout pass getHeight and getWidth return 0, so the sizes are read 200
        // ms later on the main thread. Until then onTouch sees 0 for both.
        Handler h = new Handler();
        h.postDelayed(() -> {
            alto_fr_ruleta = fr_ruleta.getHeight();
            ancho_fr_ruleta = fr_ruleta.getWidth();
        }, 200);

        am_alarma = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am_multimedia = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am_notificacion = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am_timbre = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am_sistema = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am_teclas = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Starting level is the current music volume.
        progreso_actual = am_multimedia.getStreamVolume(AudioManager.STREAM_MUSIC);

        // At the stream maximum the ring shows its full frame. For example, with a maximum of 15
        // and a volume of 15, the value becomes 17. With a maximum of 25 and a volume of 20 this
        // branch is skipped, and establece_progreso_rosco caps 20 to 17.
        if (progreso_actual >= am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            progreso_actual = 17;
        }

        establece_progreso_rosco(progreso_actual);
        // The icon compares the real volume with the stream's maximum, not the capped frame.
        establece_icono(am_multimedia.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Max one simultaneous stream, routed on the music stream with default quality 0. load
        // runs asynchronously and returns the id that boostOn plays.
        spool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        incremento = spool.load(this, R.raw.incremento_nuevo, 1);

        // Every button shares this activity as listener, and onClick tells them apart by view id.
        bt_all.setOnClickListener(this);
        bt_music.setOnClickListener(this);
        bt_alarm.setOnClickListener(this);
        bt_system.setOnClickListener(this);
        bt_mute.setOnClickListener(this);
        bt_normal.setOnClickListener(this);
        bt_boost.setOnClickListener(this);
        iv_flecha_booster.setOnClickListener(this);
        new MyTxt (this, "color_txt_app", tv_cosas, "ALL", false, 14);
    }

    /**
     * On API 21 and above, finishAndRemoveTask also removes the task from the recents list. Older
     * versions only finish. Music is released by onPause, which runs as the activity finishes.
     */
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

    /**
     * Window features are requested inside onCreateMethodContent, so it is called after
     * super.onCreate but before the banner lookup, which needs the content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except exactly 26 (O), where the requested
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onCreateMethodContent();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // adload creates AdInterstitial here. onClick calls isLoaded on it without a null check,
        // so it must exist before any button can be pressed.
        adload();
        // The banner view lives in the layout set by onCreateMethodContent, so this lookup only
        // works after that call.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Picks the centre icon from a volume value: exactly the music maximum gives boost, 0 gives
     * mute, anything else gives normal. With a maximum of 15, 15 gives boost, 0 gives mute and 7
     * gives normal.
     */
    public void establece_icono(int progreso_actual) {
        if (progreso_actual == am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            iv_ico_center.setImageResource(R.mipmap.splas_5_boost_icon);
        } else if (progreso_actual == 0) {
            iv_ico_center.setImageResource(R.mipmap.splas_5_mute_icon);
        } else {
            iv_ico_center.setImageResource(R.mipmap.splas_5_normal_icon);
        }
    }

    /**
     * Shows the ring frame for a level and resets the centre icon to normal unless a flip
     * animation is running. The parameter shadows the field, so capping it here does not change
     * progreso_actual.
     */
    public void establece_progreso_rosco(int progreso_actual) {

        if (anima_yoyo == false) {
            iv_ico_center.setImageResource(R.mipmap.splas_5_normal_icon);
        }

        // Only frames 0 to 17 exist, so larger levels from devices with a higher stream maximum
        // show the full ring. For example, 20 shows splas_5_light17.
        if (progreso_actual > 17) {
            progreso_actual = 17;
        }
        // The frame is looked up by name at runtime. The name is splas_5_light followed by the
        // level, so each level from 0 to 17 needs a mipmap of that exact name.
        int resID = getResources().getIdentifier("splas_5_light" + progreso_actual, "mipmap", getPackageName());
        iv_rosco.setImageResource(resID);
    }


    /**
     * Stopping here pairs with reproduce_sonido in onResume, so the music runs only while the
     * screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DetenerReproduccion();
    }

    /**
     * The SoundPool is released before super.onDestroy. After this, spool must not be played or
     * stopped.
     */
    @Override
    protected void onDestroy() {
        spool.release();
        super.onDestroy();
    }

    /**
     * Runs on the first start right after onCreate and on every return to the screen, each time
     * creating a new player because onPause released the old one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reproduce_sonido();

    }

    /**
     * Creates the music player from the raw resource musica_loop, looked up by name, and starts it
     * looping.
     */
    private void reproduce_sonido() {
        reproduciendo = true;
        // Any exception from creating or preparing the player is only printed, and execution still
        // reaches start below.
        try {

            player = MediaPlayer.create(this, getResources().getIdentifier("musica_loop", "raw", getPackageName()));
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.start();
        // Looping is the normal path. The completion listener is set only if setLooping throws,
        // and it releases the finished player and builds a new one to restart the music.
        try {
            player.setLooping(true);
        } catch (Exception e) {
            player.setOnCompletionListener(mediaPlayer -> {
                mediaPlayer.release();
                reproduce_sonido();
            });
        }
    }

    /**
     * Safe to call more than once, because the null check skips a player that is already released.
     * The back key and the arrow button call it, and onPause then calls it again.
     */
    public void DetenerReproduccion() {
        if (player != null) {
            player.release();
            player = null;
        }
        spool.stop(incremento);
        reproduciendo = false;
    }

    /**
     * Each click first shows the interstitial if one has finished loading, then dispatches on the
     * view id. Mute, normal and boost check the ad again inside their own cases.
     */
    @Override
    public void onClick(View view) {
        if (AdInterstitial.isLoaded()) {
            AdInterstitial.show();
        }
        switch (view.getId()) {
            // The arrow button stops the music and closes the screen, choosing finishAndRemoveTask
            // or finish by API level as onBackPressed does.
            case R.id.iv_flecha_booster:
                DetenerReproduccion();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logger.d("Finishandremovetask");
                    finishAndRemoveTask();
                } else {
                    Logger.d("Finish");
                    finish();
                }

                break;

            // The four selector buttons only change sonido_foco and the label. No volume changes
            // until the next ring touch or mute, normal or boost press.
            case R.id.bt_all:
                sonido_foco = 1;
                tv_cosas.setText("ALL");
                break;
            case R.id.bt_music:
                sonido_foco = 2;
                tv_cosas.setText("MUSIC");
                break;
            case R.id.bt_alarm:
                sonido_foco = 3;
                tv_cosas.setText("ALARM");
                break;
            case R.id.bt_system:
                sonido_foco = 4;
                tv_cosas.setText("SYSTEM");
                break;
            // Mute writes 0 to the selected group, shows the empty frame light0 and sets isMuted,
            // so the next touch-down on the ring restores the normal level before reading the
            // touched cell.
            case R.id.bt_mute:
                if (AdInterstitial.isLoaded()) {
                    AdInterstitial.show();
                }

                progreso_actual = 0;

                isMuted = true;
                // Clearing animando stops a running boost animation at the end of its current lap,
                // which then settles on frame 17.
                animando = false;

                // Set before the flips start and cleared only when FlipInY ends about 600 ms
                // later, so touch updates during that time leave the mute icon alone.
                anima_yoyo = true;

                // Flips the icon out over 300 ms, swaps in the mute image when that ends, then
                // flips it back in over 300 ms.
                YoYo.with(Techniques.FlipOutY)
                        .duration(300)
                        .onEnd(animator -> {
                            iv_ico_center.setImageResource(R.mipmap.splas_5_mute_icon);

                            YoYo.with(Techniques.FlipInY)
                                    .duration(300)
                                    .onEnd(animator1 -> anima_yoyo = false)
                                    .playOn(findViewById(R.id.iv_ico_center));
                        })
                        .playOn(findViewById(R.id.iv_ico_center));

                establece_volumen_manager(tipo_actual(sonido_foco), progreso_actual);
                // The empty frame is set directly, because establece_progreso_rosco would reset
                // the icon to normal if anima_yoyo were false.
                iv_rosco.setImageResource(R.mipmap.splas_5_light0);

                break;

            // Normal sets a middle level on the selected group and shows the normal icon through
            // the same flip sequence as mute.
            case R.id.bt_normal:
                if (AdInterstitial.isLoaded()) {
                    AdInterstitial.show();
                }

                anima_yoyo = true;
                animando = false;

                YoYo.with(Techniques.FlipOutY)
                        .duration(300)
                        .onEnd(animator -> {

                            iv_ico_center.setImageResource(R.mipmap.splas_5_normal_icon);

                            YoYo.with(Techniques.FlipInY)
                                    .duration(300)
                                    .onEnd(animator1 -> anima_yoyo = false)
                                    .playOn(findViewById(R.id.iv_ico_center));
                        })
                        .playOn(findViewById(R.id.iv_ico_center));

                // Integer arithmetic gives max/2 plus max/6. With a maximum of 15 that is 7 + 2 =
                // 9. With 25 it is 12 + 4 = 16.
                progreso_actual = (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2) + (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 6);
                establece_volumen_manager(tipo_actual(sonido_foco), progreso_actual);
                // The ring frame number equals the level itself, so level 9 shows splas_5_light9
                // whatever the stream maximum is.
                establece_progreso_rosco(progreso_actual);
                break;

            // Boost hands off to boostOn, which sets the maximum and runs the lap animation.
            case R.id.bt_boost:
                if (AdInterstitial.isLoaded()) {
                    AdInterstitial.show();
                }
                boostOn();

                break;
        }
    }

    /**
     * Creates the interstitial and starts one load request. The listener only logs a failed load,
     * and its closed and loaded callbacks do nothing.
     */
    private void adload() {
        AdInterstitial = new InterstitialAd(this);
        AdInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequestIntersticial = new AdRequest.Builder().build();
        AdInterstitial.loadAd(adRequestIntersticial);

        // The listener is attached after loadAd has been called.
        AdInterstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
            }

            public void onAdFailedToLoad(int errorCode) {
                // A failed load, e.g. offline, leaves this screen open.
                Logger.d("Admob onfailed open cross");
            }

            public void onAdLoaded() {

            }
        });
    }


    /**
     * Plays one lap of the ring. Frame 1 is shown at once, then frames 2 to 16 follow through 15
     * nested 20 ms posts, so a lap lasts about 300 ms. A 100 ms vibration fires at frames 1, 4, 7,
     * 10, 13 and 15.
     */
    public void anima_booster() {

        vibracion(100);

        // The first frame is set synchronously, so a lap started by boostOn replaces the frame 17
        // it has just shown.
        iv_rosco.setImageResource(R.mipmap.splas_5_light1);

        // Each Handler is created on the main thread, so every step runs on the UI thread and may
        // touch the views. The delays add up step by step rather than running in parallel.
        new Handler().postDelayed(() -> {

            iv_rosco.setImageResource(R.mipmap.splas_5_light2);


            new Handler().postDelayed(() -> {
                iv_rosco.setImageResource(R.mipmap.splas_5_light3);


                new Handler().postDelayed(() -> {
                    vibracion(100);
                    iv_rosco.setImageResource(R.mipmap.splas_5_light4);


                    new Handler().postDelayed(() -> {
                        iv_rosco.setImageResource(R.mipmap.splas_5_light5);


                        new Handler().postDelayed(() -> {
                            iv_rosco.setImageResource(R.mipmap.splas_5_light6);


                            new Handler().postDelayed(() -> {
                                vibracion(100);
                                iv_rosco.setImageResource(R.mipmap.splas_5_light7);


                                new Handler().postDelayed(() -> {
                                    iv_rosco.setImageResource(R.mipmap.splas_5_light8);


                                    new Handler().postDelayed(() -> {
                                        iv_rosco.setImageResource(R.mipmap.splas_5_light9);


                                        new Handler().postDelayed(() -> {
                                            vibracion(100);
                                            iv_rosco.setImageResource(R.mipmap.splas_5_light10);


                                            new Handler().postDelayed(() -> {
                                                iv_rosco.setImageResource(R.mipmap.splas_5_light11);


                                                new Handler().postDelayed(() -> {
                                                    iv_rosco.setImageResource(R.mipmap.splas_5_light12);


                                                    new Handler().postDelayed(() -> {
                                                        vibracion(100);
                                                        iv_rosco.setImageResource(R.mipmap.splas_5_light13);


                                                        new Handler().postDelayed(() -> {
                                                            iv_rosco.setImageResource(R.mipmap.splas_5_light14);


                                                            new Handler().postDelayed(() -> {
                                                                vibracion(100);
                                                                iv_rosco.setImageResource(R.mipmap.splas_5_light15);


                                                                new Handler().postDelayed(() -> {
                                                                    iv_rosco.setImageResource(R.mipmap.splas_5_light16);


                                                                    // A new lap starts only while animando is still
                                                                    // true. boostOn clears the flag after 1000 ms, so
                                                                    // laps ending near 300, 600 and 900 ms restart. The
                                                                    // one ending near 1200 ms stops on the full ring,
                                                                    // frame 17, after about four laps.
                                                                    if (animando) {
                                                                        anima_booster();
                                                                    } else {
                                                                        iv_rosco.setImageResource(R.mipmap.splas_5_light17);
                                                                    }


                                                                }, 20);


                                                            }, 20);


                                                        }, 20);


                                                    }, 20);


                                                }, 20);


                                            }, 20);


                                        }, 20);


                                    }, 20);


                                }, 20);


                            }, 20);


                        }, 20);


                    }, 20);


                }, 20);

            }, 20);

        }, 20);

    }

    /**
     * Boost sets the selected group to the music stream's maximum, shows the boost icon, pulses it
     * and runs the ring laps with the boost sound.
     */
    public void boostOn() {
        // Set before anima_booster runs, so the first lap sees it true when it ends and starts
        // another.
        animando = true;
        establece_volumen_manager(tipo_actual(sonido_foco), am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // establece_progreso_rosco resets the icon to normal when anima_yoyo is false, so the
        // boost icon must be set after this call, not before.
        establece_progreso_rosco(17);
        iv_ico_center.setImageResource(R.mipmap.splas_5_boost_icon);

        // Pulse lasts 600 ms and repeats twice on the centre icon, running alongside the ring
        // laps.
        YoYo.with(Techniques.Pulse)
                .duration(600)
                .repeat(2)
                .playOn(findViewById(R.id.iv_ico_center));


        anima_booster();

        // Plays the loaded sound once: left and right volume 1, priority 1, loop 0 (no repeat) and
        // normal rate 1.
        spool.play(incremento, 1, 1, 1, 0, 1f);
        // Clearing the flag after 1000 ms lets the laps in flight finish. The first lap that ends
        // after this time shows frame 17 and stops.
        new Handler().postDelayed(() -> animando = false, 1000);
    }


    /**
     * Vibrates for tiempo milliseconds. API 26 and above use a one-shot VibrationEffect at the
     * default amplitude, and older versions use the plain duration call. Both need the VIBRATE
     * permission.
     */
    public void vibracion(int tiempo) {
        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibEfect = VibrationEffect.createOneShot(tiempo, VibrationEffect.DEFAULT_AMPLITUDE);
            vib.vibrate(vibEfect);
        } else {
            vib.vibrate(tiempo);
        }
    }


    // The dial is split into a 10x10 grid; some cells map to a volume level (panel_tocado).
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to fr_ruleta and truncated to whole pixels before the cell
        // tests.
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only touch-down and move are handled. Every other action still reaches return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching the ring while muted first restores the same middle level the normal
                // button sets, with its flip. The cell test below can then replace that level in
                // the same event.
                if (isMuted) {
                    isMuted = false;
                    anima_yoyo = true;

                    YoYo.with(Techniques.FlipOutY)
                            .duration(300)
                            .onEnd(animator -> {
                                iv_ico_center.setImageResource(R.mipmap.splas_5_normal_icon);
                                YoYo.with(Techniques.FlipInY)
                                        .duration(300)
                                        .onEnd(animator1 -> anima_yoyo = false)
                                        .playOn(findViewById(R.id.iv_ico_center));
                            })
                            .playOn(findViewById(R.id.iv_ico_center));

                    progreso_actual = (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2) + (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 6);
                    establece_volumen_manager(tipo_actual(sonido_foco), progreso_actual);

                    establece_progreso_rosco(progreso_actual);
                }

                // Column is x divided by a tenth of the width, row the same for y. With a width
                // and height of 500, cells are 50 px, so a touch at x=120, y=160 lands in f4-c3
                // and sets level 5. A remainder in the width or height widens the last column or
                // row.
                if (x < ancho_fr_ruleta / 10) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c1");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c1");
                    }
                } else if (x >= ancho_fr_ruleta / 10 && x < (ancho_fr_ruleta / 10) * 2) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c2");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c2");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c2");
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c2");
                        panel_tocado = 5;
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c2");
                        panel_tocado = 4;
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c2");
                        panel_tocado = 3;
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c2");
                        panel_tocado = 2;
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c2");
                        panel_tocado = 1;
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c2");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c2");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 2 && x < (ancho_fr_ruleta / 10) * 3) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c3");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c3");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c3");
                        panel_tocado = 6;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c3");
                        panel_tocado = 5;
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c3");
                        panel_tocado = 4;
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c3");
                        panel_tocado = 3;
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c3");
                        panel_tocado = 2;
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c3");
                        panel_tocado = 1;
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c3");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c3");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 3 && x < (ancho_fr_ruleta / 10) * 4) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c4");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c4");
                        panel_tocado = 7;
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c4");
                        panel_tocado = 7;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c4");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 4 && x < (ancho_fr_ruleta / 10) * 5) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c5");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c5");
                        panel_tocado = 8;
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c5");
                        panel_tocado = 8;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c5");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 5 && x < (ancho_fr_ruleta / 10) * 6) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c6");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c6");
                        panel_tocado = 10;
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c6");
                        panel_tocado = 10;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c6");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 6 && x < (ancho_fr_ruleta / 10) * 7) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c7");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c7");
                        panel_tocado = 11;
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c7");
                        panel_tocado = 11;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c7");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 7 && x < (ancho_fr_ruleta / 10) * 8) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c8");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c8");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c8");
                        panel_tocado = 12;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c8");
                        panel_tocado = 13;
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c8");
                        panel_tocado = 14;
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c8");
                        panel_tocado = 15;
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c8");
                        panel_tocado = 16;
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c8");
                        panel_tocado = 17;
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c8");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c8");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 8 && x < (ancho_fr_ruleta / 10) * 9) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c9");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c9");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c9");
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c9");
                        panel_tocado = 13;
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c9");
                        panel_tocado = 14;
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c9");
                        panel_tocado = 15;
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c9");
                        panel_tocado = 16;
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c9");
                        panel_tocado = 17;
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c9");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c9");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 9) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c10");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c10");
                    }
                }
                // Applies panel_tocado to the selected group and ring whether or not this touch
                // hit a mapped cell.
                establece_rosco(sonido_foco);
                break;

            // Drag repeats the same grid test on every move event, so sliding a finger around the
            // ring keeps changing the level. Here f8-c2 and f2-c7 set no level, so dragging into
            // them keeps the previous one.
            case MotionEvent.ACTION_MOVE:
                if (x < ancho_fr_ruleta / 10) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c1");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c1");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c1");
                    }
                } else if (x >= ancho_fr_ruleta / 10 && x < (ancho_fr_ruleta / 10) * 2) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c2");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c2");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c2");
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c2");
                        panel_tocado = 5;
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c2");
                        panel_tocado = 4;
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c2");
                        panel_tocado = 3;
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c2");
                        panel_tocado = 2;
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c2");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c2");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c2");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 2 && x < (ancho_fr_ruleta / 10) * 3) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c3");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c3");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c3");
                        panel_tocado = 6;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c3");
                        panel_tocado = 5;
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c3");
                        panel_tocado = 4;
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c3");
                        panel_tocado = 3;
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c3");
                        panel_tocado = 2;
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c3");
                        panel_tocado = 1;
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c3");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c3");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 3 && x < (ancho_fr_ruleta / 10) * 4) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c4");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c4");
                        panel_tocado = 7;
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c4");
                        panel_tocado = 7;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c4");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c4");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 4 && x < (ancho_fr_ruleta / 10) * 5) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c5");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c5");
                        panel_tocado = 8;
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c5");
                        panel_tocado = 8;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c5");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c5");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 5 && x < (ancho_fr_ruleta / 10) * 6) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c6");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c6");
                        panel_tocado = 10;
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c6");
                        panel_tocado = 10;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c6");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c6");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 6 && x < (ancho_fr_ruleta / 10) * 7) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c7");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c7");
                        panel_tocado = 11;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c7");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c7");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 7 && x < (ancho_fr_ruleta / 10) * 8) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c8");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c8");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c8");
                        panel_tocado = 12;
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c8");
                        panel_tocado = 13;
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c8");
                        panel_tocado = 14;
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c8");
                        panel_tocado = 15;
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c8");
                        panel_tocado = 16;
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c8");
                        panel_tocado = 17;
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c8");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c8");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 8 && x < (ancho_fr_ruleta / 10) * 9) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c9");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c9");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c9");
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c9");
                        panel_tocado = 13;
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c9");
                        panel_tocado = 14;
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c9");
                        panel_tocado = 15;
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c9");
                        panel_tocado = 16;
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c9");
                        panel_tocado = 17;
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c9");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c9");
                    }
                } else if (x >= (ancho_fr_ruleta / 10) * 9) {

                    if (y < alto_fr_ruleta / 10) {
                        Log.i("candi", "casilla : f1-c10");
                    } else if (y >= alto_fr_ruleta / 10 && y < (alto_fr_ruleta / 10) * 2) {
                        Log.i("candi", "casilla : f2-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 2 && y < (alto_fr_ruleta / 10) * 3) {
                        Log.i("candi", "casilla : f3-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 3 && y < (alto_fr_ruleta / 10) * 4) {
                        Log.i("candi", "casilla : f4-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 4 && y < (alto_fr_ruleta / 10) * 5) {
                        Log.i("candi", "casilla : f5-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 5 && y < (alto_fr_ruleta / 10) * 6) {
                        Log.i("candi", "casilla : f6-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 6 && y < (alto_fr_ruleta / 10) * 7) {
                        Log.i("candi", "casilla : f7-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 7 && y < (alto_fr_ruleta / 10) * 8) {
                        Log.i("candi", "casilla : f8-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 8 && y < (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f9-c10");
                    } else if (y >= (alto_fr_ruleta / 10) * 9) {
                        Log.i("candi", "casilla : f10-c10");
                    }
                }
                // Called on every move event, so each one writes the stream volumes again even
                // when the level has not changed.
                establece_rosco(sonido_foco);
                break;


        }
        // Returning true for the down event is what makes the view keep receiving the move events
        // of the same gesture.
        return true;
    }

    /**
     * Writes one value to the streams of a named group, with flag 0 so no system volume panel is
     * shown. A group name that matches none of the branches, such as the empty string tipo_actual
     * returns, changes nothing.
     */
    public void establece_volumen_manager(String tipo, int valor) {
        // Any exception is swallowed. Streams after the failing call in the same branch are left
        // unchanged, because the rest of the try block is skipped.
        try {
            if (tipo.equals("todo")) {
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, valor, 0);
                am_alarma.setStreamVolume(AudioManager.STREAM_ALARM, valor, 0);
                am_notificacion.setStreamVolume(AudioManager.STREAM_NOTIFICATION, valor, 0);
                am_timbre.setStreamVolume(AudioManager.STREAM_RING, valor, 0);
                am_sistema.setStreamVolume(AudioManager.STREAM_SYSTEM, valor, 0);
                am_teclas.setStreamVolume(AudioManager.STREAM_DTMF, valor, 0);
            } else if (tipo.equals("musica")) {
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, valor, 0);
                am_notificacion.setStreamVolume(AudioManager.STREAM_NOTIFICATION, valor, 0);
                am_timbre.setStreamVolume(AudioManager.STREAM_RING, valor, 0);
            } else if (tipo.equals("alarma")) {
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, valor, 0);
                am_alarma.setStreamVolume(AudioManager.STREAM_ALARM, valor, 0);
            } else if (tipo.equals("sistema")) {
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, valor, 0);
                am_sistema.setStreamVolume(AudioManager.STREAM_SYSTEM, valor, 0);
                am_teclas.setStreamVolume(AudioManager.STREAM_DTMF, valor, 0);
            }
        } catch (Exception ignored) {


        }

    }

    /**
     * Maps sonido_foco to a group name with the same table as tipo_actual, then applies
     * panel_tocado. A value outside 1 to 4 leaves the name empty, so the ring frame still changes
     * but no volume does.
     */
    public void establece_rosco(int sonido_foco) {
        String tipo_audio = "";
        switch (sonido_foco) {
            case 1:
                tipo_audio = "todo";
                break;

            case 2:
                tipo_audio = "musica";
                break;

            case 3:
                tipo_audio = "alarma";
                break;

            case 4:
                tipo_audio = "sistema";
                break;
        }

        // Levels 1 to 17 change the volume and the ring; 17, set by the right-hand cells, is the
        // full ring. panel_tocado is 0 until a mapped cell is touched, and then the touch only
        // resets the centre icon below. No cell sets 9, so case 9 is not reached from a touch.
        switch (panel_tocado) {

            case 1:
                establece_volumen_manager(tipo_audio, 1);
                iv_rosco.setImageResource(R.mipmap.splas_5_light1);
                break;

            case 2:
                establece_volumen_manager(tipo_audio, 2);
                iv_rosco.setImageResource(R.mipmap.splas_5_light2);
                break;

            case 3:
                establece_volumen_manager(tipo_audio, 3);
                iv_rosco.setImageResource(R.mipmap.splas_5_light3);
                break;

            case 4:
                establece_volumen_manager(tipo_audio, 4);
                iv_rosco.setImageResource(R.mipmap.splas_5_light4);
                break;

            case 5:
                establece_volumen_manager(tipo_audio, 5);
                iv_rosco.setImageResource(R.mipmap.splas_5_light5);
                break;

            case 6:
                establece_volumen_manager(tipo_audio, 6);
                iv_rosco.setImageResource(R.mipmap.splas_5_light6);
                break;

            case 7:
                establece_volumen_manager(tipo_audio, 7);
                iv_rosco.setImageResource(R.mipmap.splas_5_light7);
                break;

            case 8:
                establece_volumen_manager(tipo_audio, 8);
                iv_rosco.setImageResource(R.mipmap.splas_5_light8);
                break;

            case 9:
                establece_volumen_manager(tipo_audio, 9);
                iv_rosco.setImageResource(R.mipmap.splas_5_light9);
                break;

            case 10:
                establece_volumen_manager(tipo_audio, 10);
                iv_rosco.setImageResource(R.mipmap.splas_5_light10);
                break;

            case 11:
                establece_volumen_manager(tipo_audio, 11);
                iv_rosco.setImageResource(R.mipmap.splas_5_light11);
                break;

            case 12:
                establece_volumen_manager(tipo_audio, 12);
                iv_rosco.setImageResource(R.mipmap.splas_5_light12);
                break;

            case 13:
                establece_volumen_manager(tipo_audio, 13);
                iv_rosco.setImageResource(R.mipmap.splas_5_light13);
                break;

            case 14:
                establece_volumen_manager(tipo_audio, 14);
                iv_rosco.setImageResource(R.mipmap.splas_5_light14);
                break;

            case 15:
                establece_volumen_manager(tipo_audio, 15);
                iv_rosco.setImageResource(R.mipmap.splas_5_light15);
                break;

            case 16:
                establece_volumen_manager(tipo_audio, 16);
                iv_rosco.setImageResource(R.mipmap.splas_5_light16);
                break;

            case 17:
                establece_volumen_manager(tipo_audio, 17);
                iv_rosco.setImageResource(R.mipmap.splas_5_light17);
                break;
        }

        // Each touch resets the centre icon to normal unless a flip is running, even after a touch
        // that reaches the maximum.
        if (anima_yoyo == false) {
            iv_ico_center.setImageResource(R.mipmap.splas_5_normal_icon);

        }
    }

    /**
     * Consumes every key, because each path returns true and super.onKeyDown is never called. The
     * level is re-read from the music stream on each press, so it follows changes made elsewhere.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        progreso_actual = am_multimedia.getStreamVolume(AudioManager.STREAM_MUSIC);

        switch (keyCode) {

            // Volume down moves the ring one step and lowers the music stream by one step.
            case KeyEvent.KEYCODE_VOLUME_DOWN:


                // At or above the maximum, the two checks run one after another, so 17 drops to 16
                // and then to 15. With a stream maximum of 15 neither check matches and the level
                // stays 15.
                if (progreso_actual >= am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {

                    if (progreso_actual == 17) {
                        progreso_actual = 16;
                        iv_rosco.setImageResource(R.mipmap.splas_5_light16);

                    }
                    if (progreso_actual == 16) {
                        progreso_actual = 15;
                        iv_rosco.setImageResource(R.mipmap.splas_5_light15);

                    }
                } else {

                    // Below the maximum the level drops by one but not below 0. Reaching 0 plays
                    // the mute flip, writes 0 to the selected group and shows light0.
                    if (progreso_actual > 0) {
                        progreso_actual = progreso_actual - 1;
                    }

                    if (progreso_actual == 0) {

                        anima_yoyo = true;

                        YoYo.with(Techniques.FlipOutY)
                                .duration(300)
                                .onEnd(animator -> {
                                    iv_ico_center.setImageResource(R.mipmap.splas_5_mute_icon);

                                    YoYo.with(Techniques.FlipInY)
                                            .duration(300)
                                            .onEnd(animator1 -> anima_yoyo = false)
                                            .playOn(findViewById(R.id.iv_ico_center));
                                })
                                .playOn(findViewById(R.id.iv_ico_center));

                        establece_volumen_manager(tipo_actual(sonido_foco), progreso_actual);
                        iv_rosco.setImageResource(R.mipmap.splas_5_light0);

                    }
                }
                // This one-step lower also runs in the zero case, after the group write above.
                am_multimedia.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_VIBRATE);
                // Redraws the frame for the final level. In the zero case anima_yoyo is already
                // true, so the mute icon being flipped in is not reset.
                establece_progreso_rosco(progreso_actual);
                // The key is consumed, so the window does not adjust the stream a second time.
                return true;

            // Volume up raises the ring by one while below the maximum. At the maximum, a level of
            // exactly 15 becomes 16. For example, with a maximum of 15, a first press at volume 14
            // shows light15 and the next press shows light16.
            case KeyEvent.KEYCODE_VOLUME_UP:

                if (progreso_actual < am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                    progreso_actual = progreso_actual + 1;
                } else if (progreso_actual >= am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {

                    if (progreso_actual == 15) {
                        progreso_actual = 16;
                        iv_rosco.setImageResource(R.mipmap.splas_5_light16);
                    }
                }
                // Raises the music stream by one step whichever branch ran above.
                am_multimedia.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
                establece_progreso_rosco(progreso_actual);
                return true;


            // Back stops the music and closes the screen itself, since returning true keeps the
            // default back handling in super.onKeyDown from running.
            case KeyEvent.KEYCODE_BACK:
                DetenerReproduccion();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    Logger.d("Finish");
                    finish();
                }

                break;
        }
        return true;
    }

    protected void onBackPressedMethodContent() {


    }

    public String tipo_actual(int sonido_foco) {
        String tipo = "";
        switch (sonido_foco) {
            case 1:
                tipo = "todo";
                break;

            case 2:
                tipo = "musica";
                break;

            case 3:
                tipo = "alarma";
                break;

            case 4:
                tipo = "sistema";
                break;
        }
        return tipo;
    }
}
