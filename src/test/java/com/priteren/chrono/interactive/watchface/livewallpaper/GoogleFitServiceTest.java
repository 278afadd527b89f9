/*
 * Robolectric tests that run GoogleFitService from the intent the wallpaper engine starts, with
 * step samples recorded through HistoryClient, then draw a frame to see whether steps appear.
 * drawAfterStepUpdate starts the engine, runs its posted work, and requires the first started
 * service to be GoogleFitService. It then starts that service, waits until it stops itself, and
 * draws a frame. The stored "fit_steps" string and the texts drawn are what the tests check.
 */
package com.priteren.chrono.interactive.watchface.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.google.android.gms.fitness.HistoryClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoogleFitServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Draws a frame of a wallpaper whose GoogleFitService ran from the intent the engine started. */
    private List<String> drawAfterStepUpdate() throws Exception {
        WallpaperService.Engine engine = WallpaperHost.startEngine(app, 1080, 1920);
        // Runs the work the engine posted on starting, which is where the service gets started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GoogleFitService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1.
        GoogleFitService service = Robolectric.buildService(GoogleFitService.class, started)
                .create().startCommand(0, 1).get();
        // Lets the work the service queued on the main looper finish before checking that it
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        return WallpaperHost.drawFrame(engine, 1080, 1920).texts;
    }

    @Test
    public void todaysStepsAreStoredAndDrawnOnThePaidFace() throws Exception {
        long now = System.currentTimeMillis();
        // The two samples from today add up to 1234. The sample from three days ago must be left
        // out, or the total would be 6234.
        HistoryClient.record(now, 1200);
        HistoryClient.record(now, 34);
        HistoryClient.record(now - 3L * 24 * 60 * 60 * 1000, 5000);
        // 2 selects the face that the test expects to draw the step count.
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("paidwatchfaceswitch", 2).commit();

        List<String> texts = drawAfterStepUpdate();
        assertEquals("1234", app.getSharedPreferences("steps", Context.MODE_PRIVATE).getString("fit_steps", null));
        // The stored "1234" is drawn padded to five digits, as "01234", next to the "STEPS" label.
        assertTrue(texts.contains("01234"));
        assertTrue(texts.contains("STEPS"));
    }

    @Test
    public void unpaidFaceDrawsNoSteps() throws Exception {
        List<String> texts = drawAfterStepUpdate();
        String steps = app.getSharedPreferences("steps", Context.MODE_PRIVATE).getString("fit_steps", null);
        // Whatever was stored, its padded form and the label must not be drawn when no paid face
        // is set.
        assertFalse(texts.contains("0" + steps));
        assertFalse(texts.contains("STEPS"));
    }
}
