/*
 * Tests the volume booster flow under Robolectric: the info and warning screens, the booster menu
 * with its manufacturer prompts, and BoosterVolActivity. On that activity it covers the focus
 * buttons, the dial, the volume keys and the looping sound. Screens are driven by clicks, touches
 * and key events, then checked through the started intents, AudioManager stream volumes and the
 * resource ids of the ring and centre images. Many effects are posted to run later, so the tests
 * advance the main looper's clock with idle before reading the result. Each test sets a media info
 * provider first so the looping player can be created, and the shadow player's static state is
 * cleared afterwards.
 */
package com.lorsarex.appSplash.e_volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bus.controller.R;
import com.lorsarex.appSplash.c_equalizer.Equalizer_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VolumeBoosterTest {

    /**
     * Both bits mark a start that replaces the whole task.
     */
    private static final int NEW_ROOT = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @Before
    public void loopPlayable() {
        // Without media info MediaPlayer.create returns null and the booster's onResume fails.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void reset() {
        // Drops the provider and any other shadow player statics.
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * Returns the intent the click started, or null when it started nothing; each call consumes
     * the intent it returns.
     */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpensAsNewRoot(Class<?> target, Intent started) {
        assertEquals(target.getName(), started.getComponent().getClassName());
        assertEquals(NEW_ROOT, started.getFlags() & NEW_ROOT);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then; idle(0) runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A failed ad load, here as offline, leaves the screen open. */
    private static void assertStaysOpen(Activity a) {
        idle(0);
        assertFalse(a.isFinishing());
    }

    private static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View v, int x, int y) {
        // A lone down event at time 0 is all the dial needs; no up follows.
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static AudioManager audio(Activity a) {
        return (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
    }

    // Job 17
    @Test
    public void infoButtonOpensWarningWhoseButtonOpensTheMenu() {
        Activity info = Robolectric.buildActivity(Splash_5_InfomaActivity.class).setup().get();
        assertStaysOpen(info);
        Intent warning = tap(info, R.id.iv_next_info);
        assertOpensAsNewRoot(WarningActivity.class, warning);
        assertTrue(info.isFinishing());

        Activity warn = Robolectric.buildActivity(WarningActivity.class, warning).setup().get();
        assertOpensAsNewRoot(BoosterMenuActivity.class, tap(warn, R.id.iv_next_warning));
        assertTrue(warn.isFinishing());
        // The first tap's intent was already taken, so null proves the second tap started nothing.
        assertNull("a second tap starts nothing", tap(warn, R.id.iv_next_warning));
    }

    // Job 18
    @Test
    public void menuOpensTheBoosterOrTheEqualizerOnceAndPromptsNothingElsewhere() {
        Activity menu = Robolectric.buildActivity(BoosterMenuActivity.class).setup().get();
        assertStaysOpen(menu);
        // On the default test device, no protected apps prompt appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpensAsNewRoot(BoosterVolActivity.class, tap(menu, R.id.iv_bt_booster));
        assertTrue(menu.isFinishing());
        // Once the booster is chosen, the menu ignores the equalizer button.
        assertNull("a second tap starts nothing", tap(menu, R.id.iv_bt_equalizer));

        // A new menu opens the equalizer, again as a new root task.
        menu = Robolectric.buildActivity(BoosterMenuActivity.class).setup().get();
        assertOpensAsNewRoot(Equalizer_Activity.class, tap(menu, R.id.iv_bt_equalizer));
    }

    @Test
    public void xiaomiPromptShowsUntilDoNotShowAgainIsTicked() {
        // Robolectric resets ShadowBuild between tests, so the manufacturer applies only here.
        ShadowBuild.setManufacturer("Xiaomi");
        Robolectric.buildActivity(BoosterMenuActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertEquals("Xiaomi Protected Apps", shadowOf(prompt).getTitle().toString());
        shadowOf(prompt).getView().performClick();  // "Do not show again"
        prompt.dismiss();

        // Clears the latest dialog, so a null after reopening proves none was shown.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(BoosterMenuActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void huaweiPromptShowsOnlyWhereItsProtectScreenResolves() {
        Activity menu = Robolectric.buildActivity(BoosterMenuActivity.class).setup().get();
        SharedPreferences prefs = menu.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        // Where the Huawei screen does not resolve, the skip flag is saved at once.
        assertTrue("unresolved: never asked again", prefs.getBoolean("skipProtectedAppsMessage", false));

        prefs.edit().clear().commit();
        // Registering the Huawei protect activity makes its intent resolve; with the flag cleared,
        // the prompt shows.
        shadowOf(menu.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        Robolectric.buildActivity(BoosterMenuActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertEquals("Huawei Protected Apps", shadowOf(prompt).getTitle().toString());
        assertTrue(prompt.isShowing());
    }

    // Job 19
    @Test
    public void focusMuteNormalAndBoostSetTheFocusedStreamsAndTheRing() {
        Activity vol = Robolectric.buildActivity(BoosterVolActivity.class).setup().get();
        AudioManager am = audio(vol);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Alarm and system are set to 5 so the mute can prove they are outside the music group.
        am.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        am.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        TextView label = vol.findViewById(R.id.tv_cosas);
        assertEquals("ALL", label.getText().toString());

        tap(vol, R.id.bt_music);
        assertEquals("MUSIC", label.getText().toString());
        tap(vol, R.id.bt_mute);
        // Mute takes effect over 700 ms of posted steps.
        idle(700);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        // Music focus mutes music, notification and ring together.
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals("alarm is not in the music group", 5, am.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(5, am.getStreamVolume(AudioManager.STREAM_SYSTEM));
        // The ring image follows the stream level: light0 for silence.
        assertEquals(R.mipmap.splas_5_light0, image(vol, R.id.iv_rosco));
        assertEquals(R.mipmap.splas_5_mute_icon, image(vol, R.id.iv_ico_center));

        tap(vol, R.id.bt_normal);
        idle(700);
        // Normal is half the maximum plus a sixth, each by integer division; with a maximum of 15
        // that is 7 + 2 = 9.
        int normal = max / 2 + max / 6;
        assertEquals(normal, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The ring image is looked up by name from the level, so a level of 9 expects
        // splas_5_light9.
        assertEquals(vol.getResources().getIdentifier("splas_5_light" + normal, "mipmap", vol.getPackageName()),
                image(vol, R.id.iv_rosco));
        assertEquals(R.mipmap.splas_5_normal_icon, image(vol, R.id.iv_ico_center));

        tap(vol, R.id.bt_boost);
        // Boost sets the maximum at once; only the ring animates afterwards.
        assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        idle(2000);  // the boost laps end on the full ring
        assertEquals(R.mipmap.splas_5_light17, image(vol, R.id.iv_rosco));
        assertEquals(R.mipmap.splas_5_boost_icon, image(vol, R.id.iv_ico_center));
    }

    @Test
    public void dialCellsSetTheirLevelAndTheFirstTouchAfterMuteRestoresNormal() {
        Activity vol = Robolectric.buildActivity(BoosterVolActivity.class).setup().get();
        idle(250);  // the dial's size is read 200 ms after creation
        AudioManager am = audio(vol);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        View dial = vol.findViewById(R.id.fr_ruleta);
        // The dial is split into a 10 by 10 grid, and touches aim at a cell's centre.
        int cw = dial.getWidth() / 10, ch = dial.getHeight() / 10;
        assertTrue(cw > 0 && ch > 0);

        tap(vol, R.id.bt_mute);
        // The first dial touch after a mute restores normal, here on a cell with no level.
        touch(dial, cw / 2, ch / 2);  // row 1, column 1: no level of its own
        idle(700);
        assertEquals(max / 2 + max / 6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.mipmap.splas_5_normal_icon, image(vol, R.id.iv_ico_center));

        // ALL is still focused, so music, alarm and system all go to 4.
        touch(dial, cw + cw / 2, 4 * ch + ch / 2);  // row 5, column 2: level 4 on ALL
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(R.mipmap.splas_5_light4, image(vol, R.id.iv_rosco));
    }

    @Test
    public void volumeKeysMoveTheRingAndDownToZeroMutesTheFocusedGroup() {
        Activity vol = Robolectric.buildActivity(BoosterVolActivity.class).setup().get();
        assertStaysOpen(vol);
        AudioManager am = audio(vol);
        // Set after opening, so the key starts from 5.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // Consumed, so the window does not raise the stream a second step.
        assertTrue(vol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // One step up takes 5 to 6, and the ring follows.
        assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.mipmap.splas_5_light6, image(vol, R.id.iv_rosco));

        am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        am.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // Down from 1 reaches 0, which mutes the whole focused group, here ALL, so the alarm drops
        // too.
        assertTrue(vol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        idle(700);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("ALL is focused", 0, am.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(R.mipmap.splas_5_light0, image(vol, R.id.iv_rosco));
        assertEquals(R.mipmap.splas_5_mute_icon, image(vol, R.id.iv_ico_center));
    }

    @Test
    public void loopPlaysOnlyInTheForegroundAndTheArrowReleasesItAndCloses() {
        ActivityController<BoosterVolActivity> c = Robolectric.buildActivity(BoosterVolActivity.class).setup();
        BoosterVolActivity vol = c.get();
        // Reads the activity's player field directly.
        MediaPlayer first = vol.player;
        assertTrue(first.isPlaying());
        assertTrue(first.isLooping());

        // Pausing releases the player, leaving it at END.
        c.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Resume creates a new looping player rather than restarting the released one.
        c.resume();
        MediaPlayer loop = vol.player;
        assertNotSame(first, loop);
        assertTrue(loop.isPlaying());

        // The back arrow releases the player, clears the field and closes the screen.
        tap(vol, R.id.iv_flecha_booster);
        assertNull(vol.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());
        assertTrue(vol.isFinishing());
    }
}
