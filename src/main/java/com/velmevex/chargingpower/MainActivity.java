/*
 * Shows live battery level, voltage, current and power on one screen, with a banner ad and a
 * button that opens the battery info screen. onCreate looks up the views and builds a battery
 * broadcast receiver, which onStart registers and onStop unregisters, so updates only arrive while
 * the activity is visible. Each battery-changed broadcast reads voltage and status from the intent
 * and the instantaneous current from BatteryManager. It normalises the current by manufacturer,
 * derives power, and redraws the level, progress bar, colours and texts.
 */
package com.velmevex.chargingpower;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Built once in intentFilterAndBroadcast and shared by onStart and onStop, so the same
     * instance is registered and unregistered.
     */
    BroadcastReceiver batteryBrodcast;
    IntentFilter intentFilter;
    TextView wat,notText,level,currentNowt,volteg;
    int pp;
    ConstraintLayout box2,box3_1,box3_2;
    ProgressBar progressBarCC;
    private AdView mAdView;
    Button batteryInfoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The completion listener is empty, so nothing waits for initialisation before the ad
        // request below.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        volteg = findViewById(R.id.tx2);
        wat = findViewById(R.id.t8);
        currentNowt = findViewById(R.id.tx6);
       // The receiver only touches the views when it runs, and it is registered in onStart after
       // onCreate has finished, so the views found below are assigned by then.
       intentFilterAndBroadcast();
        box2 = findViewById(R.id.constraintLayout);
        box3_1 = findViewById(R.id.box3_1);

        box3_2 = findViewById(R.id.box3_2);
        notText = findViewById(R.id.notidmult);
        level = findViewById(R.id.level);
        progressBarCC = findViewById(R.id.progressBar1);
        batteryInfoButton = findViewById(R.id.batteryInfoButton);
        batteryInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BatteryInfoActivity.class);
                startActivity(intent);
            }
        });

}

    private void intentFilterAndBroadcast() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryBrodcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the battery-changed action is handled, matching the single action in the
                // filter.
                if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
                {
                    int statCharge = intent.getIntExtra(BatteryManager.EXTRA_STATUS,-1);
                    // The voltage extra is in millivolts, so 4200 becomes 4.2 V; a missing extra
                    // gives 0.
                    float volC = (float) (intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0)*0.001);
                    String volStr = String.format(getString(R.string.dic2),volC);
                    BatteryManager mBatteryManager =
                            (BatteryManager)getSystemService(Context.BATTERY_SERVICE);
                    // The current is in microamperes, and its sign and scale vary between devices,
                    // so the branches below normalise it.
                    int currentRaw =
                            mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                    double currentNow = currentRaw;
                    double scaledCurrent;

                    // currentNow keeps the magnitude of the raw reading, used as a fallback when
                    // the scaled value is out of range.
                    if(currentRaw<0){
                        currentNow = (currentRaw*-1);
                    }
                    // Vendors report the current in different units and signs
                    if(android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("huawei") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("honor") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("lenovo"))
                    {

                        scaledCurrent = currentRaw;

                    }else if(android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("oppo") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("realme") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("oneplus"))
                    {

                        scaledCurrent = (currentRaw*-1);

                    }
                    else if(android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("pixel") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("google") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("tecno") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("nokia") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("infinix") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("sony") || android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("ulefone")) {
                        scaledCurrent = 0.001 * currentRaw;
                    }
                    else if(android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("motorola")) {
                        scaledCurrent = 0.000001 * currentRaw;
                    }else {

                        scaledCurrent = -0.001*currentRaw;
                    }

                    // A result above 30000 is treated as still unscaled, so the magnitude is
                    // rescaled by size. For example, 1500000 exceeds 100000 and becomes 1500.
                    if(scaledCurrent>30000)
                    {
                        if(currentNow>100000000) {
                            scaledCurrent = 0.000001 * currentNow;

                        }else if(currentNow>100000){
                            scaledCurrent = 0.001 * currentNow;
                        }else {
                            scaledCurrent = currentNow;
                        }
                    }
                    // A large negative result falls back to the rescaled magnitude. For example, a
                    // raw 2000000 negated to -2000000 becomes 2000. A magnitude of 100000 or less
                    // stays unscaled here. Otherwise the scaled value is used as it stands.
                    if(scaledCurrent<-3000) {
                        if(currentNow>100000000) {
                            currentNow = 0.000001 * currentNow;

                        }else if(currentNow>100000){
                            currentNow = 0.001 * currentNow;
                        }

                    }else {
                        currentNow = scaledCurrent;
                    }
                    String cur = String.format(getString(R.string.dic0),currentNow);
                    int mLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // Power in watts is volts times milliamps over 1000, for example 4.2 × 1500 /
                    // 1000 = 6.3.
                    double pw = (volC*currentNow/1000);
                    String powerString = String.format(getString(R.string.dic1),pw);
                    level.setText(mLevel+ "%");
                    // The level extra is shown directly as progress, so the bar's maximum is
                    // assumed to match the percentage scale.
                    progressBarCC.setProgress(mLevel);
                    if(BatteryManager.BATTERY_STATUS_CHARGING==statCharge)
                    {

                        box2.setBackground(getDrawable(R.drawable.bix2));
                        volteg.setText(volStr + " V");
                        currentNowt.setText(cur+" MA");
                        wat.setText(powerString+" W");
                        // When charging, a positive current gets the charging colour; zero or
                        // negative gets the level colour.
                        if(currentNow>0) {
                            level.setTextColor(getColor(R.color.textincharg));
                            wat.setTextColor(getColor(R.color.textincharg));
                        }else {

                            wat.setTextColor(getColor(R.color.levelcolor));
                            level.setTextColor(getColor(R.color.levelcolor));

                        }
                    }


                    else {
                        // When not charging, the power text is replaced by a fixed message while
                        // current and voltage are still shown.
                        wat.setText(R.string.no_charg);
                        box2.setBackground(getDrawable(R.drawable.box2nocharg));
                        wat.setTextColor(getColor(R.color.titilColText));
                        level.setTextColor(getColor(R.color.textcolorback));
                        pp = 0;
                        currentNowt.setText(cur+" MA");
                        volteg.setText(volStr+" V");

                    }

                }
            }
        };

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the receiver active only between
        // these two callbacks.
        registerReceiver(batteryBrodcast,intentFilter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(batteryBrodcast);
    }
}
