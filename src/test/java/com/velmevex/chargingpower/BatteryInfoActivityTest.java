/*
 * Robolectric tests of the battery details screen. Each test gets a freshly built activity, pushes
 * sticky battery broadcasts through Start.send with a chosen current and maker, and reads the
 * resulting labels back. The store-button tests first call updatePending to put a fake Play update
 * manager into the activity. They then click a button, run the main looper and read the data URI
 * of the intent the activity started. The last test checks that the chart button starts the Chart
 * screen.
 */
package com.velmevex.chargingpower;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static com.velmevex.chargingpower.Start.battery;
import static com.velmevex.chargingpower.Start.send;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test starts from its own activity.
     * setup() takes it through create, start and resume.
     */
    private final BatteryInfoActivity activity =
            Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();

    private String text(int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the button and answers the store link that it opens. */
    private String clickedLink(int id) {
        activity.findViewById(id).performClick();
        // Idling runs any work the click posted, so the intent is recorded before it is read.
        // getNextStartedActivity returns null when nothing was started, and the chained
        // getDataString would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** Has Play answer that this app itself has a flexible update waiting. */
    private void updatePending() throws Exception {
        FakeAppUpdateManager play = new FakeAppUpdateManager(activity);
        // The fake reports an update as available with version code 21. It talks to no server.
        play.setUpdateAvailable(21);
        // Reflection ties this helper to the private field name appUpdateManager. A rename makes
        // getDeclaredField throw NoSuchFieldException.
        Field manager = BatteryInfoActivity.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(activity, play);
    }

    @Test
    public void broadcastShowsTheDetails() {
        shadowOf(activity.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3456789);
        // Traced: 4200 mV shows as "4.20 V". 315 tenths gives 31.5°C and 31.5 × 1.8 + 32 = 88.7°F.
        // The raw 1500000 current is shown as 1500 MA, and 4.2 V × 1.5 A gives 6.3 W.
        send(battery(80, 4200, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"), 1500000, "Google");
        assertEquals("80%", text(R.id.batteryLevelTextView));
        assertEquals("4.20 V", text(R.id.voltageTextView));
        assertEquals("31.5°C /88.7°F", text(R.id.temperatureTextView));
        assertEquals("1500 MA", text(R.id.currentTextView));
        assertEquals("6.3 W", text(R.id.watTextView));
        assertEquals("Charging", text(R.id.statusTextView));
        assertEquals("Good", text(R.id.healthTextView));
        assertEquals("AC", text(R.id.PoweSourceTextView));
        assertEquals("Li-ion", text(R.id.technology));
        // The host's PowerProfile gives the design capacity.
        assertEquals("1000 mAh", text(R.id.maxCapacity));
        // The 3456789 charge counter shows as 3456 mAh, so the remainder below 1000 is dropped.
        assertEquals("3456 mAh", text(R.id.currentCapacityTextView));

        // This sticky broadcast replaces the previous one and carries no EXTRA_TECHNOLOGY, so the
        // earlier "Li-ion" does not carry over.
        send(battery(80, 4200, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315), 1500, "Samsung");
        assertEquals("Unknown", text(R.id.technology));
        assertEquals("1500 MA", text(R.id.currentTextView));
        // The negative reading still shows as a positive 1500 MA on this screen.
        send(battery(80, 4200, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315), -1500, "OnePlus");
        assertEquals("1500 MA", text(R.id.currentTextView));
    }

    @Test
    public void statusHealthAndPlugHaveTheirNames() {
        // Each row holds status, health and plug code, followed by the three expected labels. Plug
        // code 0 is expected to read "Unplugged".
        Object[][] cases = {
                {BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_OVERHEAT,
                        BatteryManager.BATTERY_PLUGGED_USB, "Discharging", "Overheat", "USB"},
                {BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_HEALTH_DEAD,
                        BatteryManager.BATTERY_PLUGGED_WIRELESS, "Not charging", "Dead", "Wireless"},
                {BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,
                        0, "Full", "Over voltage", "Unplugged"},
                {BatteryManager.BATTERY_STATUS_UNKNOWN, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE,
                        0, "Unknown", "Unspecified failure", "Unplugged"},
                {BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_COLD,
                        BATTERY_PLUGGED_AC, "Charging", "Cold", "AC"},
                {BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_UNKNOWN,
                        BATTERY_PLUGGED_AC, "Charging", "Unknown", "AC"},
        };
        for (Object[] c : cases) {
            // Current 0 and maker "Google" are fixed because this test checks only the status,
            // health and plug labels.
            send(battery(50, 4000, (int) c[0], (int) c[2], 300)
                    .putExtra(BatteryManager.EXTRA_HEALTH, (int) c[1]), 0, "Google");
            assertEquals(c[3], text(R.id.statusTextView));
            assertEquals(c[4], text(R.id.healthTextView));
            assertEquals(c[5], text(R.id.PoweSourceTextView));
        }
    }

    @Test
    public void downloadAppOpensTheStorePageAndTheWebPageWithoutAStore() throws Exception {
        updatePending();
        assertEquals("market://details?id=com.example.proximity", clickedLink(R.id.donlodapp));

        // With checking on, startActivity throws ActivityNotFoundException for any intent nothing
        // resolves. The test expects the button then to open the https page instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.proximity",
                clickedLink(R.id.donlodapp));
    }

    @Test
    public void gyroscopeOpensItsStorePage() throws Exception {
        updatePending();
        assertEquals("market://details?id=com.example.gyroscopeSensor", clickedLink(R.id.gerscop));
    }

    @Test
    public void chartButtonStartsTheChartScreen() {
        // No looper idle is needed here, because the test expects the click to start the activity
        // at once.
        activity.findViewById(R.id.chartbutn).performClick();
        assertEquals(Chart.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
