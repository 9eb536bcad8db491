/*
 * Robolectric tests of the chart screen. The test expects the screen to take one battery sample at
 * start and then one per second into five line charts, with labels beside them. start() puts a
 * charging broadcast and a charge counter in place before the activity is built. Later broadcasts
 * change what the next sample reads. seconds(n) moves the main looper's clock, and the charts'
 * data sets are read back from the LineChart stub. Other tests cover the temperature-unit radio
 * group, the x-range spinner, and the lifecycle driven through the kept controller with the
 * keep-sampling switch.
 */
package com.velmevex.chargingpower;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static com.velmevex.chargingpower.Start.battery;
import static com.velmevex.chargingpower.Start.send;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.BatteryManager;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    /**
     * Chart ids in the order temperature, current, power, capacity, level. Several tests loop over
     * all five.
     */
    private static final int[] CHARTS = {R.id.battery_temp_chart, R.id.ampar_chart,
            R.id.wattext_chart, R.id.capasty_chart, R.id.percenttest_chart};

    /**
     * Field initializers run in order, so the controller exists before the activity is taken from
     * it.
     */
    private final ActivityController<Chart> controller = start();
    private final Chart activity = controller.get();

    /** The screen started on a charging battery: 31.5 °C, 1500 MA at 4.2 V, 3456 mAh counted, 80%. */
    private static ActivityController<Chart> start() {
        // The method is static because a field initializer calls it. It uses the application's
        // BatteryManager since no activity exists yet.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3456789);
        send(battery(80, 4200, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315), 1500, "samsung");
        return Robolectric.buildActivity(Chart.class).setup();
    }

    private List<Entry> points(int chart) {
        // Reads only the first data set of the chart.
        return ((LineChart) activity.findViewById(chart)).getData().getDataSets().get(0).getValues();
    }

    private float last(int chart) {
        return points(chart).get(points(chart).size() - 1).getY();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets n samples come, a second each; drawing moves the host's clock on a little too. */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            // Each step runs the tasks due within that second. Looping one second at a time lets a
            // sampler that reposts itself fire once per step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private void range(int position) {
        ((Spinner) activity.findViewById(R.id.xAxisRangeSpinner)).setSelection(position);
        // Idling lets the selection listener, which the spinner posts, run before the axes are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everySecondEachChartGetsAPoint() {
        // Three points come from the sample at start plus one per second.
        seconds(2);
        for (int chart : CHARTS) {
            assertEquals(3, points(chart).size());
        }
        // The 315 tenths plot as 31, not 31.5, and the label reads 31.0°C. The half degree is
        // dropped before display. Power likewise plots as 6 while its label shows 6.3 W.
        assertEquals(31f, last(R.id.battery_temp_chart), 0);
        assertEquals(1500f, last(R.id.ampar_chart), 0);
        assertEquals(6f, last(R.id.wattext_chart), 0);
        assertEquals(3456f, last(R.id.capasty_chart), 0);
        assertEquals(80f, last(R.id.percenttest_chart), 0);
        assertEquals(" : 31.0°C", text(R.id.battery_temp_text));
        assertEquals(" : 1500 MA", text(R.id.ampeartext));
        assertEquals(" : 6.3 W", text(R.id.wattext));
        assertEquals(" : 80%", text(R.id.percenttest));
        assertEquals(" : 3456 mAh --- 1000  mAh", text(R.id.capasty));

        // The next sample takes 325 tenths, which plot as 32, and level 81.
        send(battery(81, 4200, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 325), 1500, "samsung");
        seconds(1);
        assertEquals(32f, last(R.id.battery_temp_chart), 0);
        assertEquals(81f, last(R.id.percenttest_chart), 0);
    }

    @Test
    public void unitButtonsSwitchTheTemperature() {
        RadioGroup unit = activity.findViewById(R.id.temperature_unit_group);
        unit.check(R.id.radio_fahrenheit);
        // 31 × 1.8 + 32 = 87.8. With no new sample, the last point already reads 87.8, so
        // switching the unit converts the stored value and not just the label.
        assertEquals(" : 87.8°F", text(R.id.battery_temp_text));
        assertEquals(87.8f, last(R.id.battery_temp_chart), 0.001);
        unit.check(R.id.radio_celsius);
        assertEquals(" : 31.0°C", text(R.id.battery_temp_text));
        assertEquals(31f, last(R.id.battery_temp_chart), 0);
    }

    @Test
    public void rangeSetsTheWindowOfAllCharts() {
        // Spinner positions 0 to 4 are expected to set the x-axis maximum of all five charts to
        // these seconds.
        int[] ranges = {60, 120, 240, 480, 600};
        for (int i = 0; i < ranges.length; i++) {
            range(i);
            for (int chart : CHARTS) {
                assertEquals(ranges[i], ((LineChart) activity.findViewById(chart)).getXAxis().getAxisMaximum(), 0);
            }
        }
        range(0);
        // The first point has level 80, the later ones 20; a full window drops the oldest.
        send(battery(20, 4200, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315), 1500, "samsung");
        // With the one point from start, 59 more samples fill the 60-point window exactly. The
        // oldest point, level 80, is still first.
        seconds(59);
        assertEquals(60, points(R.id.percenttest_chart).size());
        assertEquals(80f, points(R.id.percenttest_chart).get(0).getY(), 0);
        seconds(1);
        for (int chart : CHARTS) {
            assertEquals(60, points(chart).size());
            // The 61st sample drops the oldest point. x values stay numbered 0 to 59 rather than
            // growing with time.
            assertEquals(59f, points(chart).get(59).getX(), 0);
        }
        assertEquals(20f, points(R.id.percenttest_chart).get(0).getY(), 0);

        // A smaller window shrinks the lists at the next point.
        range(2);
        seconds(70);
        range(1);
        seconds(1);
        for (int chart : CHARTS) {
            assertEquals(120, points(chart).size());
            assertEquals(119f, points(chart).get(119).getX(), 0);
        }
    }

    @Test
    public void keepSamplingSwitchKeepsThePausedScreenSampling() {
        // Without the switch, pausing stops sampling. Resuming takes one sample at once.
        int before = points(R.id.ampar_chart).size();
        controller.pause();
        seconds(3);
        assertEquals(before, points(R.id.ampar_chart).size());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, points(R.id.ampar_chart).size());

        ((Switch) activity.findViewById(R.id.wakeLockSwitch)).setChecked(true);
        controller.pause();
        seconds(3);
        assertEquals(before + 4, points(R.id.ampar_chart).size());

        // Coming back keeps one sampler, and a closed screen samples no more.
        controller.resume().pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        int resumed = points(R.id.ampar_chart).size();
        seconds(1);
        assertEquals(resumed + 1, points(R.id.ampar_chart).size());
        // Destroying stops sampling even with the switch still on.
        controller.pause().stop().destroy();
        seconds(3);
        assertEquals(resumed + 1, points(R.id.ampar_chart).size());
    }
}
