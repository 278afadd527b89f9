/*
 * Robolectric tests of the engine made by ClockWallpaperService, run through WallpaperHost. Frames
 * are drawn through reflection onto a RecordingCanvas and judged by counting pixels of a colour.
 * Taps reach the engine through a surface the test hands it. Started services are read from the
 * shadow application, and the clock-size screen is driven through its SeekBar. Tests change
 * preferences between frames and expect the next frame to reflect them, so the order of writes and
 * draws matters.
 */
package com.priteren.chrono.interactive.watchface.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.priteren.chrono.interactive.watchface.R;
import com.priteren.chrono.interactive.watchface.weather.WeatherUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWallpaperServiceTest {

    /**
     * The face colour. Its pixel count shows whether the face was drawn and lets two frames' face
     * sizes be compared.
     */
    private static final int FACE = Color.rgb(60, 255, 251);
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * One ACTION_DOWN at (100, 100) with down and event time 0. Two of these in a row act as a
     * double tap, so the gap between taps is always zero.
     */
    private static void tap(WallpaperService.Engine engine) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    }

    @Test
    public void frameShowsTheBackgroundAndTheFace() throws Exception {
        // Background colour settings. Pixel (2, 2) sits in the corner, away from the face.
        prefs("color").edit().putInt("RED_BG_WALL", 10).putInt("GREEN_BG_WALL", 120)
                .putInt("BLUE_BG_WALL", 200).commit();
        WallpaperService.Engine engine = WallpaperHost.startEngine(app, 1080, 1920);
        WallpaperHost.RecordingCanvas frame = WallpaperHost.drawFrame(engine, 1080, 1920);
        assertEquals(Color.rgb(10, 120, 200), frame.bitmap.getPixel(2, 2));
        // 100,000 of 1080 × 1920 = 2,073,600 pixels is about 5% of the frame.
        assertTrue(frame.count(FACE) > 100_000);
        Bitmap hand = BitmapFactory.decodeResource(app.getResources(), R.drawable.sec_hand4);
        // The centre pixel of the second-hand drawable serves as its marker colour. A count above
        // 0 means the hand appears in the frame.
        int secondHand = hand.getPixel(hand.getWidth() / 2, hand.getHeight() / 2);
        assertTrue(frame.count(secondHand) > 0);

        // The value is stored as a string, and "0" is expected to hide the second hand on the next
        // frame.
        prefs("livewallpaper").edit().putString("showsecondhand", "0").commit();
        assertEquals(0, WallpaperHost.drawFrame(engine, 1080, 1920).count(secondHand));

        // Switches the background to the third image. Its (0, 0) pixel is compared with the
        // frame's corner pixel.
        prefs("livewallpaper").edit().putString("bgwallpaper", "0").putString("bgwallpaperselect", "3").commit();
        frame = WallpaperHost.drawFrame(engine, 1080, 1920);
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.bg_image3).getPixel(0, 0),
                frame.bitmap.getPixel(2, 2));
    }

    @Test
    public void doubleTapMovesToTheNextPresetAndSpeaksTheTime() throws Exception {
        // With both values at "0", the test expects a double tap to change the colour and to speak
        // the time.
        prefs("livewallpaper").edit().putString("tapchangecolor", "0").putString("speaktime", "0").commit();
        WallpaperService.Engine engine = WallpaperHost.startEngine(app, 1080, 1920);
        WallpaperHost.RecordingCanvas frame = new WallpaperHost.RecordingCanvas(
                Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // Without a surface the engine has nowhere to draw a tap's redraw. Here lockCanvas hands
        // back frame, so the redraw lands where the test can count it.
        WallpaperHost.giveSurface(engine, frame);
        engine.onVisibilityChanged(true);
        // The engine's TextToSpeech is the last instance made, and its shadow records the text
        // spoken.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        tap(engine);
        // One tap alone writes no colour and speaks nothing.
        assertEquals(-1, prefs("color").getInt("RED", -1));
        assertNull(speech.getLastSpokenText());

        tap(engine);
        // The second tap completes a double tap: the next preset is stored (RED 243, GREEN 1) and
        // the face is redrawn in rgb(243, 1, 0).
        assertEquals(243, prefs("color").getInt("RED", -1));
        assertEquals(1, prefs("color").getInt("GREEN", -1));
        assertTrue(frame.count(Color.rgb(243, 1, 0)) > 100_000);
        // The time is spoken as a two-digit hour, the minutes and AM or PM.
        assertTrue(speech.getLastSpokenText().matches("\\d\\d:\\d\\d [AP]M"));

        // Nine more double taps, so ten presets in all, after which secondhandswit is 1.
        for (int pair = 2; pair <= 10; pair++) {
            tap(engine);
            tap(engine);
        }
        assertEquals(1, prefs("mypref").getInt("secondhandswit", -1));
        // The eleventh double tap stores RED 0 and RED1 255 and sets secondhandswit back to 0.
        tap(engine);
        tap(engine);
        assertEquals(0, prefs("color").getInt("RED", -1));
        assertEquals(255, prefs("color").getInt("RED1", -1));
        assertEquals(0, prefs("mypref").getInt("secondhandswit", -1));
    }

    @Test
    public void visibilityStartsBothServicesAndHidingStopsTheLoops() {
        WallpaperService.Engine engine = WallpaperHost.startEngine(app, 1080, 1920);
        // Runs the work the engine posted while starting. The empty loop then empties the
        // started-service queue, so the later reads see only what becoming visible starts.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedService() != null) {
        }

        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // GoogleFitService comes first, with requestType 1, and WeatherUpdateService comes next.
        Intent fit = shadowOf(app).getNextStartedService();
        assertEquals(GoogleFitService.class.getName(), fit.getComponent().getClassName());
        assertEquals(1, fit.getIntExtra("requestType", 0));
        assertEquals(WeatherUpdateService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Three minutes of looper time start GoogleFitService again, so its loop repeats within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(GoogleFitService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Hiding shuts down speech. After two more hours nothing has started, which shows both
        // loops have stopped.
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void clockSizeScreenSetsTheSizeTheEngineDraws() throws Exception {
        WallpaperService.Engine engine = WallpaperHost.startEngine(app, 1080, 1920);
        // Face pixel count at the default size, used as the baseline.
        int defaultFace = WallpaperHost.drawFrame(engine, 1080, 1920).count(FACE);

        ClockAlignSize screen = Robolectric.buildActivity(ClockAlignSize.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(10);
        assertEquals("10", prefs("livewallpaper").getString("clocksize", null));
        Point size = new Point();
        screen.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals(size.x * 10 / 20, screen.findViewById(R.id.imglayout).getLayoutParams().width);

        int smallFace = WallpaperHost.drawFrame(engine, 1080, 1920).count(FACE);
        // The same engine draws the face smaller on its next frame, which shows it reads clocksize
        // again.
        assertTrue(smallFace < defaultFace / 2);
    }
}
