/*
 * Displays live battery readings (level, voltage, current, wattage, temperature, charge state,
 * power source, health, technology, design and remaining capacity) and offers buttons that open
 * store listings or a chart screen. onCreate binds the views and builds a battery broadcast
 * receiver; onStart registers it and onStop unregisters it, so the screen only updates while
 * visible. Each broadcast combines extras from the delivered intent, a freshly fetched sticky
 * battery intent and BatteryManager properties into formatted text. The update-check methods query
 * the in-app update API and fall back to opening the store listing when no flexible update can be
 * started.
 */
package com.velmevex.chargingpower;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/** Shows battery level, voltage, current, wattage, temperature, plus quick links. */
public class BatteryInfoActivity extends AppCompatActivity {

    /**
     * Created in intentFilterAndBroadcast during onCreate, then registered in onStart and
     * unregistered in onStop; it must exist before onStart runs.
     */
    BroadcastReceiver batteryBrodcast;
    IntentFilter intentFilter;
    Button donlodapp;
    Button chartbutn;
    Button gyroscope;
    private AdView mAdView;
    private AppUpdateManager appUpdateManager;
    /**
     * Request code handed to startUpdateFlowForResult so the update flow's result can be matched
     * in this activity.
     */
    private static final int UPDATE_REQUEST_CODE = 100;

    private TextView batteryLevelTextView;
    private TextView voltageTextView;
    private TextView temperatureTextView;
    private TextView currentTextView;
    private TextView statusTextView;
    private TextView healthTextView;
    private TextView batterywatTextView;
    private TextView technologyTextView;
    private TextView maxCapacityTextView;
    private TextView currentCapacityTextView;
    private TextView PoweSourceTextView;

    @SuppressLint({"MissingInflatedId", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info);
        // The completion listener is empty, so the banner request below is issued without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner declared in the layout is the one that receives the ad request.
        mAdView = findViewById(R.id.adView);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Used only by the checkAndUpdate methods, which compare the reported update availability
        // before starting a flexible update.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        donlodapp = findViewById(R.id.donlodapp);
        // Opens the store listing for a fixed package id through openPlayStore, which picks the
        // store app or the web page.
        donlodapp.setOnClickListener(v -> {
            openPlayStore("com.example.proximity");
        });
        gyroscope =  findViewById(R.id.gerscop);
        gyroscope.setOnClickListener(v -> {
            openPlayStore("com.example.gyroscopeSensor");
        });
        chartbutn=findViewById(R.id.chartbutn);
        // Launches the Chart activity on top of this one, so back returns here.
        chartbutn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BatteryInfoActivity.this,Chart.class);
                startActivity(intent);
            }
        });
        batteryLevelTextView = findViewById(R.id.batteryLevelTextView);
        voltageTextView = findViewById(R.id.voltageTextView);
        temperatureTextView = findViewById(R.id.temperatureTextView);
        currentTextView = findViewById(R.id.currentTextView);
        statusTextView = findViewById(R.id.statusTextView);
        healthTextView = findViewById(R.id.healthTextView);
        batterywatTextView = findViewById(R.id.watTextView);
        technologyTextView = findViewById(R.id.technology);
        maxCapacityTextView = findViewById(R.id.maxCapacity);
        currentCapacityTextView = findViewById(R.id.currentCapacityTextView);
        PoweSourceTextView = findViewById(R.id.PoweSourceTextView);
        // Only builds the receiver and filter; nothing is delivered until onStart registers them.
        intentFilterAndBroadcast();
    }



    private void intentFilterAndBroadcast(){
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryBrodcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Guards against any other action reaching this receiver, although the filter only
                // lists the battery-changed action.
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
                    IntentFilter intentFilterTem = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    // Passing a null receiver returns the current sticky battery intent without
                    // registering anything, giving an up-to-date snapshot alongside the delivered
                    // intent.
                    Intent batteryStatusTem = registerReceiver(null, intentFilterTem);

                    // الحصول على الحرارة من البطارية
                    int temperature = batteryStatusTem.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                    // The raw extra is in tenths of a degree Celsius, e.g. 325 becomes 32.5; a
                    // missing extra (-1) shows as -0.1.
                    float temperatureInCelsius = (float) temperature / 10;
                    String temperatureString = String.format(getString(R.string.dic1),temperatureInCelsius);
                    // تحويل الحرارة إلى فهرنهايت
                    float temperatureInFahrenheit = ((9 * ( temperatureInCelsius)) / 5) + 32;
                    String temperatureStringF = String.format(getString(R.string.dic1),temperatureInFahrenheit);
                    // Both values use the same dic1 format string, then get their unit suffixes
                    // appended.
                    temperatureTextView.setText(temperatureString+"°C /"+temperatureStringF+"°F");


                    // Status, health and technology are read from the snapshot only inside this
                    // branch; plugged is read from the delivered intent instead.
                    if (batteryStatusTem != null) {
                    // حالة الشحن
                        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                        // Only the AC, USB and wireless constants name a source; any other value,
                        // including -1 for a missing extra, is shown as Unplugged.
                        switch (plugged) {
                            case BatteryManager.BATTERY_PLUGGED_AC:
                                PoweSourceTextView.setText(R.string.AC_Charger);
                                break;
                            case BatteryManager.BATTERY_PLUGGED_USB:
                                 PoweSourceTextView.setText(R.string.USB);
                                break;
                            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                                 PoweSourceTextView.setText(R.string.Wireless);
                                break;
                            default:
                                PoweSourceTextView.setText(R.string.Unplugged);
                                break;
                            }
                         //حالة البطارية (Full، Not Charging، Discharging، إلخ).
                            int status = batteryStatusTem.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                        // A missing status extra yields -1 and falls through to Unknown.
                        switch (status) {
                            case BatteryManager.BATTERY_STATUS_CHARGING:
                                statusTextView.setText(R.string.Charging);
                                break;
                            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                                statusTextView.setText(R.string.Discharging);
                                break;
                            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                                statusTextView.setText(R.string.Not_Charging);
                                break;
                            case BatteryManager.BATTERY_STATUS_FULL:
                                statusTextView.setText(R.string.Full);
                                break;
                            default:
                                statusTextView.setText(R.string.Unknown);
                                break;
                            }

                            int health = batteryStatusTem.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);

                            // Health values other than the six listed, such as a missing extra
                            // (-1), are shown as Unknown.
                            switch (health) {
                                case BatteryManager.BATTERY_HEALTH_GOOD:
                                    healthTextView.setText(R.string.Good);
                                    break;
                                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                                    healthTextView.setText(R.string.Overheat);
                                    break;
                                case BatteryManager.BATTERY_HEALTH_DEAD:
                                    healthTextView.setText(R.string.Dead);
                                    break;
                                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                                    healthTextView.setText(R.string.Over_Voltage);
                                    break;
                                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                                    healthTextView.setText(R.string.Unspecified_Failure);
                                    break;
                                case BatteryManager.BATTERY_HEALTH_COLD:
                                    healthTextView.setText(R.string.Cold);
                                    break;
                                default:
                                    healthTextView.setText(R.string.Unknown);
                                    break;
                            }
                            // الحصول على نوع تقنية البطارية
                            String technology = batteryStatusTem.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                            // التأكد من وجود المعلومات
                            technologyTextView.setText(technology != null ? technology : "Unknown");


                        }
                    // The extra is in millivolts, so 4200 becomes 4.2 V; a missing extra gives 0,
                    // which also makes the wattage 0.
                    float voltage = (float) (intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) * 0.001);
                    String voltageString = String.format(getString(R.string.dic2),voltage);
                    BatteryManager batteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
                    // The raw current's units and sign differ between devices, so the branch below
                    // normalises it to milliamperes by manufacturer.
                    int current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                    int chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);

                    double currentFormatted;
                    // Lower-casing with Locale.ENGLISH keeps the substring checks independent of
                    // the device language.
                    if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")
                            || Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("huawei")
                            || Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("honor")
                            || Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("lenovo")) {
                        // This group's value is taken as already in milliamperes, e.g. 1500 stays
                        // 1500.
                        currentFormatted = current;
                    } else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("oppo")
                            || Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("realme")
                            || Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("oneplus")) {
                        // This group's value is taken as milliamperes with the opposite sign, e.g.
                        // -1500 becomes 1500.
                        currentFormatted = (current * -1);
                    } else {
                        // all other manufacturers report microamperes
                        currentFormatted = current * 0.001;
                    }

                    // Example for the default branch: a raw 1,500,000 becomes 1500.0 before
                    // formatting with dic0.
                    String currentString = String.format(getString(R.string.dic0),currentFormatted);
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // Milliamperes times volts divided by 1000 gives watts: 1500 mA at 4.2 V gives
                    // 6.3 W.
                    String watString = String.format(getString(R.string.dic1), (currentFormatted * voltage) / 1000);

                    // Level is the raw EXTRA_LEVEL number with a percent sign, so it assumes the
                    // level is already on a 0 to 100 scale.
                    batteryLevelTextView.setText(level+"%");
                    voltageTextView.setText(voltageString+" V");
                    currentTextView.setText(currentString+" MA");
                    batterywatTextView.setText(watString+" W");
                    // Recomputed on every battery broadcast, so the reflection call or file read
                    // runs each time.
                    String batteryCapacity = getBatteryDesignCapacity(context);
                    maxCapacityTextView.setText(batteryCapacity);
                    // chargeCounter is divided as an int before the float cast, so the fraction is
                    // dropped: 3,456,789 becomes 3456.
                    currentCapacityTextView.setText(String.format(getString(R.string.dic0),(float) (chargeCounter/1000))+" mAh");


                    }

            }
        };
    }

    /**
     * Registering for the sticky battery action makes the system deliver the last battery
     * broadcast right away, so the views fill as soon as the screen starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(batteryBrodcast,intentFilter);
    }

    /**
     * Returns the design capacity as text such as "4000 mAh", trying the platform's internal power
     * profile by reflection first, then a sysfs file, and finally "Not available".
     */
    private String getBatteryDesignCapacity(Context context) {
        try {
            // محاولة استخدام PowerProfile (الطريقة التقليدية)
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            // Any reflection failure, such as a missing class, constructor or method or a blocked
            // access, is caught below and moves on to the file fallback.
            Object powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(context);
            double batteryCapacity = (double) powerProfileClass.getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
            // The %.0f format rounds to a whole number, e.g. 3999.6 becomes "4000 mAh".
            return String.format("%.0f mAh", batteryCapacity);

        } catch (Exception e) {
            try {
                // محاولة قراءة من ملف النظام (طريقة بديلة)
                File capacityFile = new File("/sys/class/power_supply/battery/charge_full_design");
                // When the file is absent, control skips to the final "Not available" return.
                if (capacityFile.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(capacityFile));
                    // An empty file makes readLine return null, so parseDouble throws; the inner
                    // catch then leads to "Not available".
                    String capacity = reader.readLine();
                    reader.close();

                    // التحويل من ميكروأمبير ساعة إلى ملي أمبير ساعة
                    double capacityInMah = Double.parseDouble(capacity) / 1000.0;
                    // Example: a file value of 4000000 gives 4000.0 and is shown as "4000 mAh".
                    return String.format("%.0f mAh", capacityInMah);
                }
            } catch (Exception ex) {
                // إذا فشلت كلا المحاولتين
            }
        }
        return "Not available";
    }

    /**
     * Works like checkAndUpdate but always falls back to the fixed gyroscope listing through
     * openPlayStoregyroscope.
     */
    private void checkAndUpdategyroscope() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // A flexible update is started only when one is available and that type is allowed;
            // every other outcome opens the store listing instead.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            this,
                            UPDATE_REQUEST_CODE
                    );
                } catch (Exception e) {
                    // If starting the update flow throws, the user still reaches the listing.
                    openPlayStoregyroscope();
                }
            } else {
                openPlayStoregyroscope();
            }
        }).addOnFailureListener(e -> {
            openPlayStoregyroscope();
        });
    }
    /**
     * Same as openPlayStore with a fixed package id.
     */
    public void openPlayStoregyroscope() {
        try {
            // محاولة فتح Google Play Store
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.gyroscopeSensor"));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // في حالة فشل فتح Google Play، فتح رابط ويب
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gyroscopeSensor"));
            startActivity(webIntent);
        }
    }
    /**
     * Queries update info asynchronously; each path, whether success without a flexible update,
     * failure to start the flow or a failed query, ends in openPlayStore(id).
     */
    private void checkAndUpdate(String id) {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            this,
                            UPDATE_REQUEST_CODE
                    );
                } catch (Exception e) {
                    openPlayStore(id);
                }
            } else {
                openPlayStore(id);
            }
        }).addOnFailureListener(e -> {
            openPlayStore(id);
        });
    }
    /**
     * Tries the market scheme first so an installed store app handles it, and falls back to the
     * store's web page when no activity can open that scheme.
     */
    public void openPlayStore(String id) {
        try {
            // محاولة فتح Google Play Store
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+id));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // في حالة فشل فتح Google Play، فتح رابط ويب
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+id));
            // If no browser handles the web link either, this second startActivity call is not
            // caught.
            startActivity(webIntent);
        }
    }

    /**
     * Pairs with the registration in onStart so the receiver is registered once per visible period
     * and gets no broadcasts while the screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(batteryBrodcast);
    }

}
