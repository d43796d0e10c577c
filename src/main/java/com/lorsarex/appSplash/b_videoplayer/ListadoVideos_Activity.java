/*
 * Lists the videos whose paths arrive in the "lista" extra, showing only files that
 * MediaMetadataRetriever can open, and lets a card open the player or save its video as a
 * favourite. onCreateMethodContent turns each path into a File and, if there is at least one,
 * starts HiloPrepararRecyclerView. That task probes every file off the main thread into
 * lista_videos, then builds the adapter on the UI thread through publishProgress. abrirVideo and
 * guardarVideoFavoritos map a card position back to the full path list. Favourites go to the
 * Favoritos table, and the next code is kept under "cod_fav" in preferences shared with the
 * player.
 */
package com.lorsarex.appSplash.b_videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bus.controller.R;
import com.lorsarex.appSplash.b_videoplayer.utils.FavoritosSQLiteHelper;
import com.lorsarex.appSplash.b_videoplayer.utils.RVAdapter_videos;
import com.lorsarex.appSplash.b_videoplayer.utils.Videos;
import com.lorsarex.appSplash.b_videoplayer.utils.Videos_database;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ListadoVideos_Activity extends AppCompatActivity {
    RecyclerView rv;
    RVAdapter_videos adap;
    /**
     * Holds only readable files, in path order; card positions index this list, not lista_rutas.
     */
    ArrayList<Videos> lista_videos;
    LinearLayout ll_cargando;
    AnimationDrawable anim_loading;
    ImageView img_cargando;

    ArrayList<File> lista_archivos;
    /**
     * Every path received, unreadable ones included; this is the list passed on to the player.
     */
    ArrayList<String> lista_rutas;

    HiloPrepararRecyclerView hilo;
    MediaMetadataRetriever metaRetriver;
    byte [] art;

    Intent i;

    //USAR SQLite
    FavoritosSQLiteHelper usdbh;
    SQLiteDatabase db;
    SharedPreferences prefs;

    /**
     * Code for the next favourite row; it starts at 1 when no preference is stored yet.
     */
    int cod_fav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onCreateMethodContent();
    }

    protected void onCreateMethodContent() {
        lista_videos = new ArrayList<>();
        lista_archivos = new ArrayList<>();
        lista_rutas = new ArrayList<>();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_2_listado_videos);

        // Same database name and version as the player screen, so both screens read and write one
        // Favoritos table.
        usdbh = new FavoritosSQLiteHelper(this, "DBFavoritos", null, 1);
        db = usdbh.getWritableDatabase();

        //PREFERENCIAS
        prefs = getSharedPreferences("PrefMaxPlayer", MODE_PRIVATE);
        cod_fav = prefs.getInt("cod_fav", 1);

        rv=findViewById(R.id.rv);
        ll_cargando=findViewById(R.id.ll_cargando);
        img_cargando=findViewById(R.id.img_cargando);

        img_cargando.setBackgroundResource(R.drawable.splash_2_anim_loading);
        anim_loading = (AnimationDrawable)img_cargando.getBackground();
        anim_loading.start();

        lista_rutas = getIntent().getStringArrayListExtra("lista"); //Te está pasando la ruta de cada video
        //Creo un File por cada ruta

        for (int i=0; i<lista_rutas.size();i++) {
            File file = new File(lista_rutas.get(i));
            lista_archivos.add(file);
        }
        // With no paths the spinner is hidden and no adapter is set, so the list stays empty.
        if(lista_archivos==null || lista_archivos.size()<=0){
            ll_cargando.setVisibility(View.GONE);
            anim_loading.stop();
        }
        else {
            // One retriever is reused for every file in the background task and released at the
            // end of that task.
            metaRetriver = new MediaMetadataRetriever();

            // Arguments are one span, vertical and not reversed, giving a single
            // vertical column.
            GridLayoutManager llm = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            rv.setLayoutManager(llm);

            hilo = new HiloPrepararRecyclerView();
            hilo.execute();
        }
    }

    private class HiloPrepararRecyclerView extends AsyncTask<Void, Integer,Boolean> {
        boolean error = false;

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a worker thread. A file whose setDataSource throws is left out: with paths
            // A, B and C where B cannot be opened, lista_videos ends as [A, C].
            for (int i=0; i<lista_archivos.size();i++) {
                Log.e("AVISO","RUTA --> "+lista_archivos.get(i).getAbsolutePath());
                // The flag is reset for each file, so one failure does not cause the files after
                // it to be skipped.
                error=false;
                try {
                    metaRetriver.setDataSource(lista_archivos.get(i).getPath());
                }catch(Exception e){
                    error=true;
                }
                if(!error) {
                    Videos video = new Videos();
                    video.setRuta(lista_archivos.get(i).getPath());
                    try {
                        video.setNombre(lista_archivos.get(i).getName());
                    }catch(Exception e){
                        video.setNombre("Unknown Name");
                    }
                    try {
                        // Duration is the retriever's string value in milliseconds, or a fixed
                        // text if extraction throws.
                        video.setDuracion(metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    }catch(Exception e){
                        video.setDuracion("Unknown Duration");
                    }
                    lista_videos.add(video);
                }
            }
            // Every file is probed, so the retriever is released.
            try {
                metaRetriver.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // publishProgress is used only as a one-time signal after the loop. onProgressUpdate
            // then runs on the UI thread, so the adapter is built only once lista_videos is
            // complete.
            publishProgress(0);
            return true;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            cargarListaVideos();
        }
    }

    protected void onBackPressedMethodContent() {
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
    }

    @Override
    protected void onDestroy() {
        // Closing the helper closes the database that onCreateMethodContent opened.
        usdbh.close();
        super.onDestroy();
    }

    private void cargarListaVideos(){
        ll_cargando.setVisibility(View.GONE);
        anim_loading.stop();
        adap = new RVAdapter_videos(this, lista_videos);

        rv.setAdapter(adap);
    }

    /**
     * pos is the card's position in lista_videos, which skips unreadable files, so it is turned
     * into that path's index in lista_rutas. The full path list goes along so the player can step
     * through every video.
     */
    public void abrirVideo(int pos){
        pos = lista_rutas.indexOf(lista_videos.get(pos).getRuta());
        // Continuing the example above, card 1 is C, whose index in lista_rutas is 2, so the
        // player starts at index 2.
        i = new Intent(this, ReproductorVideos_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("pos", pos);
        i.putStringArrayListExtra("lista", lista_rutas);
        startActivity(i);
        overridePendingTransition(0,0);
        finish();
    }

    public void guardarVideoFavoritos(int pos){
        // Same mapping as abrirVideo: the card's video path is looked up in lista_rutas.
        pos = lista_rutas.indexOf(lista_videos.get(pos).getRuta());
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
