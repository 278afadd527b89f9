/*
 * Robolectric tests that draw one analog clock face onto a recording canvas and check the texts it
 * drew: the weather placeholder against a stored temperature, and the digital time under the
 * 12/24-hour and leading-zero preferences. drawFace shifts the JVM default time zone so that the
 * local hour is the one a test asks for, then builds, configures and draws a new clock.
 * restoreZone puts the captured zone back after each test, so no test leaks its zone into the
 * next.
 */
package com.priteren.chrono.interactive.watchface.livewallpaper;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogClockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is made, before any drawFace call changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Texts of one face drawn as the engine draws it, with the local hour set to hour. */
    private List<String> drawFace(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset in -12..11 that makes local time equal hour. Example: hour 15 at UTC
        // hour 20 gives 15 - 20 + 12 = 7, floorMod 7, minus 12 = -5. At UTC hour 2 it gives 25,
        // floorMod 1, then -11, so 2 - 11 = 15 on the previous day.
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        // "%+03d" always writes a sign and two digits, so -5 becomes "GMT-05:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        // Puts the sticky battery broadcast in place before the clock is made, as
        // WallpaperHost.startEngine also does.
        WallpaperHost.sendBattery(app);
        AnalogClock clock = new AnalogClock(app);
        clock.config(540, 680, 918, new Date(), new Paint(), new int[0], false);
        WallpaperHost.RecordingCanvas canvas = new WallpaperHost.RecordingCanvas(
                Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        clock.draw(canvas);
        return canvas.texts;
    }

    private void set(String key, int value) {
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    private static void assertDrawn(List<String> texts, String pattern) {
        // String.matches needs the whole text to match, so "3:\\d\\d" does not accept "03:45". The
        // failure message lists every text drawn.
        assertTrue(texts + " has no " + pattern, texts.stream().anyMatch(t -> t.matches(pattern)));
    }

    @Test
    public void weatherShowsThePlaceholderUntilATemperatureIsStored() {
        // No "Temp2" is stored yet, so the face must show "- -".
        assertDrawn(drawFace(10), "- -");

        app.getSharedPreferences("weather", Context.MODE_PRIVATE).edit().putString("Temp2", "7").commit();
        List<String> texts = drawFace(10);
        // The stored "7" is drawn zero-padded with the unit, as "07°C".
        assertDrawn(texts, "07°C");
        assertTrue(!texts.contains("- -"));
    }

    @Test
    public void digitalTimeFollowsTheClockAndLeadingZeroSettings() {
        // With no settings saved, 15:xx is drawn as "03", so the defaults are a 12-hour clock with
        // a leading zero.
        assertDrawn(drawFace(15), "03:\\d\\d");
        set("leadingzerosettings", 1);
        assertDrawn(drawFace(15), "3:\\d\\d");

        set("digitalclockltp", 0);
        // digitalclockltp 0 gives a 24-hour clock. Leading zeros are still off at this point, so
        // hour 5 is drawn as "5".
        assertDrawn(drawFace(15), "15:\\d\\d");
        assertDrawn(drawFace(5), "5:\\d\\d");
        set("leadingzerosettings", 0);
        // Setting leadingzerosettings back to 0 brings back the zero: "05".
        assertDrawn(drawFace(5), "05:\\d\\d");
    }
}
