/*
 * Robolectric tests of the watch settings screens. Tapping a row is expected to save an int in the
 * "settings" preferences, finish the screen, and put ints into a DataMap that SentSettings
 * records. The send thread runs off the main thread and logs a message starting "Task failed" when
 * the send cannot go through, and awaitSendAttempt polls the log for it. Screens are compared on
 * the values they send for settings never saved.
 */
package com.priteren.chrono.interactive.watchface.settings;

import static com.priteren.chrono.interactive.watchface.settings.SettingsMenuTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priteren.chrono.interactive.watchface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SentSettings.class, instrumentedPackages = "com.google.android.gms.wearable.DataMap")
public class SettingsScreensTest {

    private static int setting(Activity activity, String key) {
        // -1 means the key was never saved.
        return activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(key, -1);
    }

    /** Taps row of a new screen and returns the ints that it sent. */
    private static Map<String, Integer> sentBy(Class<? extends Activity> screen, int row) {
        // INTS is static and shared by every screen, so it is cleared first. The copy returned
        // keeps its values after the next clear.
        SentSettings.INTS.clear();
        tapRow(Robolectric.buildActivity(screen).setup().get(), row);
        return new HashMap<>(SentSettings.INTS);
    }

    /** Waits for the SendThread to hand its message to Play services, which isn't installed here. */
    private static void awaitSendAttempt(String tag) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about 5 seconds, because the send runs on
        // another thread. The assert after the loop fails if the message never came.
        for (int i = 0; i < 100 && !ShadowLog.getLogsForTag(tag).stream()
                .anyMatch(log -> log.msg.startsWith("Task failed")); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("Task failed")));
    }

    @Test
    public void displayToggleSavesTheRowTellsTheFaceAndSends() throws Exception {
        final List<Intent> received = new ArrayList<>();
        Activity screen = Robolectric.buildActivity(DigitalClockSwitcherActivity.class).setup().get();
        // Registered after setup and before the tap, so it catches only the broadcast the tap
        // causes.
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings"));

        tapRow(screen, 0);

        // Row 0 saves 0 under digitalclocklta.
        assertEquals(0, setting(screen, "digitalclocklta"));
        assertTrue(screen.isFinishing());
        // Exactly one broadcast, carrying "UpdateActivator" = "True".
        assertEquals(1, received.size());
        assertEquals("True", received.get(0).getStringExtra("UpdateActivator"));
        awaitSendAttempt("ContentValues");
    }

    @Test
    public void unitScreenSavesTheChoiceAndSendsTheGroup() throws Exception {
        // Saved beforehand so the test can check that the screen sends the stored value with the
        // distance choice, not only the key it changed.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putInt("clockhandswitcher", 2).commit();
        Activity screen = Robolectric.buildActivity(DistanceUnitActivity.class).setup().get();
        tapRow(screen, 1);
        assertEquals(1, setting(screen, "distanceswitcher"));
        assertTrue(screen.isFinishing());
        assertEquals(1, (int) SentSettings.INTS.get("Distance_Switcher_Wear"));
        assertEquals(2, (int) SentSettings.INTS.get("Clock_Hand_Switcher_Wear"));
        awaitSendAttempt("ContentValues");
    }

    @Test
    public void screensSendTheSameValueForASettingNeverSaved() {
        // Nothing is saved in this test, so each value sent is a screen's fallback, and comparing
        // two screens checks that their fallbacks agree.
        Map<String, Integer> fallbacks = sentBy(DistanceUnitActivity.class, 0);
        assertEquals(fallbacks.get("Weather_Provider_Switcher_Wear"),
                sentBy(Vibration_Touch_Activity.class, 1).get("Weather_Provider_Switcher_Wear"));
        Map<String, Integer> provider = sentBy(WeatherProviderActivity.class, 1);
        for (String key : Arrays.asList("Hourly_Sound_Switcher_Wear", "Hourly_Vibration_Switcher_Wear",
                "Touch_Sound_Switcher_Wear", "Touch_Vibration_Switcher_Wear")) {
            // The key is the failure message, so it names the setting whose fallbacks differ.
            assertEquals(key, fallbacks.get(key), provider.get(key));
        }
        assertEquals(sentBy(TapColorChangeActivity.class, 0).get("Blinking_dots_wear"),
                sentBy(TapIndicatorActivity.class, 0).get("Blinking_dots_wear"));
    }

    @Test
    public void eachProviderRowSavesItsProviderAndCloses() {
        Activity screen = Robolectric.buildActivity(WeatherProviderActivity.class).setup().get();
        tapRow(screen, 1);
        assertEquals(1, setting(screen, "weatherprovider"));
        assertTrue(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBarviewa).getVisibility());

        // A new screen is needed because the first one is already finishing.
        screen = Robolectric.buildActivity(WeatherProviderActivity.class).setup().get();
        tapRow(screen, 0);
        assertEquals(0, setting(screen, "weatherprovider"));
        assertTrue(screen.isFinishing());
        // The map keeps the last put for each key, so 0 comes from this tap.
        assertEquals(0, (int) SentSettings.INTS.get("Weather_Provider_Switcher_Wear"));
    }

    @Test
    public void openOnPhoneConfirmsSendsAndCloses() throws Exception {
        Activity screen = Robolectric.buildActivity(GooglesignInActivity.class).setup().get();
        screen.findViewById(R.id.remote_open_button).performClick();

        Intent confirmation = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION,
                confirmation.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, -1));
        // This screen's send thread logs under "MainWearActivity".
        awaitSendAttempt("MainWearActivity");

        // Looper time is separate from the real sleeps above. The screen must finish after 1200 ms
        // but by 1300 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
    }
}
