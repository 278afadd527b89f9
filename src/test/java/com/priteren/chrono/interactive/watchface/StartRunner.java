/*
 * Starts the wallpaper engine through WallpaperHost at 1080 by 1920 in a Robolectric application
 * and makes it visible. It drains the main looper, then draws one frame and saves it. It then
 * lists the service intents the app started and builds SettingsActivity to print its row titles.
 */
package com.priteren.chrono.interactive.watchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import com.priteren.chrono.interactive.watchface.livewallpaper.WallpaperHost;
import com.priteren.chrono.interactive.watchface.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, kept out of the test suite: runs the live wallpaper in Robolectric as its host, writes
 * one frame to target/wallpaper.png, prints the services it started, then opens the settings menu
 * and prints its rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperService.Engine engine = WallpaperHost.startEngine(app, 1080, 1920);
        engine.onVisibilityChanged(true);
        // Runs everything posted to the main looper so far, so the frame is drawn after that work.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap frame = WallpaperHost.drawFrame(engine, 1080, 1920).bitmap;
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote one frame to target/wallpaper.png");
        // Each call removes one intent from Robolectric's record of started services; the loop
        // stops at null once all have been printed.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("Started service: " + started.getComponent().getClassName());
        }

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WearableListView rows = settings.findViewById(R.id.wearable_list_view);
        // getChildCount counts only the row views currently laid out, not every adapter item.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.item_title);
            System.out.println("Settings row " + i + ": " + title.getText());
        }
        // Hides the engine again once the output is done.
        engine.onVisibilityChanged(false);
    }
}
