/*
 * Menu of the volume section, where two buttons open the volume booster or the equalizer. On
 * creation it may also ask the user to allow the app in the phone maker's protected-apps settings.
 * A single pulsado flag lets only the first tap on either button launch anything, since the launch
 * also finishes this activity. The Xiaomi and Huawei prompts each keep a do-not-show-again flag in
 * their own preference file, written as soon as the checkbox changes. After the layout is built,
 * an interstitial is requested and shown once loaded, and a banner ad is loaded.
 */
package com.lorsarex.appSplash.e_volumebooster;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.bus.controller.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lorsarex.appSplash.c_equalizer.Equalizer_Activity;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class BoosterMenuActivity extends AppCompatActivity {
    //TODO PARA PONER LA BARRA DE BANNERS
    private AdView mAdView;

    //TODO PARA ADMOB
    private InterstitialAd AdInterstitial;

    private ImageView iv_bt_booster;
    private ImageView iv_bt_equalizer;
    /**
     * Shared by both buttons. Once it is set, further taps are ignored, and nothing resets it.
     */
    private boolean pulsado;

    /**
     * Preference file names and the flag key used by the two prompts. The Huawei prompt uses the
     * first file and the Xiaomi prompt the second, and both store the flag under the same key.
     */
    private static final String SHARED_PREFS_KEY_PROTECTED_APPS = "ProtectedApps";
    private static final String SHARED_PREFS_KEY_PROTECTED_APPS_XIAOMI = "ProtecteXiaomidApps";
    private static final String SHARED_PREFS_KEY_PROTECTED_APPS_MSG = "skipProtectedAppsMessage";

    //--------------------------------------------------------------------------------------

    protected void onCreateMethodContent() {
        // Window calls come before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_5_activity_booster_menu);

        pulsado=false;

        iv_bt_booster=findViewById(R.id.iv_bt_booster);
        // pulsado is set before launching, so a quick second tap on either button cannot start a
        // second screen.
        iv_bt_booster.setOnClickListener(v -> {
            if (!pulsado) {
                pulsado = true;
                lanza_booster();
            }
        });

        iv_bt_equalizer=findViewById(R.id.iv_bt_equalizer);
        iv_bt_equalizer.setOnClickListener(v -> {
            if (!pulsado) {
                pulsado = true;
                lanza_equalizador();
            }
        });

        // Each prompt checks its own "do not show again" flag (Xiaomi also the maker), so
        // usually neither shows.
        ifXiaomiAlert();
        ifHuaweiAlert();
    }

    protected void onBackPressedMethodContent() {
        // Returns to the warning screen without animation and closes this menu.
        startActivity(new Intent(BoosterMenuActivity.this, WarningActivity.class));
        overridePendingTransition(0,0);
        finish();
    }

    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("Finishandremovetask");
            finishAndRemoveTask();
        } else {
            Logger.d("Finish");
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Inflates the layout and may open a prompt dialog before the ads are set up; the banner
        // lookup depends on that layout.
        onCreateMethodContent();

        //InicializarAdMobId
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adload();

        mAdView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    //TODO PARA ADMOB
    private void adload() {
        // Creates a new interstitial per call and shows it from onAdLoaded. A failed load only
        // logs, and the menu stays open.
        AdInterstitial = new InterstitialAd(BoosterMenuActivity.this);
        // set the ad unit ID
        AdInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        AdInterstitial.loadAd(adRequest);
        AdInterstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                AdInterstitial.show();
            }
            public void onAdFailedToLoad(int errorCode) {
                // A failed load, e.g. offline, leaves this screen open.
                Logger.d("Admob onfailed open cross");
            }

            public void onAdClosed() {
            }
        });
    }

    //----		LANZA BOOSTER	---------------------------------//
    public void lanza_booster(){
        Intent intent = new Intent(this, BoosterVolActivity.class);
        // The booster becomes the root of a new, cleared task, and finish() closes this menu; the
        // equalizer launch below works the same way.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        finish();
    }
    //----		LANZA EQUALIZADOR	---------------------------------//
    public void lanza_equalizador(){
        Intent intent = new Intent(this, Equalizer_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        finish();
    }

    public void ifXiaomiAlert() {
        SharedPreferences miui = getSharedPreferences(SHARED_PREFS_KEY_PROTECTED_APPS_XIAOMI, MODE_PRIVATE);
        // Returns unless the maker string equals xiaomi ignoring case, and also returns when the
        // user has already asked not to see the prompt.
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return;
        }else if(miui.getBoolean(SHARED_PREFS_KEY_PROTECTED_APPS_MSG, false)){
            return;
        }
        final SharedPreferences.Editor ed = miui.edit();

        // Toggling the checkbox stores the flag at once, whichever dialog button is pressed
        // afterwards, so unticking it again brings the prompt back.
        final AppCompatCheckBox dontShowAgain = new AppCompatCheckBox(this);
        dontShowAgain.setText("Do not show again");
        dontShowAgain.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ed.putBoolean(SHARED_PREFS_KEY_PROTECTED_APPS_MSG, isChecked);
            ed.apply();
        });

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Xiaomi Protected Apps")
                .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n",
                        getString(R.string.app_name)))
                .setView(dontShowAgain)
                .setPositiveButton("Protected Apps", (arg0, arg1) -> {
                    //OPEN THE XIAOMI PROTECTED APPS SETTINGS
                    Intent intent = new Intent();
                    // Explicit component of the security center's autostart screen. The start is
                    // wrapped in a catch, so a device without that activity only prints a stack
                    // trace.
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void ifHuaweiAlert() {
        final SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_KEY_PROTECTED_APPS, MODE_PRIVATE);
        // Unlike the Xiaomi prompt, no maker check is made here; whether the dialog shows depends
        // only on whether the Huawei activity resolves.
        if(prefs.getBoolean(SHARED_PREFS_KEY_PROTECTED_APPS_MSG, false)) {
            return;
        }
        final SharedPreferences.Editor ed = prefs.edit();

        final Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");

        // The dialog is shown only when the protected-apps activity resolves on this device.
        if (isCallable(intent)) {
            final AppCompatCheckBox dontShowAgain = new AppCompatCheckBox(this);
            dontShowAgain.setText("Do not show again");
            dontShowAgain.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ed.putBoolean(SHARED_PREFS_KEY_PROTECTED_APPS_MSG, isChecked);
                ed.apply();
            });

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Huawei Protected Apps")
                    .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n",
                            getString(R.string.app_name)))
                    .setView(dontShowAgain)
                    .setPositiveButton("Protected Apps", (dialog, which) -> huaweiProtectedApps())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            // When the activity cannot be resolved, the flag is set to true, so later launches
            // skip the lookup entirely.
            ed.putBoolean(SHARED_PREFS_KEY_PROTECTED_APPS_MSG, true);
            ed.apply();
        }
    }

    private void huaweiProtectedApps() {
        try {
            // The activity is started through the shell am command rather than startActivity. From
            // API 17 the current user's serial is appended with --user, and an IOException from
            // exec is ignored.
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                cmd += " --user " + getUserSerial();
            }
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }

    private boolean isCallable(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the check to activities that accept the default category, as
        // startActivity needs. The result is true when at least one activity matches.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private String getUserSerial() {
        //noinspection ResourceType
        Object userManager = getSystemService(Context.USER_SERVICE);
        // Returns an empty string when no user service is available or when any reflective step
        // fails.
        if (null == userManager) return "";

        try {
            // Looks up Process.myUserHandle and UserManager.getSerialNumberForUser by name through
            // reflection and calls them; for example, a serial of 0 yields the string "0".
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", (Class<?>[]) null);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[]) null);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            if (userSerial != null) {
                return String.valueOf(userSerial);
            } else {
                return "";
            }
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException ignored) {
        }
        return "";
    }
}
