/*
 * Robolectric tests of the main screen. Each test sends sticky battery broadcasts through
 * Start.send and checks the level, voltage, current and power labels, the progress bar, the
 * background drawable and the text colours. One table test covers how raw currents from different
 * makers are scaled. The kept controller lets one test stop the activity and show that later
 * broadcasts no longer reach it. The last test checks the button that opens the details screen.
 */
package com.velmevex.chargingpower;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static com.velmevex.chargingpower.Start.battery;
import static com.velmevex.chargingpower.Start.send;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The controller is kept so a test can drive pause and stop.
     */
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    private TextView view(int id) {
        // The return type comes from generic inference, so a non-TextView id fails only where the
        // result is used.
        return activity.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    @Test
    public void chargingAndNotChargingBroadcastsFillTheScreen() {
        // Power traced: 4.2 V × 2 A = 8.4 W, shown with one decimal.
        send(battery(80, 4200, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315), 2000, "samsung");
        assertEquals("80%", text(R.id.level));
        assertEquals(80, ((ProgressBar) activity.findViewById(R.id.progressBar1)).getProgress());
        assertEquals("4.20 V", text(R.id.tx2));
        assertEquals("2000 MA", text(R.id.tx6));
        assertEquals("8.4 W", text(R.id.t8));
        assertEquals(R.drawable.bix2, shadowOf(activity.findViewById(R.id.constraintLayout)
                .getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.textincharg), view(R.id.level).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.textincharg), view(R.id.t8).getCurrentTextColor());

        // Charging with a negative current takes the level colour.
        send(battery(80, 4200, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315), -2000, "samsung");
        // The sign of the current carries into the power label.
        assertEquals("-8.4 W", text(R.id.t8));
        assertEquals(activity.getColor(R.color.levelcolor), view(R.id.level).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.levelcolor), view(R.id.t8).getCurrentTextColor());

        // Discharging with plug 0: the current keeps its minus sign. The power label is replaced
        // by the no_charg string, and both the background and the colours change.
        send(battery(35, 3800, BATTERY_STATUS_DISCHARGING, 0, 300), -500, "samsung");
        assertEquals("35%", text(R.id.level));
        assertEquals("3.80 V", text(R.id.tx2));
        assertEquals("-500 MA", text(R.id.tx6));
        assertEquals(activity.getString(R.string.no_charg), text(R.id.t8));
        assertEquals(R.drawable.box2nocharg, shadowOf(activity.findViewById(R.id.constraintLayout)
                .getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.textcolorback), view(R.id.level).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.titilColText), view(R.id.t8).getCurrentTextColor());
    }

    @Test
    public void currentFollowsTheMakerRuleAndRescalesOutOfRangeReadings() {
        // Rows hold maker, raw current and expected label. Small readings stay as they are but
        // lose their sign ("OPPO" -1200 shows 1200). 1500000 divides by 1000 and 1500000000 by
        // 1000000, both to 1500. 150000000 becomes 150.
        Object[][] cases = {
                {"samsung", 1500, "1500"},
                {"OPPO", -1200, "1200"},
                {"Google", 1500000, "1500"},
                {"motorola", 1500000000, "1500"},
                {"Xiaomi", -1500000, "1500"},
                // Above 30000 the scale comes from the raw magnitude.
                {"samsung", 40000, "40000"},
                {"samsung", 2000000, "2000"},
                {"Lenovo", 150000000, "150"},
                // Below -3000 only the magnitude is kept, rescaled the same way.
                {"samsung", -2000000, "2000"},
        };
        for (Object[] c : cases) {
            send(battery(50, 4000, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 300), (int) c[1], (String) c[0]);
            // The assertion message names the maker and raw value, so a failure points at its row.
            assertEquals(c[0] + " " + c[1], c[2] + " MA", text(R.id.tx6));
        }
    }

    @Test
    public void broadcastAfterStopChangesNothing() {
        send(battery(80, 4200, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315), 2000, "samsung");
        controller.pause().stop();
        // After stop, the test expects no receiver to be left, so the earlier 80% and 2000 MA stay
        // on screen.
        send(battery(20, 3600, BATTERY_STATUS_DISCHARGING, 0, 300), 100, "samsung");
        assertEquals("80%", text(R.id.level));
        assertEquals("2000 MA", text(R.id.tx6));
    }

    @Test
    public void batteryInfoButtonStartsTheDetailsScreen() {
        activity.findViewById(R.id.batteryInfoButton).performClick();
        assertEquals(BatteryInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
