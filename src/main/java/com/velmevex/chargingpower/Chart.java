/*
 * Shows live battery readings as text and as five rolling line charts: temperature, current,
 * power, charge counter and charge level. A battery broadcast receiver, registered in onStart and
 * unregistered in onDestroy, reads voltage, current, charge counter and level. It updates the text
 * views and stores the latest numbers in fields. A Handler runs one updater that each second
 * copies those fields, plus a freshly read temperature, into bounded entry lists and rebuilds each
 * chart's data. A spinner sets a shared X-axis maximum that also serves as every list's window
 * size, and a switch decides whether sampling continues while the activity is paused.
 */
package com.velmevex.chargingpower;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Chart extends AppCompatActivity {

    /**
     * The five charts share one styling and one X range; the charge chart's X maximum is also read
     * back as the window length for all entry lists, so the five maxima have to change together.
     */
    private LineChart batteryTempChart;
    private LineChart ampChart;
    private LineChart wattChart;
    private LineChart capacityChart;
    private LineChart batteryChargeChart;

    private TextView batteryTempTextView;
    private TextView amp;
    private TextView wat;
    private TextView per;

    private RadioGroup temperatureUnitGroup;
    /**
     * Set by the unit radio group and read by convertTemperature and the temperature label; a
     * change affects only new points, not those already in batteryTempEntries.
     */
    private boolean isFahrenheit = false;
    /**
     * One list per chart, each holding at most the current window of points with x running
     * 0..size-1; addEntryWithLimit is the only code that grows or trims them.
     */
    private List<Entry> batteryTempEntries = new ArrayList<>();
    private List<Entry> ampEntries = new ArrayList<>();
    private List<Entry> wattEntries = new ArrayList<>();

    private List<Entry> capacityEntries = new ArrayList<>();
    private List<Entry> batteryChargeEntries = new ArrayList<>();

    LinearLayout spinnerContainer;
    Spinner rangeSpinner;

    /**
     * Latest readings written by the battery receiver and sampled by the updater each second; they
     * stay 0 until the first broadcast is handled, so the first chart points can be zeros.
     */
    private double wattValue;
    private double milliAmpValue;
    /**
     * Holds the charge counter divided by 1000 with integer division, e.g., 3456789 becomes 3456.
     */
    private double capacityValue;

    private double levelValue;

    private TextView capacityText;

    private Switch wakeLockSwitch;
    private PowerManager.WakeLock wakeLock;

    private int samplingMode =2;

    private AdView mAdView;


    /**
     * Initial X-axis maximum and so the initial window: 60 one-second samples, about a minute of
     * history, until the spinner picks another range.
     */
    private static final int MAX_ENTRIES = 60;
    /**
     * Created with no looper argument while the activity is being built, so it posts to that
     * thread's queue and the updater's chart edits run there.
     */
    private final Handler handler = new Handler();

    /**
     * Each run appends one point to each of the five lists and redraws, then reposts itself 1000
     * ms later; the chain ends only when removeCallbacks in onPause or onDestroy drops the pending
     * post.
     */
    private final Runnable chartUpdater = new Runnable() {
        @Override
        public void run() {


            updateBatteryTemp();

            updateAmpChart();
            updateWattChart();
            updateCapacityChart();
            updateBatteryChargeChart();

            handler.postDelayed(this, 1000);  // تحديث كل ثانية
        }
    };



    /**
     * Built in onCreate and registered in onStart; designCapacity is refreshed on every broadcast
     * the receiver handles.
     */
    BroadcastReceiver batteryBrodcast;
    IntentFilter intentFilter;
    private String designCapacity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // The banner view comes from the layout, and the request built below is loaded into that
        // view.
        mAdView=findViewById(R.id.adView);

        AdView adView;

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);






        batteryTempChart = findViewById(R.id.battery_temp_chart);
        ampChart= findViewById(R.id.ampar_chart);
        wattChart= findViewById(R.id.wattext_chart);
        capacityChart= findViewById(R.id.capasty_chart);
        batteryChargeChart= findViewById(R.id.percenttest_chart);

        batteryTempTextView = findViewById(R.id.battery_temp_text);
        temperatureUnitGroup = findViewById(R.id.temperature_unit_group);
        amp = findViewById(R.id.ampeartext);
        wat = findViewById(R.id.wattext);
        per = findViewById(R.id.percenttest);
        capacityText = findViewById(R.id.capasty);
        // Must run here, before onStart, which registers the receiver and filter this method
        // creates.
        intentFilterAndBroadcast();

        batteryChargeEntries=new ArrayList<>();
        rangeSpinner = findViewById(R.id.xAxisRangeSpinner);
        spinnerContainer = findViewById(R.id.spinner_container);
        wakeLockSwitch=findViewById(R.id.wakeLockSwitch);

        // The switch only flips samplingMode; nothing is started or stopped until the next onPause
        // reads it.
        wakeLockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
            {
                // onPause reads samplingMode to decide whether sampling stops.
                samplingMode=1;
            }else
                {
                samplingMode=2;
            }
        });





        // The charts' X axes start at 0..MAX_ENTRIES from their setup methods; any spinner
        // selection replaces that maximum on all five through updateChartXAxis.
        setupSpinner();
        setupBatteryTempChart();
        setupAmpChart();
        setupWattChart();
        setupCapacityChart();
        setupBatteryChargeChart();




        temperatureUnitGroup.setOnCheckedChangeListener((group, checkedId) ->
        {
            // Calling updateBatteryTemp here adds an extra point outside the one-second cadence so
            // the label shows the new unit at once; older points keep the unit they were recorded
            // in, so the line can jump.
            isFahrenheit = checkedId == R.id.radio_fahrenheit;
            updateBatteryTemp();
        });


    }

    /**
     * The receiver created here turns each battery change broadcast into display strings and
     * leaves the numeric results in the fields the chart updater samples.
     */
    private void intentFilterAndBroadcast()
    {
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryBrodcast = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context ctx, Intent intent)
            {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
                {
                    float volts=0;
                    double mA_value =0;
                    int chargeCounter=0;
                    String mA=null,wattString=null;

                    // EXTRA_VOLTAGE is in millivolts, so 4200 becomes 4.2 V; a missing extra gives
                    // 0 V and therefore 0 W below.
                    volts = (float)(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)*0.001);
                    String voltage=String.format(getString(R.string.dic2),volts);
                    BatteryManager mBatteryManager = (BatteryManager)
                            getSystemService(Context.BATTERY_SERVICE);
                    // Current and charge counter are queried from BatteryManager when the
                    // broadcast is handled, not taken from the intent.
                    mA_value = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                    chargeCounter = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);

                    // The lowercased manufacturer name, lowercased in an English locale so device
                    // language can't change the match, picks the current conversion: the first
                    // group of names keeps the value as reported, the second flips its sign, and
                    // every other device, whether matched by the later checks or not, is
                    // multiplied by 0.001, so 1500000 becomes 1500.
                    if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")||Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("huawei")||Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("honor")||Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("lenovo")) {
                        mA_value=mA_value;
                    }else {
                        if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("oppo")||Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("realme")||Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("oneplus")) {
                            mA_value=(-1 * (mA_value));
                        }else {
                            if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("pixel")||Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("google")||Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("tecno")||Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("nokia")) {
                                mA_value=(mA_value*0.001);
                            }else {
                                if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("infinix")) {
                                    mA_value=(mA_value*0.001);
                                } else {
                                    mA_value=(mA_value*0.001);

                                }


                            }

                        }

                    }
                    mA=String.format(getString(R.string.dic0),mA_value);

                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // Volts times milliamps over 1000 gives watts: 4.2 V and 1500 mA give 6.3 W; a
                    // negative current gives negative watts.
                    double watt = (volts*mA_value/1000.0);
                    wattString=String.format(getString(R.string.dic1),watt);
                    // The design capacity is looked up again on every broadcast, through
                    // reflection or a file read.
                    designCapacity = getBatteryDesignCapacity(ctx);
                    // chargeCounter/1000 is integer division, so the fraction is gone before the
                    // cast: 3456789 gives 3456.
                    String chargeCounterString=String.format(getString(R.string.dic0),(float) (chargeCounter/1000));

                    capacityText.setText(" : "+chargeCounterString+" mAh --- "+ designCapacity +" mAh");

                    amp.setText(" : "+mA+" MA");
                    wat.setText(" : "+wattString+" W");
                    per.setText(" : "+level+"%");

                    // These fields are what the charts see; the receiver sets them once per
                    // broadcast while the updater samples every second, so the same value can be
                    // plotted several times in a row.
                    milliAmpValue=mA_value;
                    wattValue=watt;

                    // Integer division again, so the capacity chart gets whole mAh.
                    capacityValue=chargeCounter/1000;
                    levelValue=level;

                }
            }
        };
    }

    /**
     * Tries the platform's internal power profile through reflection first, then a sysfs
     * design-capacity file, and returns the capacity as a whole-number string with a trailing
     * space, or "Not available" when both give nothing.
     */
    private String getBatteryDesignCapacity(Context context) {
        try {
            // Use reflection to call the hidden method
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);

            double capacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity").invoke(powerProfile);
            // The %.0f format rounds to whole mAh, e.g., 4500.4 becomes "4500 ".
            return String.format("%.0f ", capacity);
        } catch (Exception e) {
            // Fallback method if reflection fails
            try {
                File capacityFile = new File("/sys/class/power_supply/battery/charge_full_design");
                if (capacityFile.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(capacityFile));
                    String capacity = reader.readLine();
                    reader.close();
                    // The file value is divided by 1000, so 4500000 becomes "4500 "; a missing
                    // file falls through to "Not available", and a read or parse error ends the
                    // same way.
                    return String.format("%.0f ", (Double.parseDouble(capacity) / 1000)); // Convert from μAh to mAh
                }
            } catch (Exception e2) {
            }
        }
        return "Not available";
    }

    /**
     * The five setup methods match except that the charge chart also pins its Y axis; each keeps
     * only the left axis, puts X labels at the bottom, steps x by whole units and starts X at
     * 0..MAX_ENTRIES.
     */
    private void setupBatteryTempChart() {
        batteryTempChart.getAxisRight().setEnabled(false);  // تعطيل المحور الأيمن

        batteryTempChart.getXAxis().setAxisMinimum(0f);
        batteryTempChart.getXAxis().setAxisMaximum(MAX_ENTRIES);
        batteryTempChart.getXAxis().setGranularity(1f);
        batteryTempChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        batteryTempChart.getXAxis().setDrawGridLines(false);

        batteryTempChart.getDescription().setEnabled(false); // تعطيل الوصف
        batteryTempChart.getLegend().setEnabled(false);  // تعطيل وسيلة الإيضاح
        batteryTempChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // إزالة الخطوط الخلفية من المحور Y
        batteryTempChart.getAxisLeft().setDrawGridLines(false);
    }

    private void setupAmpChart() {
        ampChart.getAxisRight().setEnabled(false);  // تعطيل المحور الأيمن

        ampChart.getXAxis().setAxisMinimum(0f);
        ampChart.getXAxis().setAxisMaximum(MAX_ENTRIES);
        ampChart.getXAxis().setGranularity(1f);
        ampChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        ampChart.getXAxis().setDrawGridLines(false);

        ampChart.getDescription().setEnabled(false); // تعطيل الوصف
        ampChart.getLegend().setEnabled(false);  // تعطيل وسيلة الإيضاح
        ampChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // إزالة الخطوط الخلفية من المحور Y
        ampChart.getAxisLeft().setDrawGridLines(false);
    }

    private void setupWattChart() {
        wattChart.getAxisRight().setEnabled(false);  // تعطيل المحور الأيمن

        wattChart.getXAxis().setAxisMinimum(0f);
        wattChart.getXAxis().setAxisMaximum(MAX_ENTRIES);
        wattChart.getXAxis().setGranularity(1f);
        wattChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        wattChart.getXAxis().setDrawGridLines(false);

        wattChart.getDescription().setEnabled(false); // تعطيل الوصف
        wattChart.getLegend().setEnabled(false);  // تعطيل وسيلة الإيضاح
        wattChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // إزالة الخطوط الخلفية من المحور Y
        wattChart.getAxisLeft().setDrawGridLines(false);
    }

    private void setupCapacityChart() {
        capacityChart.getAxisRight().setEnabled(false);  // تعطيل المحور الأيمن

        capacityChart.getXAxis().setAxisMinimum(0f);
        capacityChart.getXAxis().setAxisMaximum(MAX_ENTRIES);
        capacityChart.getXAxis().setGranularity(1f);
        capacityChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        capacityChart.getXAxis().setDrawGridLines(false);

        capacityChart.getDescription().setEnabled(false); // تعطيل الوصف
        capacityChart.getLegend().setEnabled(false);  // تعطيل وسيلة الإيضاح
        capacityChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // إزالة الخطوط الخلفية من المحور Y
        capacityChart.getAxisLeft().setDrawGridLines(false);
    }

    private void setupBatteryChargeChart() {
        batteryChargeChart.getAxisRight().setEnabled(false);  // تعطيل المحور الأيمن

        batteryChargeChart.getXAxis().setAxisMinimum(0f);
        batteryChargeChart.getXAxis().setAxisMaximum(MAX_ENTRIES);
        batteryChargeChart.getXAxis().setGranularity(1f);
        batteryChargeChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        batteryChargeChart.getXAxis().setDrawGridLines(false);

        batteryChargeChart.getDescription().setEnabled(false); // تعطيل الوصف
        batteryChargeChart.getLegend().setEnabled(false);  // تعطيل وسيلة الإيضاح
        batteryChargeChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // إزالة الخطوط الخلفية من المحور Y
        batteryChargeChart.getAxisLeft().setDrawGridLines(false);
        // Level is a percentage, so the Y axis is fixed at 0..100 instead of following the data.
        batteryChargeChart.getAxisLeft().setAxisMinimum(0f);
        batteryChargeChart.getAxisLeft().setAxisMaximum(100f);
    }




    /**
     * Every update method follows one pattern: append the latest sampled value through
     * addEntryWithLimit, then wrap the whole list in a new data set and replace the chart's data;
     * the list itself is reused, so the chart always draws its current contents.
     */
    private void updateBatteryChargeChart() {

        addEntryWithLimit(batteryChargeEntries, (int) levelValue);

        runOnUiThread(() -> {
            LineDataSet dataSet = new LineDataSet(batteryChargeEntries, "Battery persentg");
            dataSet.setColor(getColor(R.color.battery_temp_color));
            dataSet.setLineWidth(2f);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);  // تعطيل نقاط الرسم

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData lineData = new LineData(dataSets);
            batteryChargeChart.setData(lineData);
            batteryChargeChart.invalidate();
        });

    }

    private void updateCapacityChart() {

        addEntryWithLimit(capacityEntries, (int) capacityValue);

        runOnUiThread(() -> {
            LineDataSet dataSet = new LineDataSet(capacityEntries, "Battery curnt");
            dataSet.setColor(getColor(R.color.battery_temp_color));
            dataSet.setLineWidth(2f);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);  // تعطيل نقاط الرسم

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData lineData = new LineData(dataSets);
            capacityChart.setData(lineData);
            capacityChart.invalidate();
        });
    }

    private void updateBatteryTemp() {
        // Temperature is read fresh from the battery broadcast on each call rather than from a
        // field the receiver sets.
        int currentTemp = getBatteryTemperature();
        float convertedTemp = convertTemperature(currentTemp);

        addEntryWithLimit(batteryTempEntries, convertedTemp);

        runOnUiThread(() -> {
            LineDataSet dataSet = new LineDataSet(batteryTempEntries, "Battery Temp");
            dataSet.setColor(getColor(R.color.battery_temp_color));
            dataSet.setLineWidth(2f);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);  // تعطيل نقاط الرسم

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData lineData = new LineData(dataSets);
            batteryTempChart.setData(lineData);
            batteryTempChart.invalidate();
            // Shows the converted float, e.g., 35 °C gives "35.0°C" and, in Fahrenheit, "95.0°F".
            batteryTempTextView.setText(" : " + convertedTemp + (isFahrenheit ? "°F" : "°C"));
        });
    }

    private void updateAmpChart() {

        // The cast truncates toward zero, so -1500.7 mA is plotted as -1500.
        addEntryWithLimit(ampEntries, (int) milliAmpValue);

        runOnUiThread(() -> {
            LineDataSet dataSet = new LineDataSet(ampEntries, "Battery amp");
            dataSet.setColor(getColor(R.color.battery_temp_color));
            dataSet.setLineWidth(2f);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);  // تعطيل نقاط الرسم

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData lineData = new LineData(dataSets);
            ampChart.setData(lineData);
            ampChart.invalidate();
        });
    }

    private void updateWattChart() {

        // Power is plotted in whole watts: 6.3 W becomes 6 and anything under 1 W becomes 0, while
        // the text view keeps the decimals.
        addEntryWithLimit(wattEntries, (int) wattValue);

        runOnUiThread(() -> {
            LineDataSet dataSet = new LineDataSet(wattEntries, "Battery watt");
            dataSet.setColor(getColor(R.color.battery_temp_color));
            dataSet.setLineWidth(2f);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);  // تعطيل نقاط الرسم

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData lineData = new LineData(dataSets);
            wattChart.setData(lineData);
            wattChart.invalidate();
        });
    }

    /**
     * Range choices count samples, and with one sample per second also seconds; the chosen string
     * is parsed back to int on selection.
     */
    private void setupSpinner() {
        String[] rangeValues = {"60", "120", "240", "480","600"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rangeValues);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rangeSpinner.setAdapter(adapter);

        rangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedValue = (String) parent.getItemAtPosition(position);
                int range = Integer.parseInt(selectedValue);
                updateChartXAxis(range);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Only the axis maxima change here; after a smaller range is chosen the lists still hold the
     * extra points until the next addEntryWithLimit call trims them.
     */
    private void updateChartXAxis(int range) {
        // Update the chart's X-axis based on the selected range
        batteryChargeChart.getXAxis().setAxisMaximum(range);
        batteryChargeChart.invalidate();

        wattChart.getXAxis().setAxisMaximum(range);
        wattChart.invalidate();

        ampChart.getXAxis().setAxisMaximum(range);
        ampChart.invalidate();

        capacityChart.getXAxis().setAxisMaximum(range);
        capacityChart.invalidate();

        batteryTempChart.getXAxis().setAxisMaximum(range);
        batteryTempChart.invalidate();




    }
    /**
     * Every list shares one window length, read from the charge chart's X-axis maximum, so the
     * five X axes must keep the same maximum. Once full, the oldest points are dropped, all at once
     * after the window was made smaller, until the new point fits, and the rest are renumbered so
     * x always runs 0..size-1 and the new point lands at x = size. With a maximum of 60 and 60
     * points, one is removed, x becomes 0..58, and the new point gets x 59; with 130 points and a
     * new maximum of 120, eleven are removed.
     */
    private void addEntryWithLimit(List<Entry> entries, float value) {
        if (entries.size() >= batteryChargeChart.getXAxis().getAxisMaximum()) {
            entries.subList(0, entries.size() + 1 - (int) batteryChargeChart.getXAxis().getAxisMaximum()).clear();
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).setX(i);  // إعادة ترتيب الفهارس
            }
        }
        entries.add(new Entry(entries.size(), value));  // إضافة نقطة جديدة
    }

    /**
     * Registering a null receiver for the sticky battery broadcast returns its latest intent
     * without subscribing; if none is available the method returns 0.
     */
    private int getBatteryTemperature() {
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temperature = 0;
        if (batteryStatus != null) {
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius and integer division drops the
            // fraction: 356 becomes 35.
            temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        }
        return temperature;
    }

    private float convertTemperature(int celsius) {
        if (isFahrenheit) {
            // celsius * 9 is integer math before the float division: 35 gives 315, then 63.0 + 32
            // = 95.0.
            return celsius * 9 / 5.0f + 32;
        } else {
            return celsius;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The battery broadcast is sticky, so registration delivers the latest state at once and
        // the text views fill in without waiting for a change.
        registerReceiver(batteryBrodcast, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume takes a sample at once and restarts the one updater, which then reposts
        // itself; a chain that the switch kept running while paused is dropped first.
        handler.removeCallbacks(chartUpdater);
        handler.post(chartUpdater);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // samplingMode is 1 while the switch is on, and then sampling goes on while paused.
        // Mode 2, the default, stops the updater here.
        if (samplingMode==2)
        {
            handler.removeCallbacks(chartUpdater);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryBrodcast);
        // Needed as well when the switch kept the updater running after onPause, since otherwise
        // its chain would keep reposting after the activity is gone.
        handler.removeCallbacks(chartUpdater);

    }
}
