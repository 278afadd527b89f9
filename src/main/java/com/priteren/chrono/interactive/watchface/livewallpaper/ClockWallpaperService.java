/*
 * Runs a live wallpaper that paints a background image or solid colour under an analog clock,
 * redrawing every second or every minute depending on a stored setting. Each engine drives three
 * self-rescheduling runnables: the redraw, a request to GoogleFitService every three minutes, and
 * a request to WeatherUpdateService every hour. All three stop when the wallpaper is hidden or its
 * surface is destroyed and start again when it becomes visible. Every frame re-reads size,
 * position, background and second-hand choices from shared preferences, so settings screens take
 * effect without messaging the engine. A double tap can speak the time and step through preset
 * colour pairs.
 */
package com.priteren.chrono.interactive.watchface.livewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priteren.chrono.interactive.watchface.R;
import com.priteren.chrono.interactive.watchface.weather.WeatherUpdateService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClockWallpaperService extends WallpaperService {

    /**
     * Longest gap in milliseconds between two finger-down events that still counts as a double
     * tap.
     */
    static final long RESET_THRESHOLD = 150;

    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine();
    }

    private class ClockWallpaperEngine extends Engine {
        /**
         * Holds the "showsecondhand" preference as read on the last frame and is passed to the
         * clock renderer.
         */
        private boolean displayHandSec;
        private int width;
        private int height;
        /**
         * Each handler binds to the looper of the thread that constructs the engine, so all three
         * runnables run on that thread.
         */
        private final Handler handler = new Handler();
        private final Handler stepsHandler = new Handler();
        private final Handler weatherHandler = new Handler();

        private TextToSpeech mTTS;

        /**
         * Passed unchanged to the clock renderer on every frame; the tap colour presets change
         * stored preferences, not this array.
         */
        private int[] colors = {0xffff0000, 0xff0000ff, 0xffa2bc13};

        /**
         * Gate for rescheduling: each runner checks it only after doing its work, so clearing it
         * lets the current pass finish and then ends the chain.
         */
        private boolean visible = true;

        /**
         * Time of the first tap in a possible double tap; 0 means no tap is pending.
         */
        private long mLastTouch;

        private int bgColor;

        /**
         * Index of the last applied colour preset; it is incremented before use, so the first
         * double tap applies preset 2, and after 12 it wraps to 0 so the next tap applies 1.
         */
        int tapColorPreset = 1;
        int secondswitch;
        /**
         * Working copies of colours: the plain names hold the first colour set, the names ending
         * in 1 the second set, and the _Wall names the background colour read on each frame.
         */
        int Red, Green, blue, Red1, Green1, blue1, Red_Wall, Green_Wall, blue_Wall;

        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        private final Runnable stepsRunner = new Runnable() {
            @Override
            public void run() {
                updateSteps();
            }
        };

        private final Runnable weatherRunner = new Runnable() {
            @Override
            public void run() {
                updateWeather();
            }
        };

        private Paint paint = new Paint();
        private AnalogClock clock;

        //Draw Bitmaps
        private Bitmap BgImage, BgImage1, BgImage2, BgImage3, BgImage4, BgImage5, BgImage6, BgImage7, BgImage8, BgImage9, BgImage10;
        /**
         * Copies of the decoded backgrounds scaled to the surface size; they exist only after the
         * first onSurfaceChanged, and Scaled_BgImage_Main points at whichever one the current
         * setting selects.
         */
        private Bitmap Scaled_BgImage, Scaled_BgImage1, Scaled_BgImage2, Scaled_BgImage3, Scaled_BgImage4, Scaled_BgImage5, Scaled_BgImage6, Scaled_BgImage7, Scaled_BgImage8, Scaled_BgImage9, Scaled_BgImage10;
        private Bitmap Scaled_BgImage_Main;

        public ClockWallpaperEngine() {

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);

            //Bitmaps
            BgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image);
            BgImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image1);
            BgImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image2);
            BgImage3 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image3);
            BgImage4 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image4);
            BgImage5 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image5);
            BgImage6 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image6);
            BgImage7 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image7);
            BgImage8 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image8);
            BgImage9 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image9);
            BgImage10 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image10);

            clock = new AnalogClock(getApplicationContext());

            // Starts all three loops at once; later posts from onVisibilityChanged do not double
            // them, because each runner removes every pending copy of itself before rescheduling.
            handler.post(drawRunner);
            stepsHandler.post(stepsRunner);
            weatherHandler.post(weatherRunner);

            mLastTouch = 0;
        }

        @Override
        public void onVisibilityChanged(boolean visible1) {

            // Each time the wallpaper becomes visible a new TextToSpeech instance is built, since
            // the one from the previous visible period is shut down on hiding.
            visible = visible1;
            if (visible) {

                //****TTs*****
                mTTS = new TextToSpeech(ClockWallpaperService.this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int i) {
                        // The language can only be set once the speech engine reports success,
                        // which happens asynchronously after the constructor returns.
                        if (i == TextToSpeech.SUCCESS) {
                            mTTS.setLanguage(Locale.US);
                        } else {
                            Log.e("TTS", "Initialization failed");
                        }
                    }

                });
                //********TTS End*******

                handler.post(drawRunner);
                stepsHandler.post(stepsRunner);
                weatherHandler.post(weatherRunner);

            } else {
                // Removing the pending posts stops the loops at once; a run already under way
                // would in any case not reschedule, because visible is now false.
                handler.removeCallbacks(drawRunner);
                stepsHandler.removeCallbacks(stepsRunner);
                weatherHandler.removeCallbacks(weatherRunner);

                if (mTTS != null) {
                    mTTS.stop();
                    mTTS.shutdown();
                }
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Wallpaper engines do not receive touches by default, so onTouchEvent would never be
            // called without this.
            setTouchEventsEnabled(true);

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible as well as removing callbacks keeps a runner that is mid-run from
            // posting itself again after the surface is gone.
            visible = false;
            handler.removeCallbacks(drawRunner);
            stepsHandler.removeCallbacks(stepsRunner);
            weatherHandler.removeCallbacks(weatherRunner);

        }

        @Override
        public void onTouchEvent(MotionEvent tap) {
            if (tap.getAction() == MotionEvent.ACTION_DOWN) {

                long eventTime = System.currentTimeMillis();
                // Two finger-down events less than 150 ms apart form a double tap; taps at 1000
                // and 1120 ms trigger it, while taps at 1000 and 1200 ms only record the second
                // tap as a new first tap.
                if (eventTime - mLastTouch < RESET_THRESHOLD) {

                    SharedPreferences prefs = getSharedPreferences("livewallpaper", MODE_PRIVATE);
                    final SharedPreferences.Editor prefeditor = prefs.edit();
                    // Both settings use 0 to mean the feature is on: the time is spoken and
                    // colours cycle only when the stored string parses to 0.
                    float speakTime = Integer.parseInt(prefs.getString("speaktime", "1"));
                    float tapChangeColor = Integer.parseInt(prefs.getString("tapchangecolor", "1"));
                    prefeditor.apply();

                    //tts
                    Date date = new Date();
                    // Formats the current time in 12-hour form with an AM/PM marker, using the US
                    // locale to match the speech language.
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                    String strDate = sdf.format(date);

                    if (tapChangeColor == 0) {
                        changeColorOnTap();
                    }

                    if (speakTime == 0) {
                        // QUEUE_FLUSH drops any announcement still queued, so repeated double taps
                        // speak only the latest time.
                        mTTS.speak(strDate, TextToSpeech.QUEUE_FLUSH, null);
                    }

                    // Resetting to 0 makes a third quick tap start a new pair instead of
                    // triggering again.
                    mLastTouch = 0;
                } else {
                    mLastTouch = eventTime;
                }
            }
        }

        @Override
        public void onDestroy() {
            if (mTTS != null) {
                mTTS.stop();
                mTTS.shutdown();
            }
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int w, int h) {

            // Kept for draw(Canvas), which derives the clock's position and size from them.
            this.width = w;
            this.height = h;

            // Each background is scaled to exactly the surface size, ignoring its aspect ratio, so
            // drawing it at 0,0 fills the screen.
            Scaled_BgImage = Bitmap.createScaledBitmap(BgImage, w, h, true);
            Scaled_BgImage1 = Bitmap.createScaledBitmap(BgImage1, w, h, true);
            Scaled_BgImage2 = Bitmap.createScaledBitmap(BgImage2, w, h, true);
            Scaled_BgImage3 = Bitmap.createScaledBitmap(BgImage3, w, h, true);
            Scaled_BgImage4 = Bitmap.createScaledBitmap(BgImage4, w, h, true);
            Scaled_BgImage5 = Bitmap.createScaledBitmap(BgImage5, w, h, true);
            Scaled_BgImage6 = Bitmap.createScaledBitmap(BgImage6, w, h, true);
            Scaled_BgImage7 = Bitmap.createScaledBitmap(BgImage7, w, h, true);
            Scaled_BgImage8 = Bitmap.createScaledBitmap(BgImage8, w, h, true);
            Scaled_BgImage9 = Bitmap.createScaledBitmap(BgImage9, w, h, true);
            Scaled_BgImage10 = Bitmap.createScaledBitmap(BgImage10, w, h, true);

            super.onSurfaceChanged(holder, format, w, h);
        }

        private void draw() {
            // Any exception, including a non-numeric preference, goes to the empty catch; if it is
            // thrown before postDelayed, no further redraw is queued until a runner is posted
            // again.
            try {
                SurfaceHolder holder = getSurfaceHolder();
                Canvas canvas = null;
                try {
                    // lockCanvas returns null when the surface is not ready; the frame is then
                    // skipped but the loop below still reschedules.
                    canvas = holder.lockCanvas();
                    if (canvas != null) {

                        draw(canvas);
                    }
                } finally {
                    // The canvas is posted back whenever it was locked, even if drawing threw, so
                    // the surface does not stay locked.
                    if (canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                }

                // Drops any other pending post so exactly one redraw is queued after this one,
                // even when draw() is also called directly from a tap.
                handler.removeCallbacks(drawRunner);

                SharedPreferences prefs = getSharedPreferences("livewallpaper", MODE_PRIVATE);
                final SharedPreferences.Editor prefeditor = prefs.edit();
                float showSecondHand = Integer.parseInt(prefs.getString("showsecondhand", "1"));
                prefeditor.apply();

                final int timing;
                // A stored 1 redraws every second for the second hand; any other value redraws
                // once a minute.
                timing = showSecondHand == 1 ? 1000 : 60_000;

                if (visible) handler.postDelayed(drawRunner, timing);

            } catch (Exception ignore) {
            }
        }

        private void draw(Canvas c) {

            try {

                SharedPreferences prefs = getSharedPreferences("livewallpaper", MODE_PRIVATE);
                final SharedPreferences.Editor prefeditor = prefs.edit();

                // Preferences are stored as strings and parsed on every frame, so changes from the
                // settings screens show on the next redraw.
                float csize = Integer.parseInt(prefs.getString("clocksize", "17"));
                float cposition = Integer.parseInt(prefs.getString("clockposition", "17"));
                float bgwallpaper = Integer.parseInt(prefs.getString("bgwallpaper", "1"));
                float bgswitch = Integer.parseInt(prefs.getString("bgwallpaperselect", "1"));
                displayHandSec = Integer.parseInt(prefs.getString("showsecondhand", "1")) == 1;

                prefeditor.apply();

                //clock size relative to screen width
                float csizewidth = csize / 20;
                //clock position
                float cheight = cposition / 6;

                SharedPreferences prefs1 = getSharedPreferences("mypref", MODE_PRIVATE);
                final SharedPreferences.Editor prefeditor1 = prefs1.edit();
                prefs1.getInt("paidwatchfaceswitch", 1);
                prefeditor1.apply();

                // Background color picker
                SharedPreferences mypref11 = getSharedPreferences("color", MODE_PRIVATE);
                final SharedPreferences.Editor editor11 = mypref11.edit();
                // Background colour channels, used only when the image background is turned off.
                Red_Wall = mypref11.getInt("RED_BG_WALL", 30);
                Green_Wall = mypref11.getInt("GREEN_BG_WALL", 34);
                blue_Wall = mypref11.getInt("BLUE_BG_WALL", 36);
                editor11.apply();

                //bg switcher

                if (bgswitch == 0) {
                    Scaled_BgImage_Main = Scaled_BgImage;
                } else if (bgswitch == 1) {
                    Scaled_BgImage_Main = Scaled_BgImage1;
                } else if (bgswitch == 2) {
                    Scaled_BgImage_Main = Scaled_BgImage2;
                } else if (bgswitch == 3) {
                    Scaled_BgImage_Main = Scaled_BgImage3;
                } else if (bgswitch == 4) {
                    Scaled_BgImage_Main = Scaled_BgImage4;
                } else if (bgswitch == 5) {
                    Scaled_BgImage_Main = Scaled_BgImage5;
                } else if (bgswitch == 6) {
                    Scaled_BgImage_Main = Scaled_BgImage6;
                } else if (bgswitch == 7) {
                    Scaled_BgImage_Main = Scaled_BgImage7;
                } else if (bgswitch == 8) {
                    Scaled_BgImage_Main = Scaled_BgImage8;
                } else if (bgswitch == 9) {
                    Scaled_BgImage_Main = Scaled_BgImage9;
                } else if (bgswitch == 10) {
                    Scaled_BgImage_Main = Scaled_BgImage10;
                }

                // A stored 0 draws the selected image; any other value fills the canvas with the
                // chosen solid colour.
                if (bgwallpaper == 0) {
                    c.drawBitmap(Scaled_BgImage_Main, 0, 0, null);
                } else {
                    c.drawColor(Color.rgb(Red_Wall, Green_Wall, blue_Wall));
                }


                // The clock's pixel size is width * clocksize / 20 and its vertical position is
                // height divided by clockposition / 6; with defaults 17 and 17 on a 1080 x 1920
                // surface, size is 918 and the position is 1920 / 2.833, about 678. These are
                // float divisions, so a stored position of 0 gives infinity rather than an
                // exception.
                clock.config(width / 2, height / cheight, (int) (width * csizewidth),
                        new Date(), paint, colors, displayHandSec);
                clock.draw(c);
            } catch (Exception ignore) {
            }
        }

        private void updateSteps() {
            Intent stepsIntent = new Intent(getApplicationContext(), GoogleFitService.class);
            stepsIntent.putExtra("requestType", 1);

            // From Android 8.0 (API 26) background apps must use startForegroundService, and the
            // started service is then expected to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                getApplicationContext().startForegroundService(stepsIntent);
            else
                getApplicationContext().startService(stepsIntent);

            stepsHandler.removeCallbacks(stepsRunner);
            // Repeats every 180,000 ms, that is every three minutes, while visible.
            if (visible) stepsHandler.postDelayed(stepsRunner, 180_000);
        }

        private void updateWeather() {
            Intent weatherIntent = new Intent(getApplicationContext(), WeatherUpdateService.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                getApplicationContext().startForegroundService(weatherIntent);
            else
                getApplicationContext().startService(weatherIntent);

            weatherHandler.removeCallbacks(weatherRunner);
            // 360,000 * 10 = 3,600,000 ms, so the weather request repeats once an hour while
            // visible.
            if (visible) weatherHandler.postDelayed(weatherRunner, 360_000 * 10);
        }

        /**
         * Moves to the next of twelve preset hand and face color pairs, saves the colors, tells the
         * settings screen and redraws.
         */
        private void changeColorOnTap() {

//******default colors********
            SharedPreferences TapColorchanging = getSharedPreferences("color", MODE_PRIVATE);
            final SharedPreferences.Editor TapColorchangingediter = TapColorchanging.edit();

            // Loads the saved colours; each preset branch below overwrites all six, so these
            // values remain only if no branch matches.
            Red = TapColorchanging.getInt("RED", 60);
            Green = TapColorchanging.getInt("GREEN", 255);
            blue = TapColorchanging.getInt("BLUE", 251);
            Red1 = TapColorchanging.getInt("RED1", 00);
            Green1 = TapColorchanging.getInt("GREEN1", 00);
            blue1 = TapColorchanging.getInt("BLUE1", 00);
            TapColorchangingediter.apply();
//******default colors End******** (above)

            SharedPreferences secondhandprefs = getSharedPreferences("mypref", MODE_PRIVATE);
            final SharedPreferences.Editor secondhandprefedit = secondhandprefs.edit();
            secondswitch = secondhandprefs.getInt("secondhandswit", 1);
            secondhandprefedit.apply();

//cycle to the next preset color scheme
            tapColorPreset++;
            // Every preset sets both colour sets; only preset 12 stores 0 for secondswitch and
            // resets the counter.
            if (tapColorPreset == 1) {
                Red = 60;
                Green = 255;
                blue = 251;
                Red1 = 0;
                Green1 = 0;
                blue1 = 0;
                secondswitch = 1;
            } else if (tapColorPreset == 2) {
                Red = 243;
                Green = 1;
                blue = 0;
                Red1 = 255;
                Green1 = 255;
                blue1 = 255;
                secondswitch = 1;
            } else if (tapColorPreset == 3) {
                Red = 240;
                Green = 255;
                blue = 0;
                Red1 = 000;
                Green1 = 000;
                blue1 = 000;
                secondswitch = 1;
            } else if (tapColorPreset == 4) {
                Red = 41;
                Green = 145;
                blue = 255;
                Red1 = 255;
                Green1 = 255;
                blue1 = 255;
                secondswitch = 1;
            } else if (tapColorPreset == 5) {
                Red = 255;
                Green = 2;
                blue = 100;
                Red1 = 254;
                Green1 = 223;
                blue1 = 234;
                secondswitch = 1;
            } else if (tapColorPreset == 6) {
                Red = 21;
                Green = 255;
                blue = 4;
                Red1 = 000;
                Green1 = 000;
                blue1 = 000;
                secondswitch = 1;
            } else if (tapColorPreset == 7) {
                Red = 130;
                Green = 44;
                blue = 252;
                Red1 = 240;
                Green1 = 240;
                blue1 = 240;
                secondswitch = 1;
            } else if (tapColorPreset == 8) {
                Red = 255;
                Green = 124;
                blue = 300;
                Red1 = 000;
                Green1 = 000;
                blue1 = 000;
                secondswitch = 1;
            } else if (tapColorPreset == 9) {
                Red = 000;
                Green = 216;
                blue = 143;
                Red1 = 000;
                Green1 = 000;
                blue1 = 000;
                secondswitch = 1;
            } else if (tapColorPreset == 10) {
                Red = 72;
                Green = 20;
                blue = 250;
                Red1 = 255;
                Green1 = 255;
                blue1 = 255;
                secondswitch = 1;
            } else if (tapColorPreset == 11) {
                Red = 230;
                Green = 7;
                blue = 211;
                Red1 = 255;
                Green1 = 255;
                blue1 = 255;
                secondswitch = 1;

            } else if (tapColorPreset == 12) {
                Red = 000;
                Green = 000;
                blue = 000;
                Red1 = 255;
                Green1 = 255;
                blue1 = 255;
                secondswitch = 0;
                // Resetting to 0 makes the next increment land on preset 1, closing the cycle.
                tapColorPreset = 0;

            }
//save settings
            SharedPreferences TapColorchanging2 = getSharedPreferences("color", MODE_PRIVATE);
            final SharedPreferences.Editor TapColorchangingediter2 = TapColorchanging2.edit();
            TapColorchangingediter2.putInt("RED", Red);
            TapColorchangingediter2.putInt("GREEN", Green);
            TapColorchangingediter2.putInt("BLUE", blue);
            TapColorchangingediter2.putInt("RED1", Red1);
            TapColorchangingediter2.putInt("GREEN1", Green1);
            TapColorchangingediter2.putInt("BLUE1", blue1);
            TapColorchangingediter2.apply();

            //send broadcast to update Activity
            Intent i = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings");
            i.putExtra("UpdateActivator", "True");
            LocalBroadcastManager.getInstance(ClockWallpaperService.this).sendBroadcast(i);

            SharedPreferences secondhandprefs11 = getSharedPreferences("mypref", MODE_PRIVATE);
            final SharedPreferences.Editor secondhandprefedit11 = secondhandprefs11.edit();
            // The second-hand switch is saved under "mypref", not "color", so readers must look
            // there.
            secondhandprefedit11.putInt("secondhandswit", secondswitch);
            secondhandprefedit11.apply();
//save settings end
//do the process and redraw screen
            draw();
//************color taping event end*************
        }

    }

}
