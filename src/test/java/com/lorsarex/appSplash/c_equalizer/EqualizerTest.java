/*
 * Drives the equalizer screens under Robolectric, from the info and skin pickers into
 * Equalizer_Activity. It checks play, volume, the band sliders, the bass wheel and the lock switch
 * through clicks and synthetic touches. A shadow Equalizer stands in for the device effect, so the
 * test fixes the band count and level range. Each test builds its activity through open, which
 * sets the static skin choice first, then reads state back from views, the activity's fields,
 * AudioManager and the effects. tearDown restores the static state so tests do not leak into one
 * another.
 */
package com.lorsarex.appSplash.c_equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bus.controller.R;
import com.lorsarex.appSplash.c_equalizer.utils.VerticalSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * The Config line swaps DeviceEqualizer in for every Equalizer the activity creates, so band
 * queries are answered by the test rather than an audio effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerTest.DeviceEqualizer.class)
public class EqualizerTest {

    /** The device's equalizer: its band count, a -1500..1500 mB range and flat bands. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Static so a test can change it before the activity builds its Equalizer; tearDown puts
         * it back to 5 because the value outlives each test.
         */
        static short bands = 5;

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            // Four bytes in native order hold the widest reply, the two-short range; the other
            // replies use only the first two bytes.
            ByteBuffer v = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            // Reads the requested parameter id from a duplicate, so setting native order leaves
            // the caller's buffer order alone; getInt(0) is absolute and does not move the
            // position.
            switch (param.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
                // Id 0 is answered with the band count as one short, so with bands = 3 the screen
                // sees three bands.
                case 0: return Optional.of(ByteBuffer.wrap(v.putShort(bands).array(), 0, 2));
                // Id 1 gets two shorts, -1500 then 1500, the low and high edge of the level range.
                case 1: return Optional.of(ByteBuffer.wrap(v.putShort((short) -1500).putShort((short) 1500).array()));
                // Id 2 gets the first two bytes of the fresh buffer, which are zero, so every band
                // reads as level 0, flat; other ids fall through to the stock shadow.
                case 2: return Optional.of(ByteBuffer.wrap(v.array(), 0, 2));
                default: return super.getDefaultParameter(param);
            }
        }
    }

    @Before
    public void setUp() {
        // Gives every data source a 2000 ms track with no preparation delay, so the activity's
        // MediaPlayer can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        // Clears the provider and other shadow player statics so the next test starts bare.
        ShadowMediaPlayer.resetStaticState();
        DeviceEqualizer.bands = 5;
    }

    /**
     * setup() runs create, start and resume, so skinElegido must be set before it for the chosen
     * skin to take effect.
     */
    private static Equalizer_Activity open(int skin) {
        Skin_Activity.skinElegido = skin;
        return Robolectric.buildActivity(Equalizer_Activity.class).setup().get();
    }

    private static int image(ImageView v) {
        // Compares images by the resource id the drawable was inflated from, not by pixels.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta state; the event is recycled
        // once dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger dragged round the wheel's centre, from 0 degrees by the given degrees, in 5-degree steps. */
    private static void turn(View wheel, int degrees) {
        // Half the width serves as both x and y, so the wheel is taken to be square; the finger
        // runs at 80% of that radius.
        float c = wheel.getWidth() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, c + c * 0.8f, c);
        // Moves in whole 5-degree steps until the angle reaches or passes the target, so 42 ends
        // at 45 after nine moves and -90 ends at -90 after eighteen. Positive angles go clockwise
        // on screen because y grows downward.
        for (int a = 0; Math.abs(a) < Math.abs(degrees); ) {
            a += degrees > 0 ? 5 : -5;
            double r = Math.toRadians(a);
            touch(wheel, MotionEvent.ACTION_MOVE, c + (float) Math.cos(r) * c * 0.8f, c + (float) Math.sin(r) * c * 0.8f);
        }
        // The release point does not matter; only the up action ends the drag.
        touch(wheel, MotionEvent.ACTION_UP, 0, 0);
    }

    @Test
    public void infoOpensSkinAndBlueThenOkOpensTheEqualizerInBlue() {
        Splash_3_Info_Activity info = Robolectric.buildActivity(Splash_3_Info_Activity.class).setup().get();
        info.findViewById(R.id.iv_next_info).performClick();
        Intent toSkin = shadowOf(info).getNextStartedActivity();
        assertEquals(Skin_Activity.class.getName(), toSkin.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps other flags out of the check; both the new-task and clear-task bits must
        // be set.
        assertEquals(newTask, toSkin.getFlags() & newTask);
        assertTrue(info.isFinishing());

        Skin_Activity skin = Robolectric.buildActivity(Skin_Activity.class, toSkin).setup().get();
        // The description panel stays hidden until a colour is picked.
        assertEquals(View.GONE, skin.findViewById(R.id.ly_desp).getVisibility());
        skin.findViewById(R.id.iv_blue).performClick();
        assertEquals(View.VISIBLE, skin.findViewById(R.id.ly_desp).getVisibility());
        skin.findViewById(R.id.iv_ok).performClick();
        Intent toEq = shadowOf(skin).getNextStartedActivity();
        assertEquals(Equalizer_Activity.class.getName(), toEq.getComponent().getClassName());

        // The intent from the skin screen is passed on, so the equalizer opens with whatever the
        // picker put in it.
        Equalizer_Activity eq = Robolectric.buildActivity(Equalizer_Activity.class, toEq).setup().get();
        // Runs the tasks the activity posted while opening before its state is judged.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a failed ad load must not close the equalizer", eq.isFinishing());
        assertEquals(R.mipmap.splas_3_logo_azul, image(eq.findViewById(R.id.iv_logo)));
        assertEquals(R.mipmap.splas_3_play_azul, image(eq.findViewById(R.id.iv_play)));
        assertEquals(R.mipmap.splas_3_pantalla_azul, image(eq.findViewById(R.id.iv_pantalla)));
    }

    @Test
    public void playStartsAndPausesTheSongAndTheVolumeSliderKeepsThenSetsTheMusicStream() {
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Set before the activity opens, so the test can tell that opening leaves the stream at 6.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        Equalizer_Activity a = open(2);
        ImageView play = a.findViewById(R.id.iv_play);
        // Skin 2 uses the naranja images; the play button flips between play and pause on each
        // click.
        assertEquals(R.mipmap.splas_3_play_naranja, image(play));
        play.performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.splas_3_pause_naranja, image(play));
        play.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.splas_3_play_naranja, image(play));

        am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        VerticalSeekBar vol = a.findViewById(R.id.sb_volume);
        assertEquals(max, vol.getMax());
        // opening keeps the music volume, and the slider starts at it
        assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6, vol.getProgress());
        float h = vol.getHeight();
        // A touch at the top of the vertical bar is its maximum, and the stream follows at once on
        // the down event.
        touch(vol, MotionEvent.ACTION_DOWN, 10, 0);
        assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Sixty per cent of the way down lands strictly between the ends, and the stream matches
        // the bar's progress.
        touch(vol, MotionEvent.ACTION_MOVE, 10, h * 0.6f);
        int mid = vol.getProgress();
        assertTrue(mid > 0 && mid < max);
        assertEquals(mid, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The bottom edge is zero, so the stream goes silent.
        touch(vol, MotionEvent.ACTION_MOVE, 10, h);
        touch(vol, MotionEvent.ACTION_UP, 10, h);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // the bar's animation stops on its first frame
        assertEquals(R.mipmap.splas_3_animnar0, image(a.findViewById(R.id.iv_anim)));
    }

    @Test
    public void panelSwitchShowsTheBandsAndABandSliderSetsOnlyItsBand() {
        // Three bands, so only the first three of the five band sliders may show.
        DeviceEqualizer.bands = 3;
        Equalizer_Activity a = open(1);
        View boton = a.findViewById(R.id.iv_boton);
        boton.performClick();
        assertEquals(View.GONE, a.ly_volumen.getVisibility());
        assertEquals(View.VISIBLE, a.ly_eq.getVisibility());
        assertEquals(R.mipmap.splas_3_boton_general, image((ImageView) boton));
        // Runs what the switch posted before the sliders are read.
        shadowOf(Looper.getMainLooper()).idle();

        int[] ids = {R.id.sb_120, R.id.sb_460, R.id.sb_1, R.id.sb_7, R.id.sb_14};
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, a.findViewById(ids[i]).getVisibility());
        }
        VerticalSeekBar band2 = a.findViewById(R.id.sb_1);
        // 50 is the middle of the slider, matching the flat level 0 from DeviceEqualizer.
        assertEquals(50, band2.getProgress());
        float h = band2.getHeight();
        // About a quarter of the way down from the top yields progress 75.
        touch(band2, MotionEvent.ACTION_DOWN, 10, h * 0.255f);
        touch(band2, MotionEvent.ACTION_UP, 10, h * 0.255f);
        assertEquals(75, band2.getProgress());
        // Progress maps linearly onto -1500..1500: -1500 + 3000 * 75 / 100 = 750 mB, on band index
        // 2 only.
        assertEquals(-1500 + 3000 * 75 / 100, a.eq.getBandLevel((short) 2));
        assertEquals(0, a.eq.getBandLevel((short) 0));
        assertEquals(0, a.eq.getBandLevel((short) 1));

        // A second click toggles back to the volume panel and its button image.
        boton.performClick();
        assertEquals(View.VISIBLE, a.ly_volumen.getVisibility());
        assertEquals(View.GONE, a.ly_eq.getVisibility());
        assertEquals(R.mipmap.splas_3_boton_equalizer, image((ImageView) boton));
    }

    @Test
    public void turningTheWheelSetsTheBassStrengthBetweenNicks3And70() {
        Equalizer_Activity a = open(1);
        View wheel = a.findViewById(R.id.wheel);
        // the first nick is pushed up to 3, then each 10 degrees is one more
        turn(wheel, 42);
        // The first drag ends at 45 degrees, which gives nick 6.
        assertEquals(6, a.wheel.getModel().getCurrentNick());
        // Strength scales the nick over 70 onto 0..1000 with integer division: 6 * 1000 / 70 = 85.
        assertEquals(6 * 1000 / 70, a.bb.getRoundedStrength());
        assertTrue(a.bb.getEnabled());
        // back down: it never goes below 2
        turn(wheel, -90);
        assertTrue(a.wheel.getModel().getCurrentNick() >= 2);
        // three turns forward stop at 70, full strength
        turn(wheel, 1080);
        assertEquals(70, a.wheel.getModel().getCurrentNick());
        assertEquals(1000, a.bb.getRoundedStrength());
    }

    @Test
    public void deactivateLocksTheSlidersAndWheelAndActivateUndoesIt() {
        Equalizer_Activity a = open(1);
        // Settings replaces the main interface; the button shows the deactivate image while
        // unlocked.
        a.findViewById(R.id.iv_setts).performClick();
        assertEquals(View.GONE, a.ly_interfaz.getVisibility());
        assertEquals(View.VISIBLE, a.ly_setts.getVisibility());
        ImageView activate = a.findViewById(R.id.iv_activate);
        assertEquals(R.mipmap.splas_3_deactivate, image(activate));

        activate.performClick();
        assertEquals(R.mipmap.splas_3_activate, image(activate));
        // While locked, f_bloq covers the controls and every slider and the volume bar are
        // disabled.
        assertEquals(View.VISIBLE, a.f_bloq.getVisibility());
        for (VerticalSeekBar s : a.sliders) {
            assertFalse(s.isEnabled());
        }
        assertFalse(a.sb_volume.isEnabled());
        // Back to the main interface so the wheel can be dragged.
        a.findViewById(R.id.iv_backMenu).performClick();
        assertEquals(View.VISIBLE, a.ly_interfaz.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // This drag ends at 90 degrees; an enabled wheel would have moved off nick 0.
        turn(a.wheel, 90);
        assertEquals(0, a.wheel.getModel().getCurrentNick());

        a.findViewById(R.id.iv_setts).performClick();
        // Reopens settings; the same button now shows activate, and a click unlocks everything.
        activate.performClick();
        assertEquals(R.mipmap.splas_3_deactivate, image(activate));
        assertEquals(View.GONE, a.f_bloq.getVisibility());
        for (VerticalSeekBar s : a.sliders) {
            assertTrue(s.isEnabled());
        }
        assertTrue(a.sb_volume.isEnabled());
        assertTrue(a.wheel.isEnabled());

        // Change skin returns to the skin picker.
        a.findViewById(R.id.iv_changeskin).performClick();
        assertEquals(Skin_Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
