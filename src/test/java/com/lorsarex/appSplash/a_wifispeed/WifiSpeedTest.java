/*
 * Robolectric tests of the Wi-Fi speed module: its menu, its network settings screen and its speed
 * gauge. The helpers read which resource an ImageView was drawn from and check that a screen hands
 * over to the next as the root of a new task. SpeedTest samples on a background task, hilo, that
 * loops while vivo is true. The gauge tests therefore feed a link speed through the shadow
 * WifiManager and pump the main looper until the label shows it. Keeping the activity in speedTest
 * lets @After stop that loop whatever the test outcome.
 */
package com.lorsarex.appSplash.a_wifispeed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bus.controller.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/** Jobs 2-4: the Wi-Fi speed menu, its network settings and its speed test. */
@RunWith(RobolectricTestRunner.class)
public class WifiSpeedTest {

    /**
     * Set only by the gauge tests; it stays null elsewhere, so stopSampling does nothing there.
     */
    private SpeedTest speedTest;

    @After
    public void stopSampling() throws Exception {
        // The sampling loop spins until vivo is false; end it even when a test failed midway.
        if (speedTest != null) {
            speedTest.vivo = false;
            // Waits at most 5 s for the task to return and throws TimeoutException otherwise, so a
            // loop that ignores vivo fails the run instead of hanging it.
            sampler().get(5, SECONDS);
        }
    }

    /** The sampling task; its class is private, so it is seen as a plain AsyncTask. */
    private AsyncTask<?, ?, ?> sampler() {
        return (AsyncTask<?, ?, ?>) speedTest.hilo;
    }

    private static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so this also proves the button
        // is wired.
        assertTrue(a.findViewById(id).performClick());
    }

    private static int image(Activity a, int id) {
        // Reports the resource id the drawable was inflated from, so it can be compared with
        // mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The next started activity is cls, as root of a new task, and a has finished. */
    private static void assertOpensInNewTask(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only the two required bits are compared; other flags may also be set.
        assertEquals(flags, i.getFlags() & flags);
        assertTrue(a.isFinishing());
    }

    // Job 2

    @Test
    public void menuOpensNetworkSettingOrSpeedTestAsRootOfNewTask() {
        Splash_1_MainMenu menu = Robolectric.buildActivity(Splash_1_MainMenu.class).setup().get();
        // Runs the pending main-thread work first, so a failed ad callback has had its chance to
        // close the menu.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a failed ad load must not close the menu", menu.isFinishing());
        click(menu, R.id.img_btn_network);
        assertOpensInNewTask(menu, NetworkSetting.class);

        // A fresh menu is needed because the first one has already finished.
        menu = Robolectric.buildActivity(Splash_1_MainMenu.class).setup().get();
        click(menu, R.id.img_btn_speed);
        assertOpensInNewTask(menu, SpeedTest.class);
    }

    // Job 3

    @Test
    public void networkSettingTogglesModePanelAndOk() {
        NetworkSetting s = Robolectric.buildActivity(NetworkSetting.class).setup().get();

        // Data starts off. Each tap flips it: off, on, off.
        assertEquals(R.mipmap.splas_1_activatedata_off, image(s, R.id.img_btn_activate_g));
        click(s, R.id.img_btn_activate_g);
        assertEquals(R.mipmap.splas_1_activatedata_on, image(s, R.id.img_btn_activate_g));
        click(s, R.id.img_btn_activate_g);
        assertEquals(R.mipmap.splas_1_activatedata_off, image(s, R.id.img_btn_activate_g));
        click(s, R.id.img_btn_roaming);
        assertEquals(R.mipmap.splas_1_activateroaming_on, image(s, R.id.img_btn_roaming));

        View panel = s.findViewById(R.id.ll_network_mode);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        click(s, R.id.img_btn_networkmode);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Tapping auto, then wcdma, then gsm leaves only gsm on. Each mode turns the others off.
        click(s, R.id.img_btn_auto);
        click(s, R.id.img_btn_wcdma);
        click(s, R.id.img_btn_gsm);
        assertEquals(R.mipmap.splas_1_gsm_on, image(s, R.id.img_btn_gsm));
        assertEquals(R.mipmap.splas_1_auto_off, image(s, R.id.img_btn_auto));
        assertEquals(R.mipmap.splas_1_wcdma_off, image(s, R.id.img_btn_wcdma));
        // A second tap on the mode that is on turns it off, leaving no mode on.
        click(s, R.id.img_btn_gsm);
        assertEquals(R.mipmap.splas_1_gsm_off, image(s, R.id.img_btn_gsm));

        click(s, R.id.img_btn_cancel_network);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        click(s, R.id.img_btn_ok_settings);
        assertOpensInNewTask(s, Splash_1_MainMenu.class);
    }

    @Test
    public void modeTurnedOffByAnotherComesBackOnAtFirstTap() {
        NetworkSetting s = Robolectric.buildActivity(NetworkSetting.class).setup().get();
        click(s, R.id.img_btn_networkmode);

        click(s, R.id.img_btn_auto);
        click(s, R.id.img_btn_gsm);
        // auto was turned off by gsm, yet one tap is enough to turn it on again; no extra tap is
        // spent on a stale state.
        click(s, R.id.img_btn_auto);
        assertEquals(R.mipmap.splas_1_auto_on, image(s, R.id.img_btn_auto));
        assertEquals(R.mipmap.splas_1_gsm_off, image(s, R.id.img_btn_gsm));

        click(s, R.id.img_btn_wcdma);
        click(s, R.id.img_btn_gsm);
        click(s, R.id.img_btn_wcdma);
        assertEquals(R.mipmap.splas_1_wcdma_on, image(s, R.id.img_btn_wcdma));
        assertEquals(R.mipmap.splas_1_auto_off, image(s, R.id.img_btn_auto));
    }

    @Test
    public void togglesShownOffAfterReturnTurnOnAtFirstTap() {
        ActivityController<NetworkSetting> c = Robolectric.buildActivity(NetworkSetting.class).setup();
        NetworkSetting s = c.get();
        click(s, R.id.img_btn_activate_g);
        click(s, R.id.img_btn_roaming);

        // A full stop-and-return cycle. Afterwards the images show off, and the taps that follow
        // must agree with those images.
        c.pause().stop().restart().start().resume();
        assertEquals(R.mipmap.splas_1_activatedata_off, image(s, R.id.img_btn_activate_g));
        assertEquals(R.mipmap.splas_1_activateroaming_off, image(s, R.id.img_btn_roaming));

        click(s, R.id.img_btn_activate_g);
        click(s, R.id.img_btn_roaming);
        assertEquals(R.mipmap.splas_1_activatedata_on, image(s, R.id.img_btn_activate_g));
        assertEquals(R.mipmap.splas_1_activateroaming_on, image(s, R.id.img_btn_roaming));
    }

    // Job 4

    private static void setLinkSpeed(int mbps) {
        // The link speed is given in Mbps.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setLinkSpeed(mbps);
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // SpeedTest reads this connection info on every sample, so changing it in mid-test changes
        // the next reading.
        shadowOf(wm).setConnectionInfo(info);
    }

    /** Runs the posted updates until the label reads text, then checks the needle. */
    private void assertShows(String text, float rotation) throws InterruptedException {
        TextView label = speedTest.findViewById(R.id.txt_velocidad);
        // Tries for up to 600 x 5 ms = 3 s. The sleep gives the background task time to post, and
        // idle runs what it posted.
        for (int n = 0; n < 600 && !text.contentEquals(label.getText()); n++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, label.getText().toString());
        // The 0.01 degree tolerance absorbs float rounding.
        assertEquals(rotation, speedTest.findViewById(R.id.img_aguja).getRotation(), 0.01f);
    }

    @Test
    public void speedTestShowsLinkSpeedAndOkStopsSampling() throws Exception {
        setLinkSpeed(72);
        speedTest = Robolectric.buildActivity(SpeedTest.class).setup().get();

        // 72 Mbps lies in 50..100: 135 + 22 * 0.9 degrees on the 225 rest position.
        assertShows("72Mbps", 225 + 154.8f);

        click(speedTest, R.id.img_btn_ok_speed);
        // The task's result is TRUE once its loop has ended, so OK must stop sampling before
        // handing over.
        assertEquals(Boolean.TRUE, sampler().get(5, SECONDS));
        assertOpensInNewTask(speedTest, Splash_1_MainMenu.class);
    }

    @Test
    public void backStopsSamplingSoTheNextSpeedTestShowsTheNewSpeed() throws Exception {
        setLinkSpeed(54);
        speedTest = Robolectric.buildActivity(SpeedTest.class).setup().get();
        assertShows("54Mbps", 225 + 138.6f);   // 50..100: 135 + 4 * 0.9
        // Back must end the loop too. Otherwise the old sampler could keep posting its stale
        // value.
        speedTest.onBackPressed();
        assertEquals(Boolean.TRUE, sampler().get(5, SECONDS));

        setLinkSpeed(130);   // 100..200: 180 + 30 * 0.45
        // A new instance replaces the old one in speedTest, so @After stops this sampler; the old
        // one has already returned.
        speedTest = Robolectric.buildActivity(SpeedTest.class).setup().get();
        assertShows("130Mbps", 225 + 193.5f);
    }

    @Test
    public void destroyStopsSampling() throws Exception {
        setLinkSpeed(54);
        ActivityController<SpeedTest> c = Robolectric.buildActivity(SpeedTest.class).setup();
        speedTest = c.get();
        // Destroying the screen without OK or Back still ends the loop.
        c.pause().stop().destroy();
        assertEquals(Boolean.TRUE, sampler().get(5, SECONDS));
    }

    @Test
    public void needleAngleFollowsEachSpeedRange() throws Exception {
        // Every range checked here adds 45 degrees over its span: 10 x 4.5, 20 x 2.25, 50 x 0.9,
        // 100 x 0.45 and 300 x 0.15. One activity serves the whole test, so each setLinkSpeed is
        // picked up by the running sampler.
        setLinkSpeed(0);
        speedTest = Robolectric.buildActivity(SpeedTest.class).setup().get();
        assertShows("0Mbps", 225f);   // the rest position

        setLinkSpeed(10);    // end of 0..10: 10 * 4.5
        assertShows("10Mbps", 225 + 45f);
        setLinkSpeed(20);    // 10..30: 45 + 10 * 2.25
        assertShows("20Mbps", 225 + 67.5f);
        setLinkSpeed(250);   // 200..500: 225 + 50 * 0.15
        assertShows("250Mbps", 225 + 232.5f);
        setLinkSpeed(866);   // above 500: pinned at 270
        assertShows("866Mbps", 225 + 270f);
        // The label shows -1 as it is, but the needle goes to rest.
        setLinkSpeed(-1);    // unknown, Wi-Fi off: the rest position
        assertShows("-1Mbps", 225f);
    }
}
