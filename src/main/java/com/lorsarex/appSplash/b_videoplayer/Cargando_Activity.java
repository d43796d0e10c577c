/*
 * Shows a looping loading animation, collects the file path of every video the media store lists
 * in internal and then external storage, and after a fixed delay hands that path list to
 * ListadoVideos_Activity and closes itself. onCreate sets up the screen, calls cargarVideos to
 * fill lista_rutas on the main thread, then calls abrirListado to schedule lanzarIntent on
 * handler. onDestroy drops that pending call, so a splash closed by the back key never opens the
 * list.
 */
package com.lorsarex.appSplash.b_videoplayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

public class Cargando_Activity extends AppCompatActivity{
    ImageView img_cargando;
    AnimationDrawable anim_loading;

    Intent i;

    ArrayList<File> lista_archivos;
    ArrayList<String> lista_rutas;

    // Holds the delayed opening of the list, so that leaving the splash can cancel it.
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every Android version except API 26 (O), where no orientation
        // is requested here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_2_cargando);
        lista_archivos = new ArrayList<>();
        lista_rutas = new ArrayList<>();
        img_cargando=findViewById(R.id.img_cargando);
        img_cargando.setBackgroundResource(R.drawable.splash_2_anim_loading);
        // The animation is read back from the background just set, so the cast holds only while
        // that drawable resource is an animation list.
        anim_loading=(AnimationDrawable)img_cargando.getBackground();
        anim_loading.start();
        cargarVideos();
        abrirListado();

    }

    public void cargarVideos() {
        // lista_rutas is replaced rather than appended to, so its paths come only from the two
        // queries below, internal first and then external. With 2 internal and 3 external videos
        // the list has 5 paths, and the first 2 are internal.
        lista_rutas=new ArrayList<>();
        // Find the video in the Internal Storage.
        Uri videosInternal = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        // Only the DATA column is requested, so column 0 is the file path string; no selection or
        // sort order is given.
        String[] projection = {MediaStore.Video.VideoColumns.DATA};
        Cursor cursor = getContentResolver().query(videosInternal,
                projection, null, null, null);

        // query may return null, and in that case this store adds no paths.
        if (cursor != null) {
            int num = cursor.getCount();
            while (cursor.moveToNext()) {
                Log.e("VIDEO", num+" -- "+cursor.getString(0));
                lista_rutas.add(cursor.getString(0));
            } //while
            cursor.close();
        }

        Uri videosExternal = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection2 = {MediaStore.Video.VideoColumns.DATA};
        Cursor cursor2 = getContentResolver().query(videosExternal,
                projection2, null, null, null);
        if (cursor2 != null) {
            int num = cursor2.getCount();
            while (cursor2.moveToNext()) {
                Log.e("VIDEO", num+" -- "+cursor2.getString(0));
                lista_rutas.add(cursor2.getString(0));
            } //while
            cursor2.close();
        }
    }

    public void abrirListado(){
        // The list opens 5000 ms (5 s) after onCreate, unless the splash is destroyed first. The
        // queries above have already run on the main thread by then.
        handler.postDelayed(() -> lanzarIntent(), 5000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed lanzarIntent.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void lanzarIntent(){
        i = new Intent(this, ListadoVideos_Activity.class);
        // NEW_TASK with CLEAR_TASK starts the list as the root of a fresh task; finish() and the
        // zero transition animations then close the splash without any visible animation.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putStringArrayListExtra("lista", lista_rutas);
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
}
