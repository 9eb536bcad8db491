package com.velmevex.chargingpower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The app's start in its host, Robolectric, run by name (see README): it starts the manifest's
 * launcher activity, sends it the sticky battery broadcast that the system would send, built from
 * the values given on the command line, and prints what the screen then shows. The default test
 * run does not pick it up; the tests use its broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** A battery broadcast as the system sends it; EXTRA_SCALE is left out, as nothing reads it. */
    static Intent battery(int level, int voltage, int status, int plugged, int temperature) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
    }

    /** Sends the broadcast as sticky, with the current that BatteryManager gives and the maker. */
    static void send(Intent battery, int current, String manufacturer) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, current);
        ShadowBuild.setManufacturer(manufacturer);
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        send(battery(Integer.getInteger("level", 0), Integer.getInteger("voltage", 0),
                        Integer.getInteger("status", 0), Integer.getInteger("plugged", 0),
                        Integer.getInteger("temperature", 0))
                        .putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("technology")),
                Integer.getInteger("current", 0), System.getProperty("manufacturer", "unknown"));
        System.out.println(activity.getTitle());
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String id = view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                System.out.printf("%s: %s (colour #%06x)%n", id, text.getText(),
                        text.getCurrentTextColor() & 0xffffff);
            } else if (view instanceof ProgressBar) {
                ProgressBar bar = (ProgressBar) view;
                System.out.printf("%s: %d of %d%n", id, bar.getProgress(), bar.getMax());
            } else if (view.getBackground() != null) {
                System.out.printf("%s: background %s%n", id, view.getResources().getResourceEntryName(
                        shadowOf(view.getBackground()).getCreatedFromResId()));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
