package com.priteren.chrono.interactive.watchface.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the live wallpaper: the sticky battery broadcast a device always has,
 * an engine made as the system makes it, and a bitmap canvas for the engine's frame drawing, since
 * Robolectric gives a wallpaper engine no surface.
 */
public final class WallpaperHost {

    private WallpaperHost() {
    }

    /**
     * A level of 80 on a scale of 100 reads as 80 %.
     */
    public static void sendBattery(Context context) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        context.sendStickyBroadcast(battery);
    }

    public static WallpaperService.Engine startEngine(Context context, int width, int height) {
        // Sent first so the engine's registration for the sticky intent gets a battery state at
        // once.
        sendBattery(context);
        ClockWallpaperService service = Robolectric.setupService(ClockWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // onCreate then onSurfaceChanged, the order the system uses. Frames drawn later should use
        // the same width and height.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
        return engine;
    }

    public static RecordingCanvas drawFrame(WallpaperService.Engine engine, int width, int height) throws Exception {
        RecordingCanvas frame = new RecordingCanvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        // getDeclaredMethod finds only a draw(Canvas) declared on the engine's own class, not an
        // inherited one. setAccessible lets a private one be called.
        Method draw = engine.getClass().getDeclaredMethod("draw", Canvas.class);
        draw.setAccessible(true);
        draw.invoke(engine, frame);
        return frame;
    }

    /** Gives the engine a surface that draws onto frame, as the system does once it may draw. */
    public static void giveSurface(WallpaperService.Engine engine, final Canvas frame) throws Exception {
        ((BaseSurfaceHolder) engine.getSurfaceHolder()).mSurface = new Surface() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return frame;
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };
        // mDrawingAllowed is hidden, so it is set by reflection. The engine may only draw to its
        // surface once it is true.
        Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        drawingAllowed.setAccessible(true);
        drawingAllowed.setBoolean(engine, true);
    }

    /** A bitmap canvas that keeps the texts drawn on it and the centre colour of each bitmap drawn. */
    public static class RecordingCanvas extends Canvas {
        public final Bitmap bitmap;
        public final List<String> texts = new ArrayList<>();
        public final List<Integer> bitmapCentres = new ArrayList<>();

        public RecordingCanvas(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only this drawText overload is recorded. Texts drawn through other overloads are not
            // kept.
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawBitmap(Bitmap drawn, float left, float top, Paint paint) {
            // Only this drawBitmap overload is recorded, and only by the pixel at the centre of
            // the bitmap.
            bitmapCentres.add(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
            super.drawBitmap(drawn, left, top, paint);
        }

        /** How many pixels of the frame have exactly this colour. */
        public int count(int color) {
            // Counts exact ARGB matches, alpha included, so blended edge pixels are left out. A
            // 1080 x 1920 frame takes about two million getPixel calls.
            int n = 0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    n += bitmap.getPixel(x, y) == color ? 1 : 0;
                }
            }
            return n;
        }
    }
}
