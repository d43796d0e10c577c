/*
 * Plays one video from the path list and start index passed in the "lista" and "pos" extras, with
 * previous and next buttons that wrap around, 15-second skips, a play/pause toggle and a seek bar.
 * A Handler loop copies the VideoView position and duration into the bar every 100 ms until
 * onDestroy removes it. The click listeners share pos, reproducioendo and esFavorito. Switching
 * video rechecks the Favoritos table for the new path, and guardarVideoFavoritos inserts it with
 * the next code from the "cod_fav" preference, the same table and key the list screen uses.
 */
package com.lorsarex.appSplash.b_videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.lorsarex.appSplash.b_videoplayer.utils.FavoritosSQLiteHelper;
import com.lorsarex.appSplash.b_videoplayer.utils.Videos;
import com.lorsarex.appSplash.b_videoplayer.utils.Videos_database;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ReproductorVideos_Activity extends AppCompatActivity {
    VideoView vv_video;
    LinearLayout ll_barra_movil;
    TextView txt_titulo;
    ArrayList<Videos> lista_videos;
    /**
     * prefe holds the "publi" switch counter; prefs holds the "cod_fav" code shared with the list
     * screen.
     */
    SharedPreferences prefe, prefs;
    ImageView img_btn_video_anterior, img_btn_add_favoritos, img_btn_video_siguiente, img_btn_salir, img_btn_retroceder, img_btn_play_pause, img_btn_avanzar;
    ArrayList<String> lista_rutas;
    MediaMetadataRetriever metaRetriver;
    SeekBar barra_movil;
    Intent i;
    /**
     * pos indexes both lista_rutas and lista_videos, which are built in the same order; contador
     * counts previous and next taps.
     */
    int pos, contador;
    //USAR SQLite
    FavoritosSQLiteHelper usdbh;
    SQLiteDatabase db;
    /**
     * reproducioendo is this screen's own record of play versus pause and drives the play/pause
     * icon. esFavorito records whether the current path was found in Favoritos.
     */
    boolean reproducioendo=false, esFavorito=false;
    int cod_fav;

    protected void onCreateMethodContent() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_2_reproductor_videos);

        prefe = getSharedPreferences("PrefsPub_HDVideoPlayer", MODE_PRIVATE);
        // The counter is reset to 0 on every creation and committed synchronously, so contador
        // starts at 0 here and counts only the switches made during this visit.
        prefe.edit().putInt("publi", 0).commit();
        contador = prefe.getInt("publi", 0);

        txt_titulo = findViewById(R.id.txt_titulo);
        vv_video = findViewById(R.id.vv_video);
        ll_barra_movil = findViewById(R.id.ll_barra_movil);
        barra_movil = findViewById(R.id.barra_movil);

        //REPRODUCCIÓN
        img_btn_video_anterior = findViewById(R.id.img_btn_video_anterior);
        img_btn_add_favoritos = findViewById(R.id.img_btn_add_favoritos);
        img_btn_video_siguiente = findViewById(R.id.img_btn_video_siguiente);
        img_btn_salir = findViewById(R.id.img_btn_salir);
        img_btn_retroceder = findViewById(R.id.img_btn_retroceder);
        img_btn_play_pause = findViewById(R.id.img_btn_play_pause);
        img_btn_avanzar = findViewById(R.id.img_btn_avanzar);

        lista_videos = new ArrayList<>();
        lista_rutas = new ArrayList<>();
        metaRetriver = new MediaMetadataRetriever();

        lista_rutas = getIntent().getStringArrayListExtra("lista");
        // getInt returns 0 when "pos" is absent, and in that case the first video is shown.
        pos = getIntent().getExtras().getInt("pos");

        //PREFERENCIAS
        prefs = getSharedPreferences("PrefMaxPlayer", MODE_PRIVATE);
        cod_fav = prefs.getInt("cod_fav", 1);

        usdbh = new FavoritosSQLiteHelper(this, "DBFavoritos", null, 1);

        db = usdbh.getWritableDatabase();

        ll_barra_movil.setVisibility(View.VISIBLE);

        Log.e("AVISOERROR", "Tama\u00f1o lista -->" + lista_rutas.size());
        // Unlike the list screen, no file is probed here, so every path gets an entry and pos
        // points to the same video in both lists.
        for (int i = 0; i < lista_rutas.size(); i++) {
            File archivo = new File(lista_rutas.get(i));
            Log.e("AVISOERROR", "RUTA-->" + i + "--" + archivo.getAbsolutePath());
            Videos video = new Videos();
            video.setRuta(archivo.getAbsolutePath());
            try {
                video.setNombre(archivo.getName());
            } catch (Exception e) {
                video.setNombre("Unknown Name");
            }
            lista_videos.add(video);
        }
        // The title's text size is one twentieth of the screen width in pixels; a 1080 px wide
        // screen gives 54 px.
        txt_titulo.setText(lista_videos.get(pos).getNombre());
        txt_titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 20);

        vv_video.setVideoPath(lista_videos.get(pos).getRuta());
        // Once the file is prepared, the bar's maximum becomes the duration in milliseconds, the
        // same unit as the positions the refresh loop writes.
        vv_video.setOnPreparedListener(mp -> barra_movil.setMax(vv_video.getDuration()));

        // At the end the video rewinds to 0 and stays paused. The flag and icon are reset so the
        // next tap plays it again.
        vv_video.setOnCompletionListener(mp -> {
            vv_video.seekTo(0);
            vv_video.pause();
            reproducioendo=false;
            img_btn_play_pause.setImageResource(R.mipmap.splas_2_boton_play);
        });

        barra_movil.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags cause a seek; the refresh loop's setProgress calls arrive with
                // fromUser false.
                if (fromUser) vv_video.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Starts the refresh loop; its first tick comes 100 ms later.
        updateProgressBar();

        img_btn_video_anterior.setOnClickListener(v -> {
            // Steps back with wraparound: with 4 videos, pos 0 becomes 3.
            pos--;
            if (pos < 0) {
                pos = lista_videos.size() - 1;
            }
            contador++;
            // Each switch increments the counter and writes it to "publi" at once.
            prefe.edit().putInt("publi", contador).commit();

            boolean esFav = false;
            ArrayList<Videos_database> listado_db = new ArrayList<>();

            try {
                //consulto en base de datos
                Cursor c = db.rawQuery("SELECT cod_fav, ruta FROM Favoritos", null);
                while (c.moveToNext()) {
                    listado_db.add(new Videos_database(c.getInt(0), c.getString(1)));
                }
                c.close();
                //compruebo si existe en la Base de Datos
                for (int i = 0; i < listado_db.size() && !esFav; i++) {
                    if (listado_db.get(i).getRuta().equals(lista_rutas.get(pos))) {
                        esFav = true;
                    }
                }
            } catch (SQLiteException e) {
                Log.e("ERROR", "ERROR DE BASE DE DATOS");
            }
            if (esFav) {
                img_btn_add_favoritos.setImageResource(R.mipmap.splas_2_boton_add_fav_transp);
                esFavorito = true;
            }
            else{
                img_btn_add_favoritos.setImageResource(R.mipmap.splas_2_boton_add_fav);
                esFavorito=false;
            }
            txt_titulo.setText(lista_videos.get(pos).getNombre());
            // The new path is loaded without a call to start here, and reproducioendo is left
            // unchanged.
            vv_video.setVideoPath(lista_videos.get(pos).getRuta());
            // The prepared listener is set again so that the bar's maximum follows the new video's
            // duration.
            vv_video.setOnPreparedListener(mp -> {
                barra_movil.setMax(vv_video.getDuration());
            });
        });

        // The favourite button is hidden from the start; its listener and the icon changes made on
        // each switch still apply to it.
        img_btn_add_favoritos.setVisibility(View.GONE);

        img_btn_add_favoritos.setOnClickListener(v -> {
            // esFavorito is set before saving so that later taps on the same video do nothing;
            // guardarVideoFavoritos still checks the table itself.
            if (!esFavorito) {
                esFavorito = true;
                guardarVideoFavoritos(pos);
                img_btn_add_favoritos.setImageResource(R.mipmap.splas_2_boton_add_fav_transp);
            }
        });

        img_btn_video_siguiente.setOnClickListener(v -> {
            // Steps forward with wraparound: with 4 videos, pos 3 becomes 0. The rest matches the
            // previous-video listener.
            pos++;
            if (pos >= lista_videos.size()) {
                pos = 0;
            }
            contador++;
            prefe.edit().putInt("publi", contador).commit();

            boolean esFav = false;
            ArrayList<Videos_database> listado_db = new ArrayList<>();

            try {
                //consulto en base de datos
                Cursor c = db.rawQuery("SELECT cod_fav, ruta FROM Favoritos", null);
                while (c.moveToNext()) {
                    listado_db.add(new Videos_database(c.getInt(0), c.getString(1)));
                }
                c.close();
                //compruebo si existe en la Base de Datos
                for (int i = 0; i < listado_db.size() && !esFav; i++) {
                    if (listado_db.get(i).getRuta().equals(lista_rutas.get(pos))) {
                        esFav = true;
                    }
                }
            } catch (SQLiteException e) {
                Log.e("ERROR", "ERROR DE BASE DE DATOS");
            }
            if (esFav) {
                img_btn_add_favoritos.setImageResource(R.mipmap.splas_2_boton_add_fav_transp);
                esFavorito = true;
            }
            else{
                img_btn_add_favoritos.setImageResource(R.mipmap.splas_2_boton_add_fav);
                esFavorito=false;
            }
            txt_titulo.setText(lista_videos.get(pos).getNombre());
            vv_video.setVideoPath(lista_videos.get(pos).getRuta());
            vv_video.setOnPreparedListener(mp -> {
                barra_movil.setMax(vv_video.getDuration());
            });
        });

        img_btn_salir.setOnClickListener(v -> salir());

        img_btn_retroceder.setOnClickListener(v -> {
            int tempoAvanzo = 15000;
            // Skips back 15000 ms. From 20000 it seeks to 5000; from 10000 the difference is
            // negative, so it seeks to 0. A position of exactly 15000 also takes the else branch,
            // which gives 0 as well.
            if (vv_video.getCurrentPosition() - tempoAvanzo > 0) {
                Log.e("AVISO", "RETROCEDO " + tempoAvanzo / 1000);
                vv_video.seekTo(vv_video.getCurrentPosition() - tempoAvanzo);
            } else {
                Log.e("AVISO", "RETROCEDO HASTA EL PRINCIPIO");
                vv_video.seekTo(0);
            }
        });

        img_btn_play_pause.setOnClickListener(v -> {
            // Toggles by the flag rather than by asking the VideoView, so the flag must stay in
            // step wherever playback is started or paused.
            if(!reproducioendo){
                vv_video.start();
                reproducioendo=true;
                img_btn_play_pause.setImageResource(R.mipmap.splas_2_boton_pause);
            }
            else{
                vv_video.pause();
                reproducioendo=false;
                img_btn_play_pause.setImageResource(R.mipmap.splas_2_boton_play);
            }
        });

        img_btn_avanzar.setOnClickListener(v -> {
            int tempoAvanzo=15000;
            // Skips forward 15000 ms only if the target stays before the end. At 30000 of 60000 it
            // seeks to 45000. At 50000 the target of 65000 is past the end, so the video pauses
            // and rewinds to 0.
            if (vv_video.getCurrentPosition()+tempoAvanzo<vv_video.getDuration()){
                Log.e("AVISO", "AVANZO "+tempoAvanzo / 1000);
                vv_video.seekTo(vv_video.getCurrentPosition()+tempoAvanzo);
                // Playback resumes after the jump even if the video was paused, and the button
                // shows it.
                vv_video.start();
                reproducioendo=true;
                img_btn_play_pause.setImageResource(R.mipmap.splas_2_boton_pause);
            }
            else{
                Log.e("AVISO", "AVANZO HASTA EL FINAL");
                vv_video.pause();
                reproducioendo=false;
                vv_video.seekTo(0);
                img_btn_play_pause.setImageResource(R.mipmap.splas_2_boton_play);
            }
        });
    }

    protected void onBackPressedMethodContent(){
        Intent i= new Intent(this,Splash_2_MenuPrincipal_Activity.class);
        startActivity(i);
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("Finishandremovetask");
            finishAndRemoveTask();
        } else {
            Logger.d("Finish");
            finish();
        }
        // After this screen finishes, the main menu activity is also started, without a transition
        // animation.
        onBackPressedMethodContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onCreateMethodContent();
    }

    private void updateProgressBar() {
        // Only the first tick is posted here; each run of the task reposts itself.
        mHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * Field initialisers run at construction, before onCreate, so the handler and task already
     * exist when updateProgressBar posts.
     */
    private Handler mHandler = new Handler();

    /**
     * Refresca la barra de progreso cada 100 ms
     */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            barra_movil.setProgress(vv_video.getCurrentPosition());
            // The maximum is also set on every tick, so the bar follows the duration of whichever
            // video is loaded.
            barra_movil.setMax(vv_video.getDuration());
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onDestroy() {
        // The refresh loop, the database and the retriever end with the screen.
        mHandler.removeCallbacks(updateTimeTask);
        // Closes the favourites database opened in onCreateMethodContent.
        usdbh.close();
        try {
            // The retriever is created in onCreateMethodContent and released only here.
            metaRetriver.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The exit button behaves exactly like the back key.
     */
    private void salir() { onBackPressed(); }

    /**
     * pos is already an index into lista_rutas because both lists here match one to one; the list
     * screen must convert a card position first.
     */
    public void guardarVideoFavoritos(int pos){
        boolean existe_en_favoritos=false;
        ArrayList<Videos_database> listado_db = new ArrayList<>();

        try{
            //consulto en base de datos
            Cursor c = db.rawQuery("SELECT cod_fav, ruta FROM Favoritos", null);
            while (c.moveToNext()){
                listado_db.add(new Videos_database(c.getInt(0), c.getString(1)));
            }
            c.close();
            //compruebo si existe en la Base de Datos
            for(int i=0;i<listado_db.size()&&!existe_en_favoritos;i++){
                if(listado_db.get(i).getRuta().equals(lista_rutas.get(pos))){
                    existe_en_favoritos=true;
                }
            }
        }catch (SQLiteException e){
            Log.e("ERROR", "ERROR DE BASE DE DATOS");
        }
        if(!existe_en_favoritos) {
            if (db != null) {
                //AGREGO
                db.execSQL("INSERT INTO Favoritos (cod_fav,ruta) VALUES (?, ?)", new Object[]{cod_fav, lista_rutas.get(pos)});
                cod_fav++;
                //GUARDO EN PREFS PARA EL SIGUIENTE CODIGO
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("cod_fav", cod_fav);
                editor.commit();
            }
            Toast.makeText(this, "Added to favorites", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, "This video is already in favorites", Toast.LENGTH_SHORT).show();
        }

    }
}
