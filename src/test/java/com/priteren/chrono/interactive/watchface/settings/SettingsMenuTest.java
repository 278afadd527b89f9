/*
 * Robolectric test that each row of four settings menus opens the screen it should. tapRow idles
 * the main looper so the list has laid out its rows, clicks a child, then idles again so the
 * click's work runs. SettingsScreensTest reuses tapRow.
 */
package com.priteren.chrono.interactive.watchface.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.wearable.view.WearableListView;

import com.priteren.chrono.interactive.watchface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    /** Taps row index of the activity's settings list, as a user does. */
    static void tapRow(Activity activity, int index) {
        // Before this idle the list may have no child views, and getChildAt returns null for an
        // index it doesn't hold.
        shadowOf(Looper.getMainLooper()).idle();
        WearableListView list = activity.findViewById(R.id.wearable_list_view);
        // The index counts laid-out child views, so it reaches only rows that are on screen.
        list.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRowsOpen(Class<? extends Activity> menu, Class<?>... screens) {
        for (int row = 0; row < screens.length; row++) {
            // A new menu for each row, so the next started activity of that instance comes from
            // this tap alone.
            Activity activity = Robolectric.buildActivity(menu).setup().get();
            tapRow(activity, row);
            assertEquals(screens[row].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachMenuRowOpensTheScreenItNames() {
        // Screens are listed in row order, top to bottom. Each call checks as many rows as it
        // lists screens.
        assertRowsOpen(SettingsActivity.class, DigitalClockSwitcherActivity.class,
                TapIndicatorActivity.class, LedingZeroActivity.class, SecondsActivity.class);
        assertRowsOpen(SoundVibrationActivity.class, Sound_Touch_Activity.class,
                Sound_Hourly_Activity.class, Vibration_Touch_Activity.class, Vibration_Hourly_Activity.class);
        assertRowsOpen(WeatherActivity.class,
                com.priteren.chrono.interactive.watchface.weather.ManualLocation.class, WeatherUnitActivity.class);
        assertRowsOpen(GoogleFitActivity.class, GooglesignInActivity.class, DistanceUnitActivity.class);
    }
}
