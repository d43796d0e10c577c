/*
 * A full-screen warning page that moves on exactly once. The first tap sets pulsado and launches
 * BoosterMenuActivity as the root of a fresh task, then finishes this screen. pulsado is reset in
 * onCreate, so a recreated page accepts one tap again. Back leaves the app instead of moving
 * forward.
 */
package com.lorsarex.appSplash.e_volumebooster;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.orhanobut.logger.Logger;

/**
 * Warns that loud volume can harm hearing and speakers. Its only button leads on to
 * BoosterMenuActivity.
 */
public class WarningActivity extends AppCompatActivity {

    private ImageView iv_next_warning;
    /**
     * Set on the first tap so a quick second tap can't launch the menu twice.
     */
    private boolean pulsado;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every version except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_5_activity_warning);

        pulsado=false;

        iv_next_warning=findViewById(R.id.iv_next_warning);
        iv_next_warning.setOnClickListener(v -> {
            // Any later tap, even one that arrives before finish takes effect, is ignored.
            if (!pulsado) {
                pulsado = true;
                lanza_menu();
            }
        });
    }

    /**
     * Back closes this screen. On API 21 and later the task is also removed from recents.
     */
    public void onBackPressed() {
        // finishAndRemoveTask exists only from API 21, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("Finishandremovetask");
            finishAndRemoveTask();
        } else {
            Logger.d("Finish");
            finish();
        }
    }

    //----		LANZA MENU	---------------------------------//
    public void lanza_menu(){
        // BoosterMenuActivity becomes the only activity in a new task.
        Intent intent = new Intent(this, BoosterMenuActivity.class);
        // CLEAR_TASK acts only together with NEW_TASK; combined, they leave the menu alone in its
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        finish();
    }
}
