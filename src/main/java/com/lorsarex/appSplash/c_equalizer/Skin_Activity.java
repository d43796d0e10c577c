/*
 * Shows a skin picker with blue and orange options and stores the choice in the static
 * skinElegido, which Equalizer_Activity reads when it sets its images. Tapping either colour
 * records the value and reveals the ly_desp layout; doOk then starts the equalizer in a cleared
 * task. A banner ad loads after the layout is built.
 */
package com.lorsarex.appSplash.c_equalizer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bus.controller.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orhanobut.logger.Logger;

public class Skin_Activity extends AppCompatActivity {

	/**
	 * Starts at 0; 1 is blue and 2 is orange. The equalizer treats any value other than 1 as
	 * orange. Being static, the value lives only as long as the app process.
	 */
	public static int skinElegido;
	ImageView iv_blue,iv_orange,iv_ok;
	LinearLayout ly_desp;

	private AdView mAdView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is locked except on API 26, the same rule as the equalizer.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O)
		{
            	 this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        	 }
		this.onCreateMethodContent();

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	
	@Override
	public void onBackPressed() {
       if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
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
	
	protected void onBackPressedMethodContent() {
		// Opens Splash_3_Info_Activity without a transition animation and closes this screen.
		startActivity(new Intent(Skin_Activity.this,Splash_3_Info_Activity.class));
		overridePendingTransition(0, 0);
        finish();
	}
	
	protected void onCreateMethodContent() {
		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash_3_activity_skin);

		ly_desp = findViewById(R.id.ly_desp);
		iv_blue = findViewById(R.id.iv_blue);
		iv_orange = findViewById(R.id.iv_orange);
		iv_ok = findViewById(R.id.iv_ok);

		// Stays hidden until either colour is chosen.
		ly_desp.setVisibility(View.GONE);

		iv_blue.setOnClickListener(view -> doBlue());
		iv_orange.setOnClickListener(view -> doOrange());
		iv_ok.setOnClickListener(view -> doOk());
	}
	
	public void doBlue() {
		skinElegido = 1;
		ly_desp.setVisibility(View.VISIBLE);
	}
	
	public void doOrange() {
		skinElegido = 2;
		ly_desp.setVisibility(View.VISIBLE);
	}
	
	public void doOk() {
		Intent i = new Intent(Skin_Activity.this, Equalizer_Activity.class);
		// Clears the task so the new Equalizer_Activity is the only activity and sets its images
		// from skinElegido as it is created.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(0, 0);
        finish();
	}
}
