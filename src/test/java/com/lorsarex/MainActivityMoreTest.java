/*
 * Robolectric test of the launcher screen. Each of the five buttons is paired by index with the
 * activity it should open. For every pair, a fresh launcher is built so an earlier click or finish
 * does not carry over. The test checks the started class, that the new-root-task flags are set,
 * and that the launcher is finishing.
 */
package com.lorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bus.controller.R;
import com.lorsarex.appSplash.a_wifispeed.Splash_1_MainMenu;
import com.lorsarex.appSplash.b_videoplayer.Splash_2_MenuPrincipal_Activity;
import com.lorsarex.appSplash.c_equalizer.Splash_3_Info_Activity;
import com.lorsarex.appSplash.d_batterysaver.Splash_4_MenuPrincipal_Activity;
import com.lorsarex.appSplash.e_volumebooster.Splash_5_InfomaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMoreTest {

    @Test
    public void eachButtonOpensItsAppAsRootOfANewTaskAndTheLauncherFinishes() {
        int[] buttons = {R.id.imgBtnAppSplash1, R.id.imgBtnAppSplash2, R.id.imgBtnAppSplash3,
                R.id.imgBtnAppSplash4, R.id.imgBtnAppSplash5};
        Class<?>[] apps = {Splash_1_MainMenu.class, Splash_2_MenuPrincipal_Activity.class,
                Splash_3_Info_Activity.class, Splash_4_MenuPrincipal_Activity.class,
                Splash_5_InfomaActivity.class};
        int newRootTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        for (int i = 0; i < buttons.length; i++) {
            Activity launcher = Robolectric.buildActivity(MainActivityMore.class).setup().get();
            launcher.findViewById(buttons[i]).performClick();

            // Pops the intent the click started; it would be null if the click started nothing.
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(apps[i].getName(), started.getComponent().getClassName());
            // Masking compares only the two required bits, so any extra flag such as CLEAR_TOP
            // does not fail the check.
            assertEquals(newRootTask, started.getFlags() & newRootTask);
            assertTrue(launcher.isFinishing());
        }
    }
}
