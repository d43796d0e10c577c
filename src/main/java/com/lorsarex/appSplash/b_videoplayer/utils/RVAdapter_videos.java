package com.lorsarex.appSplash.b_videoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bus.controller.R;
import com.lorsarex.appSplash.b_videoplayer.ListadoVideos_Activity;

import java.util.ArrayList;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

/**
 * Binds each Videos entry to a card with a thumbnail, title, duration, and play and favourite
 * buttons.
 */
public class RVAdapter_videos extends RecyclerView.Adapter<RVAdapter_videos.VideoViewHolder> {

    // Debemos crear un constructor para nuestro RVAdapter para enviar la información de Videos que estamos usando en nuestra aplicación.
    //Aquí ArrayList Videos [] lista_videos son información que se pasan cada vez que se usa este constructor
    Context c;
    /**
     * The list is kept by reference. A null list makes getItemCount throw.
     */
    ArrayList<Videos> lista_videos;

    public RVAdapter_videos(Context c, ArrayList<Videos> lista_videos) {
        this.c = c;
        this.lista_videos = lista_videos;
    }

    // Es necesario reemplazar métodos en nuestro RVAdapter
    // Primero crearemos una nueva subclase VideoViewHolder, que será responsable de nuestra arquitectura para los componentes en cada tarjeta
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView img_miniatura, img_btn_play, img_btn_fav;
        TextView txt_titulo, txt_duracion;

        VideoViewHolder(View itemView) {
            super(itemView);
            //IMPORTANTE: usar itemView para hacer findViewById
            img_miniatura = itemView.findViewById(R.id.img_miniatura);
            txt_titulo = itemView.findViewById(R.id.txt_titulo);
            txt_duracion = itemView.findViewById(R.id.txt_duracion);
            img_btn_play = itemView.findViewById(R.id.img_btn_play);
            img_btn_fav = itemView.findViewById(R.id.img_btn_fav);
        }
    }

    // Nuestra clase RVAdapterVideos debe ahora anular 3 métodos: onCreateViewHolder, onBindViewHolder y getItemCount
    //Infla el layout de la miniatura de un video y lo pasa al ViewHolder
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //La funcion onCreateViewHolder se ejecuta al crear el viewHolder
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.splash_2_card_view_videos, viewGroup, false);
        return new VideoViewHolder(v);

    }

    //La funcion onBindViewHolder se ejecuta al vincular el viewHolder a la vista
    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position_videosaver) {

        holder.txt_titulo.setText(lista_videos.get(position_videosaver).getNombre());

        // Text size is one twentieth of the screen width in pixels. For example, a 1080 px wide
        // screen gives 54 px text for both title and duration.
        int tamaño_letra = c.getResources().getDisplayMetrics().widthPixels / 20;
        holder.txt_titulo.setTextSize(COMPLEX_UNIT_PX, tamaño_letra);

        // Duration is a string of milliseconds. Null or non-numeric text throws
        // NumberFormatException while binding.
        int duracion_video = Integer.parseInt(lista_videos.get(position_videosaver).getDuracion());

        // Minutes are not capped at 59. For example, 125000 ms gives " 2:05" with a leading space,
        // and 5400000 ms gives "90:00".
        String tiempo_video = String.format("%2d:%02d",
                MILLISECONDS.toMinutes(duracion_video),
                MILLISECONDS.toSeconds(duracion_video) -
                        MINUTES.toSeconds(MILLISECONDS.toMinutes(duracion_video)));

        holder.txt_duracion.setText(tiempo_video);
        holder.txt_duracion.setTextSize(COMPLEX_UNIT_PX, tamaño_letra);


        // The thumbnail is decoded from the file on every bind. A null result leaves the image
        // empty.
        Bitmap mBitmap = ThumbnailUtils.createVideoThumbnail(lista_videos.get(position_videosaver).getRuta(), MediaStore.Video.Thumbnails.MINI_KIND);
        holder.img_miniatura.setImageBitmap(mBitmap);

        holder.img_btn_play.setOnClickListener(view -> {
            // Clicks only work when the adapter was built with a ListadoVideos_Activity context;
            // any other context throws ClassCastException. The position used is the one captured
            // at bind time.
            ListadoVideos_Activity listadoVideos_activity = (ListadoVideos_Activity) c;
            listadoVideos_activity.abrirVideo(position_videosaver);
        });

        holder.img_btn_fav.setOnClickListener(view -> {
            ListadoVideos_Activity listadoVideos_activity = (ListadoVideos_Activity) c;
            listadoVideos_activity.guardarVideoFavoritos(position_videosaver);
        });

    }

    //La función getItemCount devuelve el número de elementos del conjunto
    @Override
    public int getItemCount() {
        return lista_videos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
