/*
 * Robolectric tests of the weather path: ManualLocation checks and stores a city, the wallpaper
 * engine starts WeatherUpdateService, and the service fetches from a local WeatherServer fed from
 * a temporary cities file. It then writes the results to the "weather" preferences, where a drawn
 * frame shows them. Each test gets a fresh server on a free port, pointed to through the
 * "weather_address" preference, and stops it afterwards.
 */
package com.priteren.chrono.interactive.watchface.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.EditText;

import com.priteren.chrono.interactive.watchface.R;
import com.priteren.chrono.interactive.watchface.livewallpaper.WallpaperHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import weatherstub.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherUpdateServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences weather = app.getSharedPreferences("weather", Context.MODE_PRIVATE);
    private HttpServer server;

    @Before
    public void startStandIn() throws Exception {
        File cities = folder.newFile("cities.txt");
        // Lima's line gives the values checked later. Oslo is there so the lookup has to pick the
        // right line.
        Files.write(cities.toPath(), ("Oslo,-3.4,-1.2,-6.8,13d,1733990000,1734010000,3600\n"
                + "Lima,24.6,27.0,19.2,02d,1733993000,1734040000,-18000\n").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, and the address is built from the port actually
        // bound.
        server = WeatherServer.start(0, cities.toPath());
        weather.edit().putString("weather_address", "http://127.0.0.1:" + server.getAddress().getPort())
                .putString("weather_api_key", "test-key").commit();
    }

    @After
    public void stopStandIn() {
        server.stop(0);
    }

    /** Starts the wallpaper, then runs the weather service from the intent the wallpaper started. */
    private WallpaperService.Engine runServiceAsTheWallpaperDoes() throws Exception {
        WallpaperService.Engine engine = WallpaperHost.startEngine(app, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Skips GoogleFitService and any other service started first, until WeatherUpdateService
        // turns up.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(WeatherUpdateService.class.getName()));
        WeatherUpdateService service = Robolectric.buildService(WeatherUpdateService.class, started)
                .create().startCommand(0, 1).get();
        // The fetch runs off the main thread, so this polls at most 200 times with 25 ms sleeps,
        // about 5 seconds.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        return engine;
    }

    @Test
    public void typedCityIsFetchedStoredAndShownOnTheFace() throws Exception {
        ManualLocation screen = Robolectric.buildActivity(ManualLocation.class).setup().get();
        EditText city = screen.findViewById(R.id.city_input);
        // Input made only of spaces is rejected: an error is shown, the screen stays open, and no
        // city is saved.
        city.setText("   ");
        screen.findViewById(R.id.save_location).performClick();
        assertNotNull(city.getError());
        assertFalse(screen.isFinishing());
        assertNull(weather.getString("city", null));

        // Surrounding spaces are trimmed but the case is kept, so " lima " is saved as "lima".
        city.setText(" lima ");
        screen.findViewById(R.id.save_location).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("lima", weather.getString("city", null));

        WallpaperService.Engine engine = runServiceAsTheWallpaperDoes();
        // These match Lima's line. 24.6 rounds to 25, and 24.6 × 9/5 + 32 = 76.28 gives 76. 19.2
        // gives 66.56, which becomes 67. 1733993000 - 18000 falls 13,400 s into its UTC day, which
        // is 3 h 43 m, and the sunset works out to 16 h 46 m.
        assertEquals("25", weather.getString("Temp2", null));
        assertEquals("76", weather.getString("fTemp2", null));
        assertEquals("27", weather.getString("MaxTemp2", null));
        assertEquals("67", weather.getString("fLowTemp2", null));
        assertEquals("3.43 am", weather.getString("SunRise2", null));
        assertEquals("4.46 pm", weather.getString("SunSet2", null));
        assertEquals("02d", weather.getString("mainIcon", null));

        WallpaperHost.RecordingCanvas frame = WallpaperHost.drawFrame(engine, 1080, 1920);
        assertTrue(frame.texts.contains("25°C"));
        // Pixel (24, 24) of the partlycloud drawable should match the centre of a bitmap drawn on
        // the frame, showing that icon "02d" is drawn as partlycloud.
        int partlyCloudy = BitmapFactory.decodeResource(app.getResources(), R.drawable.partlycloud).getPixel(24, 24);
        assertTrue(frame.bitmapCentres.contains(partlyCloudy));
    }

    @Test
    public void unknownCityLeavesTheStoredWeather() throws Exception {
        // Atlantis has no line in the file, so the fetch yields nothing: the old Temp2 stays and
        // mainIcon is never written.
        weather.edit().putString("city", "Atlantis").putString("Temp2", "12").commit();
        runServiceAsTheWallpaperDoes();
        assertEquals("12", weather.getString("Temp2", null));
        assertNull(weather.getString("mainIcon", null));
    }
}
