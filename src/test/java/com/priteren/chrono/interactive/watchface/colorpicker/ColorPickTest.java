/*
 * Checks the round trip between ColorSelectionInteractiveActivity and ColorPickActivity in
 * Robolectric. The screen is clicked, the intent it starts for a result is used to build the
 * picker, and the picker's result code and intent are handed back with receiveResult. One test
 * confirms a picked colour and the other backs out; both then check what the screen stored.
 */
package com.priteren.chrono.interactive.watchface.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priteren.chrono.interactive.watchface.R;
import com.priteren.chrono.interactive.watchface.settings.ColorSelectionInteractiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorPickTest {

    @Test
    public void pickedColourIsSavedSentAndShown() {
        ColorSelectionInteractiveActivity screen =
                Robolectric.buildActivity(ColorSelectionInteractiveActivity.class).setup().get();
        // Registered before the click so the screen's broadcast is captured; the list counts
        // deliveries.
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.example.digitalswag.watchface.AnalogWatchFaceService2"));

        // Clicking color_layout makes the screen start the picker for a result, which the shadow
        // records instead of launching.
        screen.findViewById(R.id.color_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is built from the exact intent the screen sent, so it starts from the old
        // colour the screen passed.
        ColorPickActivity picker = Robolectric.buildActivity(ColorPickActivity.class, request.intent).setup().get();
        SeekBar red = picker.findViewById(R.id.seek_red);
        SeekBar green = picker.findViewById(R.id.seek_green);
        SeekBar blue = picker.findViewById(R.id.seek_blue);
        // These are the bar positions the picker's onCreate set from that old colour.
        assertEquals(60, red.getProgress());
        assertEquals(255, green.getProgress());
        assertEquals(251, blue.getProgress());

        red.setProgress(200);
        green.setProgress(10);
        blue.setProgress(90);
        // OK sets RESULT_OK with the colour of the bars (200, 10, 90) and finishes.
        picker.findViewById(R.id.color_pick_ok).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities by itself, so the picker's code and
        // intent are fed to the screen here.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // preferences and receiver list are checked.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = screen.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals(200, prefs.getInt("RED", -1));
        assertEquals(10, prefs.getInt("GREEN", -1));
        assertEquals(90, prefs.getInt("BLUE", -1));
        // Exactly one broadcast on the watched action, from the one confirmed pick.
        assertEquals(1, received.size());
        // The image button should be tinted with the picked colour in SRC_IN mode.
        assertEquals(new PorterDuffColorFilter(Color.rgb(200, 10, 90), PorterDuff.Mode.SRC_IN),
                ((ImageButton) screen.findViewById(R.id.color_image)).getColorFilter());
    }

    @Test
    public void backingOutOfThePickerChangesNothing() {
        ColorSelectionInteractiveActivity screen =
                Robolectric.buildActivity(ColorSelectionInteractiveActivity.class).setup().get();
        // This second control is checked against the "RED1" key below.
        screen.findViewById(R.id.color_image1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ColorPickActivity picker = Robolectric.buildActivity(ColorPickActivity.class, request.intent).setup().get();
        ((SeekBar) picker.findViewById(R.id.seek_red)).setProgress(255);
        // Back finishes the picker without setResult, which leaves RESULT_CANCELED.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());

        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // -1 is the default for a missing key, so this shows "RED1" was never written even though
        // the red bar moved to 255.
        assertEquals(-1, screen.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("RED1", -1));
    }
}
