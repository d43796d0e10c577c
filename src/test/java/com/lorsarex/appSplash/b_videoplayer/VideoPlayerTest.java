/*
 * Robolectric tests of the video module from menu to player. They cover the loading screen's media
 * queries and its 5 s delay, the list built from readable files with its favourites button, and
 * the player's wrap-round navigation, play/pause and 15 s skips. FakeMedia replaces the media
 * store provider, so the tests choose which paths exist. ShadowMediaMetadataRetriever sets a
 * duration or a failure for each path. Time is advanced with idleFor on the main looper.
 */
package com.lorsarex.appSplash.b_videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bus.controller.R;
import com.lorsarex.appSplash.b_videoplayer.utils.FavoritosSQLiteHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** Stands in for the media store: one path list per volume, and counts the queries. */
    public static class FakeMedia extends ContentProvider {
        /**
         * These are static because Robolectric creates the provider itself; tests fill them before
         * registering it, and tearDown empties them.
         */
        static final ArrayList<String> internos = new ArrayList<>(), externos = new ArrayList<>();
        static final ArrayList<Uri> consultas = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            // Every query is recorded so a test can check which volumes were asked and in what
            // order.
            consultas.add(uri);
            // Each row carries one value, so this works only when the caller asks for a single
            // column.
            MatrixCursor c = new MatrixCursor(projection);
            // Any URI other than the internal one, external included, gets the external list.
            for (String ruta : uri.equals(MediaStore.Video.Media.INTERNAL_CONTENT_URI) ? internos : externos) {
                c.addRow(new Object[]{ruta});
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        FakeMedia.internos.clear();
        FakeMedia.externos.clear();
        FakeMedia.consultas.clear();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int resId(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // Job 5
    @Test
    public void videosButtonOpensLoadingScreen() {
        Splash_2_MenuPrincipal_Activity menu =
                Robolectric.buildActivity(Splash_2_MenuPrincipal_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a failed ad load must not close the menu", menu.isFinishing());
        menu.findViewById(R.id.img_btn_videos).performClick();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Cargando_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    // Job 6: both volumes are asked once each, and the list opens only after 5 s.
    @Test
    public void loadingCollectsInternalAndExternalPathsThenOpensListAfter5s() {
        FakeMedia.internos.add("/system/media/intro.mp4");
        FakeMedia.externos.addAll(Arrays.asList("/sdcard/Movies/a.mp4", "/sdcard/DCIM/b.mp4"));
        // Registering under MediaStore.AUTHORITY routes media queries here. It must happen before
        // the activity is built, because the queries run during setup.
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);

        Cargando_Activity carga = Robolectric.buildActivity(Cargando_Activity.class).setup().get();
        ImageView img = carga.findViewById(R.id.img_cargando);
        assertTrue(((AnimationDrawable) img.getBackground()).isRunning());
        assertEquals(Arrays.asList(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI), FakeMedia.consultas);

        // At 4900 ms nothing has started yet; the next 100 ms reach exactly 5000.
        idle(4900);
        assertNull(shadowOf(carga).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(carga).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ListadoVideos_Activity.class.getName(), next.getComponent().getClassName());
        // Internal paths come first, then external ones, in query order.
        assertEquals(Arrays.asList("/system/media/intro.mp4", "/sdcard/Movies/a.mp4", "/sdcard/DCIM/b.mp4"),
                next.getStringArrayListExtra("lista"));
        assertTrue(carga.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNoList() {
        ActivityController<Cargando_Activity> c = Robolectric.buildActivity(Cargando_Activity.class).setup();
        c.get().onBackPressed();
        // After back and destroy, moving past 5 s starts nothing, so the delayed launch has been
        // cancelled.
        c.pause().stop().destroy();
        idle(5000);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /**
     * Builds the intent with the "lista" and "pos" extras that the list and the player read.
     */
    private static Intent conLista(Class<?> cls, int pos, String... rutas) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putStringArrayListExtra("lista", new ArrayList<>(Arrays.asList(rutas)));
        i.putExtra("pos", pos);
        return i;
    }

    /** Waits for the list's background probe to hand over its adapter, then lays the cards out. */
    private static RecyclerView cardsOf(ListadoVideos_Activity listado) throws InterruptedException {
        RecyclerView rv = listado.findViewById(R.id.rv);
        // Waits up to 250 x 20 ms = 5 s. The adapter arrives from a background probe via the main
        // looper.
        for (int k = 0; k < 250 && rv.getAdapter() == null; k++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the list never got its adapter", rv.getAdapter());
        // Laying out the RecyclerView creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static int filasFavoritos(String ruta) {
        // Opens the app's favourites database by the same name and version to count the rows for a
        // path.
        try (Cursor c = new FavoritosSQLiteHelper(RuntimeEnvironment.getApplication(), "DBFavoritos", null, 1)
                .getReadableDatabase().rawQuery("SELECT cod_fav FROM Favoritos WHERE ruta = ?", new String[]{ruta})) {
            return c.getCount();
        }
    }

    // Job 7: an unreadable file gets no card, and the cards after it still play and save their own path.
    @Test
    public void listShowsReadableVideosPlayOpensThatVideoAndHeartSavesOnce() throws Exception {
        String roto = "/sdcard/Movies/roto.mp4", uno = "/sdcard/Movies/uno.mp4", dos = "/sdcard/Movies/dos.mp4";
        // Reading roto throws, so the list must skip it.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(roto), new IllegalArgumentException());
        ShadowMediaMetadataRetriever.addMetadata(uno, MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        // Durations are given as strings of milliseconds, as the list reads them.
        ShadowMediaMetadataRetriever.addMetadata(dos, MediaMetadataRetriever.METADATA_KEY_DURATION, "5400000");

        ListadoVideos_Activity listado = Robolectric.buildActivity(ListadoVideos_Activity.class,
                conLista(ListadoVideos_Activity.class, 0, roto, uno, dos)).setup().get();
        RecyclerView rv = cardsOf(listado);

        assertEquals(View.GONE, listado.findViewById(R.id.ll_cargando).getVisibility());
        // Three paths minus one unreadable path gives two cards.
        assertEquals(2, rv.getAdapter().getItemCount());
        View card1 = rv.findViewHolderForAdapterPosition(0).itemView;
        View card2 = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("uno.mp4", ((TextView) card1.findViewById(R.id.txt_titulo)).getText().toString());
        // 125000 ms is 2 min 5 s, shown as " 2:05", with the minutes padded to two places. 5400000
        // ms is 90 min, shown as "90:00" with no hours part.
        assertEquals(" 2:05", ((TextView) card1.findViewById(R.id.txt_duracion)).getText().toString());
        assertEquals("dos.mp4", ((TextView) card2.findViewById(R.id.txt_titulo)).getText().toString());
        assertEquals("90:00", ((TextView) card2.findViewById(R.id.txt_duracion)).getText().toString());

        card1.findViewById(R.id.img_btn_fav).performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        card1.findViewById(R.id.img_btn_fav).performClick();
        assertEquals("This video is already in favorites", ShadowToast.getTextOfLatestToast());
        // The second tap found the row already present, so there is exactly one row, and the
        // unreadable path was never saved.
        assertEquals(1, filasFavoritos(uno));
        assertEquals(0, filasFavoritos(roto));

        card1.findViewById(R.id.img_btn_play).performClick();
        Intent next = shadowOf(listado).getNextStartedActivity();
        assertEquals(ReproductorVideos_Activity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> lista = next.getStringArrayListExtra("lista");
        // The player gets the full original list, roto included. pos must point at uno in that
        // list: index 1, not card 0.
        assertEquals(Arrays.asList(roto, uno, dos), lista);
        assertEquals(uno, lista.get(next.getIntExtra("pos", -1)));
        assertTrue(listado.isFinishing());
    }

    // Job 8
    @Test
    public void playerWrapsRoundTogglesPlayAndSkips15sAsCommented() {
        // Starts at pos 2, the last video, so "next" must wrap round.
        ActivityController<ReproductorVideos_Activity> c = Robolectric.buildActivity(ReproductorVideos_Activity.class,
                conLista(ReproductorVideos_Activity.class, 2, "/v/a.mp4", "/v/b.mp4", "/v/c.mp4")).setup();
        ReproductorVideos_Activity rep = c.get();
        TextView titulo = rep.findViewById(R.id.txt_titulo);
        VideoView vv = rep.findViewById(R.id.vv_video);
        ShadowVideoView svv = shadowOf(vv);
        ImageView playPause = rep.findViewById(R.id.img_btn_play_pause);
        assertEquals("c.mp4", titulo.getText().toString());
        assertEquals("/v/c.mp4", svv.getVideoPath());

        // Next from the last video goes to the first; previous from the first goes back to the
        // last.
        rep.findViewById(R.id.img_btn_video_siguiente).performClick();
        assertEquals("a.mp4", titulo.getText().toString());
        assertEquals("/v/a.mp4", svv.getVideoPath());
        rep.findViewById(R.id.img_btn_video_anterior).performClick();
        assertEquals("c.mp4", titulo.getText().toString());
        assertEquals("/v/c.mp4", svv.getVideoPath());

        // The first tap starts playback and the icon switches to pause; the second pauses it and
        // shows play.
        playPause.performClick();
        assertEquals(ShadowVideoView.START, svv.getCurrentVideoState());
        assertEquals(R.mipmap.splas_2_boton_pause, resId(playPause));
        playPause.performClick();
        assertEquals(ShadowVideoView.PAUSE, svv.getCurrentVideoState());
        assertEquals(R.mipmap.splas_2_boton_play, resId(playPause));

        // A 60 s duration gives the skips an end to clamp against.
        svv.setDuration(60000);
        vv.seekTo(40000);
        // 40000 - 15000 = 25000. From 10000, going back 15 s stops at 0.
        rep.findViewById(R.id.img_btn_retroceder).performClick();
        assertEquals(25000, vv.getCurrentPosition());
        vv.seekTo(10000);
        rep.findViewById(R.id.img_btn_retroceder).performClick();
        assertEquals(0, vv.getCurrentPosition());

        vv.seekTo(30000);
        // 30000 + 15000 = 45000 stays inside the video, and playback is running.
        rep.findViewById(R.id.img_btn_avanzar).performClick();
        assertEquals(45000, vv.getCurrentPosition());
        assertEquals(ShadowVideoView.START, svv.getCurrentVideoState());
        vv.seekTo(50000);
        // 50000 + 15000 = 65000 passes the 60000 end. The player rewinds to 0, pauses and shows
        // the play icon.
        rep.findViewById(R.id.img_btn_avanzar).performClick();
        assertEquals(0, vv.getCurrentPosition());
        assertEquals(ShadowVideoView.PAUSE, svv.getCurrentVideoState());
        assertEquals(R.mipmap.splas_2_boton_play, resId(playPause));

        // The 100 ms refresh makes the seek bar follow the video.
        vv.seekTo(20000);
        // 300 ms covers three 100 ms refresh ticks.
        idle(300);
        SeekBar barra = rep.findViewById(R.id.barra_movil);
        // The bar's maximum is the duration and its progress is the current position.
        assertEquals(60000, barra.getMax());
        assertEquals(20000, barra.getProgress());

        rep.findViewById(R.id.img_btn_salir).performClick();
        assertTrue(rep.isFinishing());
        Intent next = shadowOf(rep).getNextStartedActivity();
        assertEquals(Splash_2_MenuPrincipal_Activity.class.getName(), next.getComponent().getClassName());

        // The refresh ends with the screen.
        c.pause().stop().destroy();
        // The seek to 30000 no longer reaches the bar, which stays at 20000.
        vv.seekTo(30000);
        idle(300);
        assertEquals(20000, barra.getProgress());
    }
}
