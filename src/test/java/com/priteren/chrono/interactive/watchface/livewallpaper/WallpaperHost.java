package com.priteren.chrono.interactive.watchface.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.service.wallpaper.WallpaperService;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/**
 * The host's part of running the live wallpaper: the sticky battery broadcast a device always has,
 * an engine made as the system makes it, and a bitmap canvas for the engine's frame drawing, since
 * Robolectric gives a wallpaper engine no surface.
 */
public final class WallpaperHost {

    private WallpaperHost() {
    }

    public static WallpaperService.Engine startEngine(Context context, int width, int height) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        context.sendStickyBroadcast(battery);
        ClockWallpaperService service = Robolectric.setupService(ClockWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
        return engine;
    }

    public static Bitmap drawFrame(WallpaperService.Engine engine, int width, int height) throws Exception {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Method draw = engine.getClass().getDeclaredMethod("draw", Canvas.class);
        draw.setAccessible(true);
        draw.invoke(engine, new Canvas(frame));
        return frame;
    }
}
