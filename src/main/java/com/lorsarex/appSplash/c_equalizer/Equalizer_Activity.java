/*
 * Plays a looping raw track bundled with the app, attaches an Equalizer and a BassBoost to that
 * player's audio session, and lets the user shape the sound with up to five band sliders and a
 * click wheel, while a separate vertical slider sets the music stream volume. onCreate builds the
 * screen, then creates the player, then the effects, because both effects bind to the player's
 * session id. The blue or orange images all come from the static Skin_Activity.skinElegido. A
 * banner ad loads, and an interstitial shows as soon as it loads. onStop releases the player and
 * onRestart replaces the activity with a fresh instance, so every return to the screen rebuilds
 * player and effects.
 */
package com.lorsarex.appSplash.c_equalizer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bus.controller.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lorsarex.appSplash.c_equalizer.utils.Cancion;
import com.lorsarex.appSplash.c_equalizer.utils.ClickWheel;
import com.lorsarex.appSplash.c_equalizer.utils.VerticalSeekBar;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

public  class Equalizer_Activity extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener {

    /**
     * The five band sliders; the same views are also stored in sliders[] in band order 0 to 4,
     * which is what the equalizer code indexes.
     */
    VerticalSeekBar sb_120,sb_460,sb_1,sb_7,sb_14;
    
    private InterstitialAd AdInterstitial;
    
    TextView tv_pantalla;

    ImageView iv_logo,iv_setts,iv_pantalla,iv_back,iv_play,iv_next,
            iv_boton,iv_activate,iv_backMenu,iv_changeSkin;
    ImageView iv_anim;
    LinearLayout ly_volumen,ly_eq;
    AnimationDrawable animBarra;
    VerticalSeekBar sb_volume;

    int widthpantalla;
    int heightpantalla;
    
    /**
     * Created in onCreateMethodContent on the player's session and released in onDestroy; bb
     * follows the same lifetime.
     */
    Equalizer eq = null;
    MediaPlayer mediaPlayer;
    int cancionActual;
    Typeface tf_text;

    /**
     * Defaults until the equalizer is created, then replaced by its band level range in millibels;
     * updateSliders and onProgressChanged map between this range and slider progress 0 to 100.
     */
    int min_level = 0;
    int max_level = 100;

    VerticalSeekBar[] sliders = new VerticalSeekBar[5];
    static final int MAX_SLIDERS = 5;
    /**
     * Band count reported by the equalizer; stays 0 until it is created, so the slider loops do
     * nothing before then.
     */
    int num_sliders = 0;

    AudioManager audioManager;

    Bitmap manejador_volumen;
    Bitmap manejador_freqs;
    ClickWheel wheel;
    BassBoost bb = null;

    LinearLayout ly_interfaz,ly_setts;
    /**
     * True while the controls are enabled; doActivate flips it together with the enabled state of
     * every control.
     */
    boolean activate;
    FrameLayout f_bloq;
    /**
     * Gates doPlay and doBoton; set by loadSong.
     */
    boolean songLoaded;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every version except API 26.
        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O)
        {
            this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
        // Must run first: it calls setContentView, and the adView lookup below needs that layout.
        this.onCreateMethodContent();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adload();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void adload() {
        AdInterstitial = new InterstitialAd(Equalizer_Activity.this);
        AdInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdInterstitial.loadAd(new AdRequest.Builder().build());
        AdInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The interstitial is shown the moment it finishes loading, on top of the
                // equalizer.
                AdInterstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load, e.g. offline, leaves the equalizer open.
                Logger.d("Admob onfailed open cross");
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // From API 21, finishAndRemoveTask also drops the task from the recent apps list; older
        // versions only finish.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            Logger.d("Finishandremovetask");
            finishAndRemoveTask();
        }
        else
        {
            Logger.d("Finish");
            finish();
        }
    }

    protected void onBackPressedMethodContent() {
        // Returns to the skin picker with no transition animation and closes this screen.
        startActivity(new Intent(Equalizer_Activity.this,Skin_Activity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    protected void onCreateMethodContent() {
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_3_activity_equalizer);

        tv_pantalla = findViewById(R.id.tv_pantalla);
        iv_logo = findViewById(R.id.iv_logo);
        iv_setts = findViewById(R.id.iv_setts);
        iv_pantalla = findViewById(R.id.iv_pantalla);
        iv_back = findViewById(R.id.iv_back);
        iv_play = findViewById(R.id.iv_play);
        iv_next = findViewById(R.id.iv_next);
        iv_anim = findViewById(R.id.iv_anim);
        sb_volume = findViewById(R.id.sb_volume);
        sb_120 = findViewById(R.id.sb_120);
        sb_460 = findViewById(R.id.sb_460);
        sb_1 = findViewById(R.id.sb_1);
        sb_7 = findViewById(R.id.sb_7);
        sb_14 = findViewById(R.id.sb_14);
        ly_volumen = findViewById(R.id.ly_volumen);
        ly_eq = findViewById(R.id.ly_eq);
        iv_boton = findViewById(R.id.iv_boton);
        wheel = findViewById(R.id.wheel);
        ly_setts = findViewById(R.id.ly_setts);
        ly_interfaz = findViewById(R.id.ly_interfaz);
        iv_activate = findViewById(R.id.iv_activate);
        iv_backMenu = findViewById(R.id.iv_backMenu);
        iv_changeSkin = findViewById(R.id.iv_changeskin);
        f_bloq = findViewById(R.id.f_bloq);

        iv_play.setOnClickListener(view -> doPlay());
        iv_boton.setOnClickListener(view -> doBoton());
        iv_setts.setOnClickListener(view -> doSetts());
        iv_activate.setOnClickListener(view -> doActivate());
        iv_backMenu.setOnClickListener(view -> doBackMenu());
        iv_changeSkin.setOnClickListener(view -> doChangeSkin());

        // Screen size in pixels; setSkin scales the thumb bitmaps from it, so it must be read
        // before setSkin runs.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        widthpantalla = display.getWidth();
        heightpantalla = display.getHeight();

        // Besides setting the images, setSkin fills manejador_volumen and manejador_freqs, which
        // the thumbs below use.
        setSkin();
        setFonts();

        ly_interfaz.setVisibility(View.VISIBLE);
        ly_setts.setVisibility(View.GONE);
        ly_volumen.setVisibility(View.VISIBLE);
        ly_eq.setVisibility(View.GONE);
        activate = true;
        iv_activate.setImageResource(R.mipmap.splas_3_deactivate);
        songLoaded = false;
        f_bloq.setVisibility(View.GONE);

        sliders[0] = findViewById(R.id.sb_120);
        sliders[1] = findViewById(R.id.sb_460);
        sliders[2] = findViewById(R.id.sb_1);
        sliders[3] = findViewById(R.id.sb_7);
        sliders[4] = findViewById(R.id.sb_14);

        cancionActual = 0;

        // Must come before the effects are created, because Equalizer and BassBoost are built on
        // mediaPlayer's audio session id.
        loadSong();

        // The listener below reads audioManager, and a change of maximum reports progress, so both
        // are set before the listener is attached.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Both the SeekBar maximum and the VerticalSeekBar's own maximum get the stream's index
        // count, so progress maps one to one onto volume steps.
        sb_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sb_volume.setMaximum(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the volume slider is dragged, the bar animation runs in the current skin's
                // colour.
                if (Skin_Activity.skinElegido == 1) {
                    iv_anim.setImageResource(R.drawable.splash_3_anim_barra_azul);
                } else {
                    iv_anim.setImageResource(R.drawable.splash_3_anim_barra_naranja);
                }
                animBarra = (AnimationDrawable) iv_anim.getDrawable();
                animBarra.start();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The animation freezes on its first frame once the drag ends.
                animBarra.stop();
                iv_anim.setImageDrawable(animBarra.getFrame(0));
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the stream volume index, because the slider's max
                // is set to the stream maximum above.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

            }
        });

        // Runs after the listener is attached, so the listener writes the current volume straight
        // back. For example, at volume 7 of 15 the slider shows 7 and the stream stays at 7.
        sb_volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        sb_volume.setProgressAndThumb(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        sb_volume.setThumb(new BitmapDrawable(this.getResources(), manejador_volumen));
        // Integer division: a 1920 px tall screen gives an offset of 1, and any height under 1500
        // gives 0.
        sb_volume.setThumbOffset(heightpantalla / 1500);


        Log.e("VOLUME", "" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        Log.e("MAX VOLUME", "" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        Log.e("THUMB ACTUAL", "" + sb_volume.getProgress());
        Log.e("THUMB MAX", "" + sb_volume.getMax());

        sb_120.setThumb(new BitmapDrawable(this.getResources(), manejador_freqs));
        sb_120.setThumbOffset(0);
        sb_460.setThumb(new BitmapDrawable(this.getResources(), manejador_freqs));
        sb_460.setThumbOffset(0);
        sb_1.setThumb(new BitmapDrawable(this.getResources(), manejador_freqs));
        sb_1.setThumbOffset(0);
        sb_7.setThumb(new BitmapDrawable(this.getResources(), manejador_freqs));
        sb_7.setThumbOffset(0);
        sb_14.setThumb(new BitmapDrawable(this.getResources(), manejador_freqs));
        sb_14.setThumbOffset(0);

        // Priority 0 on the player's own session, so the effect shapes only this player's output.
        eq = new Equalizer(0, mediaPlayer.getAudioSessionId());
        if (eq != null) {
            eq.setEnabled(true);
            // The device may report more or fewer than five bands; every slider loop caps the
            // index at MAX_SLIDERS.
            num_sliders = eq.getNumberOfBands();

            // get the level range (in millibels) used when setting a band level
            short[] levelRange = eq.getBandLevelRange();
            min_level = levelRange[0];
            max_level = levelRange[1];

            // set up the sliders in the GUI
            for (int i = 0; i < num_sliders && i < MAX_SLIDERS; i++) {
                // All band sliders share this activity as listener; onProgressChanged finds the
                // band by comparing slider references.
                sliders[i].setOnSeekBarChangeListener(this);
            }
        }

        // hide the unused sliders
        for (int i = num_sliders; i < MAX_SLIDERS; i++) {
            sliders[i].setVisibility(View.GONE);
        }

        bb = new BassBoost(0, mediaPlayer.getAudioSessionId());
        // On each wheel event the nick is pushed back with rotate when it is 1 or less or above
        // 70, and the strength is then computed from the nick read again. Nick 70 gives 1000, the
        // top of BassBoost's 0 to 1000 range; 35 gives 500; 2 gives 28.
        wheel.getModel().addListener((model, eventType) -> {
            if (model.getCurrentNick() <= 1) {
                model.rotate(model.getCurrentNick() + 1);
            }
            if (model.getCurrentNick() > 70) {
                model.rotate(-1);
            }
            bb.setEnabled(true);
            bb.setStrength((short) (model.getCurrentNick() * 1000 / 70));
        });

        // Sets the sliders from the equalizer's current band levels; each setProgress also fires
        // onProgressChanged.
        updateSliders();

    }

    public void updateSliders() {

        for (int i = 0; i < num_sliders && i < MAX_SLIDERS; i++) {
            int level = 0;
            if (eq != null) {
                level = eq.getBandLevel((short) i);
            }
            // Turns a millibel level into progress centred on 50. With a range of -1500 to 1500:
            // level 0 gives 50, 1500 gives 100 and -1500 gives 0.
            level = 100 * level / (max_level - min_level) + 50;
            sliders[i].setProgress(level);
        }
    }

    private void loadSong() {
        // The raw resource is looked up by the name "musica_loop"; MediaPlayer.create returns a
        // player that is already prepared, or null if creation fails.
        mediaPlayer = MediaPlayer.create(Equalizer_Activity.this, getResources().getIdentifier("musica_loop", "raw", getPackageName()));
        tv_pantalla.setText("");
        songLoaded = true;
    }

    public void doPlay() {
        if (songLoaded) {
            // Toggles play and pause. The button shows the pause icon while playing and the play
            // icon while paused, in the skin's colour.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();

                // The completion listener is set again on every start.
                mediaPlayer.setOnCompletionListener(mp -> doNext());

                if (Skin_Activity.skinElegido == 1) {
                    iv_play.setImageResource(R.mipmap.splas_3_pause_azul);
                } else {
                    iv_play.setImageResource(R.mipmap.splas_3_pause_naranja);
                }

            } else {
                mediaPlayer.pause();
                if (Skin_Activity.skinElegido == 1) {
                    iv_play.setImageResource(R.mipmap.splas_3_play_azul);
                } else {
                    iv_play.setImageResource(R.mipmap.splas_3_play_naranja);
                }

            }
        }
    }

    public void doBack() {

    }

    public void doNext() {

    }

    public void doNot() {

    }

    private void completeEvent() {
        cancionActual++;
        cancionActual = 0;
               // reset acts on the old player; loadSong then replaces the field, so the listeners
               // and prepareAsync below apply to the new player.
               mediaPlayer.reset();
        loadSong();

        mediaPlayer.setOnPreparedListener(mp -> {
            updateSliders();
            mediaPlayer.start();
            if (Skin_Activity.skinElegido == 1) {
                iv_play.setImageResource(R.mipmap.splas_3_pause_azul);
            } else {
                iv_play.setImageResource(R.mipmap.splas_3_pause_naranja);
            }
        });

        mediaPlayer.setOnCompletionListener(mp -> completeEvent());

        mediaPlayer.prepareAsync();

    }

    private void setFonts() {
        // The font comes from assets. The text size is 1/18 of the screen width in pixels, e.g. 60
        // px on a 1080 px wide screen.
        tf_text = Typeface.createFromAsset(getAssets(), "faudio.ttf");
        tv_pantalla.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 18);
        tv_pantalla.setTypeface(tf_text);
        tv_pantalla.setSelected(true);
    }

    private void setSkin() {
        // images depend on the skin chosen in Skin_Activity (1 = blue, otherwise orange)
        if (Skin_Activity.skinElegido == 1) {
            iv_logo.setImageResource(R.mipmap.splas_3_logo_azul);
            iv_setts.setImageResource(R.mipmap.splas_3_boton_settings_azul);
            iv_pantalla.setImageResource(R.mipmap.splas_3_pantalla_azul);
            iv_back.setImageResource(R.mipmap.splas_3_anterior_azul);
            iv_play.setImageResource(R.mipmap.splas_3_play_azul);
            iv_next.setImageResource(R.mipmap.splas_3_siguiente_azul);
            iv_anim.setImageResource(R.mipmap.splas_3_animazul0);
        } else {
            iv_logo.setImageResource(R.mipmap.splas_3_logo_naranja);
            iv_setts.setImageResource(R.mipmap.splas_3_boton_settings_naranja);
            iv_pantalla.setImageResource(R.mipmap.splas_3_pantalla_naranja);
            iv_back.setImageResource(R.mipmap.splas_3_anterior_naranja);
            iv_play.setImageResource(R.mipmap.splas_3_play_naranja);
            iv_next.setImageResource(R.mipmap.splas_3_siguiente_naranja);
            iv_anim.setImageResource(R.mipmap.splas_3_animnar0);
        }

        manejador_volumen = BitmapFactory.decodeResource(this.getResources(), R.mipmap.splas_3_manejador_volumen);

        // Width is height/12 and height is width/6; on 1080x1920 that is 160x180 px. The band
        // thumb below uses /24 and /13, giving 80x83 px.
        manejador_volumen = Bitmap.createScaledBitmap(manejador_volumen, (int) (heightpantalla / 12.0F), (int) (widthpantalla / 6.0F), false);

        manejador_freqs = BitmapFactory.decodeResource(this.getResources(), R.mipmap.splas_3_manejador_ecualizadores);

        manejador_freqs = Bitmap.createScaledBitmap(manejador_freqs, (int) (heightpantalla / 24.0F), (int) (widthpantalla / 13.0F), false);

    }

    public void doBoton() {
        // Switches between the volume panel and the equalizer panel; without a loaded song it only
        // shows a toast.
        if (songLoaded) {
            if (ly_volumen.getVisibility() == View.VISIBLE) {
                ly_volumen.setVisibility(View.GONE);
                ly_eq.setVisibility(View.VISIBLE);
                iv_boton.setImageResource(R.mipmap.splas_3_boton_general);
            } else {
                ly_volumen.setVisibility(View.VISIBLE);
                ly_eq.setVisibility(View.GONE);
                iv_boton.setImageResource(R.mipmap.splas_3_boton_equalizer);
            }
        } else {
            Toast.makeText(this, "You must have music to use the equalizer", Toast.LENGTH_SHORT).show();
        }

    }

    public void doSetts() {
        // doSetts and doBackMenu swap the main interface and the settings panel.
        ly_interfaz.setVisibility(View.GONE);
        ly_setts.setVisibility(View.VISIBLE);
    }

    public void doActivate() {
        // Deactivating disables the band sliders, the volume slider and the wheel and shows
        // f_bloq; activating undoes each step.
        if (activate) {
            activate = false;
            iv_activate.setImageResource(R.mipmap.splas_3_activate);
            for (int i = 0; i < num_sliders && i < MAX_SLIDERS; i++) {
                sliders[i].setEnabled(false);
            }
            sb_volume.setEnabled(false);
            wheel.setEnabled(false);
            f_bloq.setVisibility(View.VISIBLE);
        } else {
            activate = true;
            iv_activate.setImageResource(R.mipmap.splas_3_deactivate);
            for (int i = 0; i < num_sliders && i < MAX_SLIDERS; i++) {
                sliders[i].setEnabled(true);
            }
            sb_volume.setEnabled(true);
            wheel.setEnabled(true);
            f_bloq.setVisibility(View.GONE);
        }

    }

    public void doBackMenu() {
        ly_interfaz.setVisibility(View.VISIBLE);
        ly_setts.setVisibility(View.GONE);
    }

    public void doChangeSkin() {
        Intent i = new Intent(Equalizer_Activity.this, Skin_Activity.class);
        // Clears the task so the skin picker is the only activity; its OK button starts a new
        // equalizer, which reads the new skin in setSkin.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    ArrayList<Cancion> getPlayList2(String rootPath) {
        ArrayList<Cancion> fileList = new ArrayList<>();

        // commons-io walks the folder recursively and keeps files with the extensions mp3 or wav.
        Collection<File> listFiles = FileUtils.listFiles(new File(rootPath), new String[]{"mp3", "wav"}, true);
        for (File file : listFiles) {
            fileList.add(new Cancion(file.getName(), file));
        }

        return fileList;
    }


    /**
     * Recursive walk that keeps names ending in ".mp3" (a case-sensitive match). Any exception,
     * such as a null listing, returns null, and a null from any subfolder makes the whole call
     * return null.
     */
    ArrayList<Cancion> getPlayList(String rootPath) {
        ArrayList<Cancion> fileList = new ArrayList<>();
        try {
            File rootFolder = new File(rootPath);
            File[] files = rootFolder.listFiles(); // null if the path is not a readable directory; caught below
            for (File file : files) {
                if (file.isDirectory()) {
                    if (getPlayList(file.getAbsolutePath()) != null) {
                        fileList.addAll(getPlayList(file.getAbsolutePath()));
                    } else {
                        return null;
                    }
                } else if (file.getName().endsWith(".mp3")) {
                    fileList.add(new Cancion(file.getName(), file));
                }
            }
        } catch (Exception e) {
            return null;
        }

        return fileList;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

        if (eq != null) {
            // set the equalizer band level
            int level = min_level + (max_level - min_level) * progress / 100;
            for (int i = 0; i < num_sliders; i++) {
                if (sliders[i] == bar) {
                    eq.setBandLevel((short) i, (short) level);
                    // Stops at the first slider that matches, since each band has exactly one
                    // slider.
                    return;
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is stopped, released and nulled here. The effects stay bound to its old
        // session until onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The effects end with this instance; onRestart's fresh instance makes its own.
        eq.release();
        bb.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Instead of resuming, a fresh instance is started in a cleared task and this one
        // finishes, so onCreate builds a new player after onStop released the old one.
        Intent intent = new Intent(Equalizer_Activity.this, Equalizer_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        finish();
    }

    public Uri getCompatUriForFile(File file) {
        // Below API 24 a plain file URI is used. From API 24, passing file URIs to other apps
        // throws FileUriExposedException, so a FileProvider content URI is built, and its
        // authority must match the provider declared for the package.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        }
    }
}
