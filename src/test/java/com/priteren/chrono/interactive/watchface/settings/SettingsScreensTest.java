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
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static int setting(Activity activity, String key) {
        return activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(key, -1);
    }

    /** Waits for the SendThread to hand its message to Play services, which isn't installed here. */
    private static void awaitSendAttempt(String tag) throws InterruptedException {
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
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings"));

        tapRow(screen, 0);

        assertEquals(0, setting(screen, "digitalclocklta"));
        assertTrue(screen.isFinishing());
        assertEquals(1, received.size());
        assertEquals("True", received.get(0).getStringExtra("UpdateActivator"));
        awaitSendAttempt("ContentValues");
    }

    @Test
    public void unitScreenSavesTheChoiceAndSendsTheGroup() throws Exception {
        Activity screen = Robolectric.buildActivity(DistanceUnitActivity.class).setup().get();
        tapRow(screen, 1);
        assertEquals(1, setting(screen, "distanceswitcher"));
        assertTrue(screen.isFinishing());
        awaitSendAttempt("ContentValues");
    }

    @Test
    public void onlyTheSecondProviderRowChangesTheProvider() {
        Activity screen = Robolectric.buildActivity(WeatherProviderActivity.class).setup().get();
        tapRow(screen, 0);
        assertEquals(0, setting(screen, "weatherprovider"));
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBarviewa).getVisibility());

        tapRow(screen, 1);
        assertEquals(1, setting(screen, "weatherprovider"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openOnPhoneConfirmsSendsAndCloses() throws Exception {
        Activity screen = Robolectric.buildActivity(GooglesignInActivity.class).setup().get();
        screen.findViewById(R.id.remote_open_button).performClick();

        Intent confirmation = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION,
                confirmation.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, -1));
        awaitSendAttempt("MainWearActivity");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
    }
}
