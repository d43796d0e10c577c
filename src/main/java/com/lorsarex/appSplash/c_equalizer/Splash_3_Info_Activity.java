/*
 * Shows a full-screen, title-less page and waits for one tap, which replaces this screen with
 * Skin_Activity and finishes it. Back never goes forward. It leaves the app's task instead:
 * finishAndRemoveTask on API 21 and later, a plain finish before that.
 */
package com.lorsarex.appSplash.c_equalizer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.orhanobut.logger.Logger;

/**
 * Info screen of the equalizer. Its only button leads on to Skin_Activity.
 */
public class Splash_3_Info_Activity extends AppCompatActivity {

	ImageView iv_next_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; requesting it afterwards
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_3_activity_info);

		iv_next_info = findViewById(R.id.iv_next_info);
		iv_next_info.setOnClickListener(view -> lanzaSkin());
	}

	@Override
	public void onBackPressed() {
		// finishAndRemoveTask exists only from API 21 (LOLLIPOP), hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Logger.d("Finishandremovetask");
			finishAndRemoveTask();
		}
		else
		{
			Logger.d("Finish");
			finish();
		}
	}

	public void lanzaSkin() {
		// Skin_Activity becomes the only activity in a new task, so back from it doesn't return
		// here.
		Intent i = new Intent(Splash_3_Info_Activity.this, Skin_Activity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		// Finishing right after starting the intent marks this screen as finishing at once, so it
		// is gone even before the task is cleared.
		finish();
	}
}
