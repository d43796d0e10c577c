/*
 * Tests the battery saver screens under Robolectric: the main menu, the fast charger, mode
 * selection, the custom mode editor and battery status. Battery state reaches the screens only
 * through the sticky ACTION_BATTERY_CHANGED broadcast sent by bateria. A screen opened after a
 * broadcast therefore still sees it, and one opened before it is updated live. Screens are driven
 * with clicks and checked by the resource ids of their images and backgrounds, their texts, and
 * the ModoPersonalizado preferences they write. abrio and sigueAbierta tell whether a click moved
 * on to another screen or the screen stayed open after its posted work ran.
 */
package com.lorsarex.appSplash.d_batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bus.controller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 12 to 16: the battery saver screens, driven by clicks and battery broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {

    /**
     * Zero for EXTRA_PLUGGED means the device runs on battery.
     */
    private static final int SIN_ENCHUFE = 0;

    /**
     * The test application context, shared by the broadcasts and the preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Sends the sticky battery broadcast, as the system does, and runs what it posts. */
    private void bateria(int nivel, int enchufe, int temperatura) {
        // Sticky, so a receiver registered later gets the last state at once. With a scale of 100
        // the level is already a percentage, and the temperature is in tenths of a degree.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, nivel)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, enchufe)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperatura));
        // Delivers the broadcast and runs whatever the receivers posted before assertions read the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int imagen(Activity a, int id) {
        // Names the image by the resource id it was inflated from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int fondo(Activity a, int id) {
        // The battery picture on the charger screen is a background, not an image, so it is read
        // here.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        // Fails at once if the view has no click listener, which performClick reports as false.
        assertTrue(a.findViewById(id).performClick());
    }

    private static void abrio(Activity desde, Class<?> destino) {
        // Takes the next started intent off the shadow's queue and also requires the source screen
        // to be finishing.
        Intent siguiente = shadowOf(desde).getNextStartedActivity();
        assertEquals(destino.getName(), siguiente.getComponent().getClassName());
        assertTrue(desde.isFinishing());
    }

    /** A failed ad load, here as offline, leaves the screen open. */
    private static void sigueAbierta(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
    }

    private SharedPreferences prefe() {
        // The same preference file the mode screens read and write; Robolectric gives each test a
        // fresh application, so the file starts empty.
        return app.getSharedPreferences("ModoPersonalizado", Context.MODE_PRIVATE);
    }

    // Job 12
    @Test
    public void menuAbreSusTresPantallas() {
        int[] botones = {R.id.img_btn_cargador_rapido, R.id.img_btn_modo_ahorro, R.id.img_btn_estado_bateria};
        Class<?>[] destinos = {CargadorRapido_Activity.class, SeleccionModoAhorro_Activity.class,
                EstadoBateria_Activity.class};
        for (int i = 0; i < botones.length; i++) {
            // Builds a fresh menu each time, because each button closes the menu it is on.
            Activity menu = Robolectric.buildActivity(Splash_4_MenuPrincipal_Activity.class).setup().get();
            sigueAbierta(menu);
            click(menu, botones[i]);
            abrio(menu, destinos[i]);
        }
    }

    // Job 13
    @Test
    public void cargadorEnchufadoAnimaYParaConOk() {
        // Sent before the screen opens, so the sticky state is what it reads at start: 60% falls
        // in the 51 to 75 band, image bateria3.
        bateria(60, BatteryManager.BATTERY_PLUGGED_USB, 250);
        Activity a = Robolectric.buildActivity(CargadorRapido_Activity.class).setup().get();
        assertEquals("60%", texto(a, R.id.txt_porcentaje));
        assertEquals(R.mipmap.splas_4_bateria3, fondo(a, R.id.img_bateria));
        assertEquals(R.mipmap.splas_4_tap_ok_button, imagen(a, R.id.img_mensaje));
        assertEquals(R.mipmap.splas_4_ok, imagen(a, R.id.img_btn_ok));

        click(a, R.id.img_btn_ok);
        sigueAbierta(a);
        // OK while plugged swaps the still battery for a running frame animation and turns OK into
        // stop.
        Drawable anim = a.findViewById(R.id.img_bateria).getBackground();
        assertTrue(anim instanceof AnimationDrawable);
        assertTrue(((AnimationDrawable) anim).isRunning());
        assertEquals(R.mipmap.splas_4_charging, imagen(a, R.id.img_mensaje));
        assertEquals(R.mipmap.splas_4_stop, imagen(a, R.id.img_btn_ok));

        // Stop puts back the still picture for the current level and the OK prompt.
        click(a, R.id.img_btn_ok);
        assertEquals(R.mipmap.splas_4_bateria3, fondo(a, R.id.img_bateria));
        assertEquals(R.mipmap.splas_4_tap_ok_button, imagen(a, R.id.img_mensaje));
        assertEquals(R.mipmap.splas_4_ok, imagen(a, R.id.img_btn_ok));
    }

    /** Unplugging mid-animation locks OK and stops it; OK is dead while unplugged. */
    @Test
    public void cargadorDesenchufadoBloqueaOk() {
        bateria(60, BatteryManager.BATTERY_PLUGGED_AC, 250);
        Activity a = Robolectric.buildActivity(CargadorRapido_Activity.class).setup().get();
        click(a, R.id.img_btn_ok);
        // Kept so the test can check later that unplugging stops this same animation.
        AnimationDrawable anim = (AnimationDrawable) a.findViewById(R.id.img_bateria).getBackground();

        // A plug type other than AC or USB leaves the button as it was.
        bateria(61, BatteryManager.BATTERY_PLUGGED_WIRELESS, 250);
        assertEquals(R.mipmap.splas_4_stop, imagen(a, R.id.img_btn_ok));
        // The level text still updates on a wireless broadcast.
        assertEquals("61%", texto(a, R.id.txt_porcentaje));

        bateria(61, SIN_ENCHUFE, 250);
        // Unplugging stops the animation, resets the picture, asks to plug in and shows a locked
        // OK.
        assertFalse(anim.isRunning());
        assertEquals(R.mipmap.splas_4_bateria3, fondo(a, R.id.img_bateria));
        assertEquals(R.mipmap.splas_4_plugin_your_phone, imagen(a, R.id.img_mensaje));
        assertEquals(R.mipmap.splas_4_ok_bloqueado, imagen(a, R.id.img_btn_ok));

        // A click on the locked OK changes nothing.
        click(a, R.id.img_btn_ok);
        assertEquals(R.mipmap.splas_4_bateria3, fondo(a, R.id.img_bateria));
        assertEquals(R.mipmap.splas_4_plugin_your_phone, imagen(a, R.id.img_mensaje));
        assertEquals(R.mipmap.splas_4_ok_bloqueado, imagen(a, R.id.img_btn_ok));

        // Plugged again, the next OK starts the animation anew.
        bateria(62, BatteryManager.BATTERY_PLUGGED_USB, 250);
        click(a, R.id.img_btn_ok);
        assertEquals(R.mipmap.splas_4_stop, imagen(a, R.id.img_btn_ok));
    }

    // Job 14
    @Test
    public void modoNocheSeGuardaYMueveElIndicador() {
        Activity a = Robolectric.buildActivity(SeleccionModoAhorro_Activity.class).setup().get();
        // With nothing saved, the general mode is marked and the info panel is hidden.
        assertEquals(R.mipmap.splas_4_indicador_activo, imagen(a, R.id.img_check_general));
        View panel = a.findViewById(R.id.ll_informacion);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Choosing a mode only previews it in the panel; nothing is saved yet.
        click(a, R.id.img_btn_night);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.mipmap.splas_4_night, imagen(a, R.id.img_modo));

        click(a, R.id.img_btn_ok);
        sigueAbierta(a);
        // OK saves night as 2, moves the marker from general to night and hides the panel; the 0
        // fallback only matters if nothing was written.
        assertEquals(2, prefe().getInt("modoAhorro", 0));
        assertEquals(R.mipmap.splas_4_indicador_activo, imagen(a, R.id.img_check_night));
        assertEquals(R.mipmap.splas_4_base_indicador, imagen(a, R.id.img_check_general));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /** The saved mode is shown on opening; while the panel is open other modes are ignored. */
    @Test
    public void cancelarNoCambiaElModoYPersonalizadoAbreElEditor() {
        // Mode 3 is saved beforehand and shows as the super saver marker on opening.
        prefe().edit().putInt("modoAhorro", 3).commit();
        Activity a = Robolectric.buildActivity(SeleccionModoAhorro_Activity.class).setup().get();
        assertEquals(R.mipmap.splas_4_indicador_activo, imagen(a, R.id.img_check_super_saver));
        assertEquals(R.mipmap.splas_4_base_indicador, imagen(a, R.id.img_check_general));

        // General opens the panel; night and custom are then ignored, so the preview stays general
        // and no editor starts.
        click(a, R.id.img_btn_general);
        click(a, R.id.img_btn_night);
        click(a, R.id.img_btn_custom);
        assertEquals(R.mipmap.splas_4_general, imagen(a, R.id.img_modo));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Cancel hides the panel and leaves the saved mode and its marker as they were.
        click(a, R.id.img_btn_cancel);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_informacion).getVisibility());
        assertEquals(3, prefe().getInt("modoAhorro", 0));
        assertEquals(R.mipmap.splas_4_indicador_activo, imagen(a, R.id.img_check_super_saver));

        // With the panel closed, custom goes straight to the editor.
        click(a, R.id.img_btn_custom);
        abrio(a, ModoAhorroPersonalizado_Activity.class);
    }

    // Job 15
    @Test
    public void personalizadoGuardaTodoConModo4() {
        Activity a = Robolectric.buildActivity(ModoAhorroPersonalizado_Activity.class).setup().get();
        // Every toggle starts on; a click turns vibration and wifi off, and bluetooth is left on.
        click(a, R.id.img_btn_vibracion);
        click(a, R.id.img_btn_wifi);
        assertEquals(R.mipmap.splas_4_off, imagen(a, R.id.img_btn_vibracion));
        assertEquals(R.mipmap.splas_4_on, imagen(a, R.id.img_btn_bluetooth));

        click(a, R.id.img_btn_modificar_tiempo_bloqueo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tiempo_espera).getVisibility());
        // Only one timeout option is marked at a time, so ticking 5 minutes unmarks 15 seconds.
        click(a, R.id.img_check_5min);
        assertEquals(R.mipmap.splas_4_indicador_activo, imagen(a, R.id.img_check_5min));
        assertEquals(R.mipmap.splas_4_base_indicador, imagen(a, R.id.img_check_15seg));
        click(a, R.id.img_btn_ok_tiempo);
        assertEquals("5m", texto(a, R.id.txt_tiempo_bloqueo));

        // OK writes every setting and mode 4, then returns to the mode list. Brightness was never
        // touched, so its default of 100 is saved, and the 5-minute choice is stored as 5.
        click(a, R.id.img_btn_ok);
        SharedPreferences p = prefe();
        assertFalse(p.getBoolean("tieneVibracion", true));
        assertFalse(p.getBoolean("tieneWifi", true));
        assertTrue(p.getBoolean("tieneBluetooth", false));
        assertEquals(100, p.getInt("valorBrillo", 0));
        assertEquals(5, p.getInt("tiempoEspera", 0));
        assertEquals(4, p.getInt("modoAhorro", 0));
        abrio(a, SeleccionModoAhorro_Activity.class);
    }

    /** The bar writes the system brightness; while its panel is open toggles and OK are ignored. */
    @Test
    public void barraDeBrilloEscribeElBrilloDelSistema() throws Exception {
        Activity a = Robolectric.buildActivity(ModoAhorroPersonalizado_Activity.class).setup().get();
        // Opening brightness shows both the panel and the moving bar.
        click(a, R.id.img_btn_modificar_brillo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_brillo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_barra_movil).getVisibility());

        ((SeekBar) a.findViewById(R.id.barra_brillo_movil)).setProgress(50);
        // System brightness runs 0..255, so 50% is 127.5, written as 127.
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // The live percentage follows the bar, while the saved one stays at 100% until the panel
        // is confirmed.
        assertEquals("50%", texto(a, R.id.txt_porcentaje));
        assertEquals("100%", texto(a, R.id.txt_porcentaje_brillo));

        // With the brightness panel open, these clicks are ignored: vibration stays on, no mode is
        // saved and no screen opens.
        click(a, R.id.img_btn_vibracion);
        click(a, R.id.img_btn_ok);
        assertEquals(R.mipmap.splas_4_on, imagen(a, R.id.img_btn_vibracion));
        assertFalse(prefe().contains("modoAhorro"));
        assertNull(shadowOf(a).getNextStartedActivity());
        sigueAbierta(a);

        // Confirming closes the panel and copies 50% into the saved value, which the next OK
        // stores.
        click(a, R.id.img_btn_ok_brillo);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_brillo).getVisibility());
        assertEquals("50%", texto(a, R.id.txt_porcentaje_brillo));
        click(a, R.id.img_btn_ok);
        assertEquals(50, prefe().getInt("valorBrillo", 0));
    }

    /** Saved values come back on opening; cancel returns without saving the edits. */
    @Test
    public void personalizadoCargaLoGuardadoYCancelarNoGuarda() {
        // A saved tiempoEspera of 6 shows as "10m" while 5 showed as "5m", so the stored value is
        // an option code, not minutes.
        prefe().edit().putBoolean("tieneWifi", false).putInt("valorBrillo", 30)
                .putInt("tiempoEspera", 6).commit();
        Activity a = Robolectric.buildActivity(ModoAhorroPersonalizado_Activity.class).setup().get();
        assertEquals(R.mipmap.splas_4_off, imagen(a, R.id.img_btn_wifi));
        assertEquals(R.mipmap.splas_4_on, imagen(a, R.id.img_btn_vibracion));
        assertEquals("30%", texto(a, R.id.txt_porcentaje_brillo));
        // The saved 30 sets both the bar and its label.
        assertEquals(30, ((SeekBar) a.findViewById(R.id.barra_brillo_movil)).getProgress());
        assertEquals("10m", texto(a, R.id.txt_tiempo_bloqueo));
        assertEquals(R.mipmap.splas_4_indicador_activo, imagen(a, R.id.img_check_10min));

        // Wifi is flipped back on, then cancel leaves the saved false and the absent mode
        // untouched.
        click(a, R.id.img_btn_wifi);
        click(a, R.id.img_btn_cancel);
        assertFalse(prefe().getBoolean("tieneWifi", true));
        assertFalse(prefe().contains("modoAhorro"));
        abrio(a, SeleccionModoAhorro_Activity.class);
    }

    // Job 16
    @Test
    public void estadoMuestraNivelTemperaturaEImagen() {
        // Opened before the broadcast, so this checks the live update rather than the sticky read.
        Activity a = Robolectric.buildActivity(EstadoBateria_Activity.class).setup().get();
        bateria(80, BatteryManager.BATTERY_PLUGGED_USB, 287);
        assertEquals("80%", texto(a, R.id.txt_porcentaje));
        // 287 tenths shows as 28, so the fraction is dropped.
        assertEquals("Temperature 28ºC", texto(a, R.id.txt_temperatura));
        assertTrue(texto(a, R.id.txt_capacidad).startsWith("Capacity  "));
        assertEquals(R.mipmap.splas_4_bateria4, imagen(a, R.id.img_bateria));

        // OK here returns to the main menu.
        click(a, R.id.img_btn_ok);
        abrio(a, Splash_4_MenuPrincipal_Activity.class);
    }

    /** Level to image, at each edge, on both screens that draw the battery. */
    @Test
    public void nivelesLimiteEligenLaImagen() {
        // Both screens stay open together, and each broadcast updates both.
        Activity estado = Robolectric.buildActivity(EstadoBateria_Activity.class).setup().get();
        Activity cargador = Robolectric.buildActivity(CargadorRapido_Activity.class).setup().get();
        // Each level changes the image, so a level that sets none is caught.
        int[] niveles = {100, 25, 26, 51, 50, 76, 75, 99, 0};
        // Read in pairs, the arrays give the bands: 0 to 25 is bateria1, 26 to 50 bateria2, 51 to
        // 75 bateria3, 76 to 99 bateria4 and 100 bateria5.
        int[] imagenes = {R.mipmap.splas_4_bateria5, R.mipmap.splas_4_bateria1, R.mipmap.splas_4_bateria2,
                R.mipmap.splas_4_bateria3, R.mipmap.splas_4_bateria2, R.mipmap.splas_4_bateria4,
                R.mipmap.splas_4_bateria3, R.mipmap.splas_4_bateria4, R.mipmap.splas_4_bateria1};
        for (int i = 0; i < niveles.length; i++) {
            bateria(niveles[i], SIN_ENCHUFE, 250);
            assertEquals("level " + niveles[i], imagenes[i], imagen(estado, R.id.img_bateria));
            // On the charger the picture is a background, hence fondo.
            assertEquals("level " + niveles[i], imagenes[i], fondo(cargador, R.id.img_bateria));
        }
    }
}
