/*
 * Draws a watch face as a custom Android View: a tinted background and marker ring, the date and
 * weekday, a digital time, RAM, battery and storage percentages, a step count, a weather icon with
 * temperature, the face name, and hour, minute and second hands on a small sub-dial. The
 * constructor runs init, which loads preferences, paints, fonts and the unscaled drawables. config
 * must be called before anything appears: it sets the center, radius and paint, reloads
 * preferences, and builds the scaled bitmaps and colour filters that onDraw needs. onDraw then
 * runs drawBg, Calendar_data, drawWatchface, drawWeather and drawClockHands in that order, and
 * they share state through fields rather than parameters.
 */
package com.priteren.chrono.interactive.watchface.livewallpaper;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.priteren.chrono.interactive.watchface.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The draw methods read fields that config and earlier draw steps wrote. Moving a step or drawing
 * before config can therefore leave a scaled bitmap null or a string at its initial value.
 */
public class AnalogClock extends View {

    /**
     * 0 draws Temp3 with °C and 1 draws fTemp3 with °F. Any other value draws no temperature,
     * except the "- -" placeholder, which drawWeather checks before this switch.
     */
    int celsiusswitcher = 0;
    /**
     * 1 draws the digital time as 12-hour and sets the AM/PM string. 0 draws it as 24-hour. Any
     * other value draws no digital time.
     */
    int digiclockswitcher = 1;


    /**
     * Names of the SharedPreferences files that init opens. Keys are read from these files by init
     * and again on every config call.
     */
    public static final String WeatherPREFERENCES = "weather";
    public static final String MyPREFERENCES = "mypref";

    SharedPreferences sharedpreferencesName;
    public static final String MyPREFERENCESName = "Name";
    SharedPreferences preferences;

    public static final String ColorMyPREFERENCES = "color";
    SharedPreferences Color_preferences;

    SharedPreferences weathersharedpreferences;

    /**
     * Center of the face in canvas coordinates, set by config. Every position in the draw methods
     * is this point plus a multiple of radius.
     */
    private float x;
    private float y;

    private Paint paint;
    /**
     * Holds the Date passed to config. drawClockHands takes its hour, minute and second from it,
     * so the hands show the time of the last config call.
     */
    private Calendar cal = Calendar.getInstance();
    /**
     * Half of the size given to config, using integer division. For example, size 401 gives 200.
     * All text sizes, icon sizes and offsets scale from it.
     */
    private int radius;
    /**
     * The second hand is drawn only when this is true and Show_seconds_hand is 1.
     */
    private boolean displayHandSec;
    private int[] colors;

    // Bitmap marker
    Bitmap Marker;
    Bitmap MarkerShadow;
    Bitmap Marker_squareShadow;
    Bitmap Bg_wall;
    Bitmap Marker_square;
    Bitmap Sec_hand;
    Bitmap Marker_free;
    Bitmap MarkerShadow_free;
    Bitmap Marker_square_free;
    Bitmap Marker_squareShadow_free;
    Bitmap Bg_wall_square;
    Bitmap Hour_hand;
    Bitmap Min_hand;
    Bitmap Center_dot;

    Bitmap Progress10;
    Bitmap Progress20;
    Bitmap Progress30;
    Bitmap Progress40;
    Bitmap Progress50;
    Bitmap Progress60;
    Bitmap Progress70;
    Bitmap Progress80;
    Bitmap Progress90;
    Bitmap Progress100;
    Bitmap Sat;
    Bitmap Sund;
    Bitmap Mon;
    Bitmap Tue;
    Bitmap Wed;
    Bitmap Thu;
    Bitmap Fri;
    float Weather_Temp_X_offset;
    float Weather_Temp_Y_offset;
    Bitmap Storage_icon;
    Bitmap Phone_icon;
    Bitmap Ram_icon;
    Bitmap Steps_icon;
    Bitmap Steps_icon_small;
    int Background_setting_switcher = 0;
    /**
     * 2 selects the layout that adds steps and storage, uses smaller RAM and battery readouts, and
     * moves the weather to the top right. Any other value uses the other layout.
     */
    int paidwatchfaceswitcher;
    int Clockhandswitcher = 0;
    // Bitmaps
    Bitmap sun;
    Bitmap partly_cloudy;
    Bitmap cloudy_night;
    Bitmap cloudy;
    Bitmap broken_cloud;
    Bitmap thunderstorm;
    Bitmap wind;
    Bitmap showers;
    Bitmap snow;
    Bitmap night;
    Bitmap sunrise_icon;
    Bitmap sunset_icon;

    // Bitmaps
    Bitmap Scaled_marker;
    Bitmap Scaled_markerShadow;
    Bitmap Scaled_marker_squareShadow;
    Bitmap Scaled_Bg_wall;
    Bitmap Scaled_marker_square;
    Bitmap Scaled_marker_free;
    Bitmap Scaled_markerShadow_free;
    Bitmap Scaled_marker_square_free;
    Bitmap Scaled_marker_squareShadow_free;
    Bitmap Scaled_Bg_wall_square;
    Bitmap Scaled_progress;
    Bitmap Scaled_Mon;
    Bitmap Scaled_Tue;
    Bitmap Scaled_Wed;
    Bitmap Scaled_Thu;
    Bitmap Scaled_Fri;
    Bitmap Scaled_broken_cloud;
    Bitmap Scaled_cloudy;
    Bitmap Scaled_cloudy_night;
    Bitmap Scaled_night;
    Bitmap Scaled_partly_cloudy;
    Bitmap Scaled_showers;
    Bitmap Scaled_wind;
    Bitmap Scaled_sunrise_icon;
    Bitmap Scaled_sunset_icon;
    Bitmap Scaled_sun;
    Bitmap Scaled_thunderstorm;
    Bitmap Scaled_Phone_icon;
    Bitmap Scaled_Ram_icon;
    Bitmap Scaled_Steps_icon;
    Bitmap Scaled_Sat;
    Bitmap Scaled_Sund;
    Bitmap Scaled_snow;
    Bitmap Scaled_Steps_small_icon;
    Bitmap Calorie_icon;
    Bitmap Distance_icon;

    Bitmap Scaled_Calorie_icon;
    Bitmap Scaled_Distance_icon;
    Bitmap Scaled_Storage_icon;


    private BroadcastReceiver receiver;
    private BatteryManager mBatteryManager;
    /**
     * seconds and the two angles are in the units their names suggest: seconds, and degrees
     * clockwise from twelve. Calendar_data and drawWatchface both overwrite them.
     */
    float seconds;
    float minuteAngle;
    float hourAngle;
    int month;
    int dates;
    int weekday;
    int t24hours;
    int tminutes;
    int t12hours;
    /**
     * Static and public, so all instances share the last battery reading. It stays "00" until a
     * config call runs the battery block.
     */
    public static String mSmartPhoneLevel = "00";

    String used24hours;
    String used24hours1;
    String used12hours;
    String am = "Am";
    String usedminutes;
    String usedmonth = "MM";
    String usedweekday = "DD";
    String useddate = "";

    /**
     * 0 pads single-digit hours with a leading zero. Other values leave hours unpadded. Minutes
     * are padded in both cases.
     */
    int leadingzero;

    // drawMiniClocksettings
    int Minimal_clock = 1;

    // middle_lines
    int Middle_lines = 0;

    // widgetshape
    int Widget_shape = 0;

    // transparent widget bg
    int Transparent_widget_bg = 1;

    // batterypercent
    int Phone_Battery_progress;
    int Battery_progress;

    // background and hand colours
    int colrset1;
    int Colors;
    int Colors1;
    int Red;
    int Green;
    int blue;

    // complication Bg
    Paint mPaint_complication_bg;

    // name color
    Paint name;

    // paint for background and hands
    Paint ColorFilterRGB;

    ColorFilter colorfilter_rgb;

    // weather max min temperature text
    Paint mPaintWeather_Temp;
    Paint mPaintWeather_Max_Low_temp;
    Paint mPaintBatteryText;
    Paint mPaintPedometer_Steps;

    // paint for vector graphic
    Paint ColorFilterRGB1;
    ColorFilter colorfilter_rgb1;
    int Red1;
    int Green1;
    int blue1;
    /**
     * Preference switch for the second hand. The hand is drawn only when this is 1 and
     * displayHandSec is true.
     */
    int Show_seconds_hand = 0;
    /**
     * 0 overlays the outlined marker in drawBg and tints the hands and center dot with the accent
     * colour (Red1/Green1/blue1). Any other value tints them with the main colour
     * (Red/Green/blue).
     */
    int secondhandswit = 1;
    /**
     * 0 draws the larger shadow marker centered on the face. Any other value draws the plain
     * marker at face size.
     */
    int Clock_Shadow = 0;
    private int mStepsTotal = 0;
    /**
     * Starts at -1, so the first config call with any real size takes the rescale branch that
     * creates the scaled bitmaps drawBg needs.
     */
    private int sizeScaled = -1;
    String Name = "CHRONO DUAL";
    int Top_Complication;
    int Bottom_Complication;
    int Left_Complication;
    int Right_Complication;

    private Paint scaledmFilterPaint;
    private Paint scaledmFilterPaint2;


    /**
     * Static, so every instance shares the weather values. init and config write them from
     * preferences, and drawWeather may rewrite Temp3 with a padded form.
     */
    static String Temp3 = "0";
    static String weatherIcon = "0";
    static String MaxTemp3 = "0";
    static String LowTemp3 = "0";
    static String SunSet = "?";
    static String SunRise = "?";

    static String fTemp3 = "0";
    static String fMaxTemp3 = "0";
    static String fLowTemp3 = "0";
    int calories = 0;
    String miles = "0";
    String miles2 = "0";
    String Distance_Goal;
    String Calorie_Goal;
    String Steps_Goal;
    /**
     * Starts at 0.762. Calendar_data replaces it with kilometres per step (0.000762) or miles per
     * step (about 0.000473) when distanceswitcher is 0 or 1. Any other switcher value keeps
     * whatever was there before.
     */
    double distancePerStep = .762;
    String distanceunit = "";
    int distanceswitcher = 0;
    int wholeMiles;
    Paint mPaintDigital_time_AM_PM1;

    // date paint
    Paint mPaint_date;
    Paint mPaint_date1;

    // digital time paint
    Paint mPaintDigital_time_Hour;
    Paint mPaintDigital_time_Min;
    Paint mPaintDigital_time_Min1;
    Paint mPaintDigital_time_AM_PM;

    Calendar mCalendar;

    /**
     * init runs here, so bitmaps, fonts and preferences are loaded at construction. Nothing is
     * drawn until config sets paint.
     */
    public AnalogClock(final Context context) {
        super(context);
        init();
    }

    /**
     * Sets the geometry and time for the next draw and rereads every preference, so a settings
     * change takes effect at the next config call. When size differs from sizeScaled it also
     * rebuilds the scaled bitmaps, takes a battery reading and recreates the colour paints.
     */
    public void config(final float centerX, final float centerY, final int size, final Date date,
                       final Paint paint, final int[] colors, final boolean displayHandSec) {

        this.x = centerX;
        this.y = centerY;

        // onDraw skips all drawing while paint is null, so this assignment is what enables
        // rendering.
        this.paint = paint;
        this.colors = colors;
        this.displayHandSec = displayHandSec;

        // Only the hands use this time. The digital readouts take the current clock time during
        // each draw.
        this.cal.setTime(date);
        this.radius = size / 2;



        // These reads repeat init's, so values saved since construction are picked up here.
        Red = Color_preferences.getInt("RED", 60);
        Green = Color_preferences.getInt("GREEN", 255);
        blue = Color_preferences.getInt("BLUE", 251);
        Red1 = Color_preferences.getInt("RED1", 0);
        Green1 = Color_preferences.getInt("GREEN1", 0);
        blue1 = Color_preferences.getInt("BLUE1", 0);
        paidwatchfaceswitcher = preferences.getInt("paidwatchfaceswitch", 1);
        Name = preferences.getString("Name", "CHRONO DUAL");
        Clock_Shadow = preferences.getInt("clockshadowsettings", 0);
        Top_Complication = preferences.getInt("Top_Complication_Setting_Switcher", 1);
        Bottom_Complication = preferences.getInt("Bottom_Complication_Setting_Switcher", 3);
        Background_setting_switcher = preferences.getInt("Background_setting_switcher", 1);
        Clockhandswitcher = preferences.getInt("clockhandswitchersetting", 0);


        // The "00" defaults match the placeholder test in drawWeather, so missing weather data
        // shows "- -" rather than a number.
        Temp3 = weathersharedpreferences.getString("Temp2", "00");
        fTemp3 = weathersharedpreferences.getString("fTemp2", "00");
        MaxTemp3 = weathersharedpreferences.getString("MaxTemp2", "00");
        fMaxTemp3 = weathersharedpreferences.getString("fMaxTemp2", "00");
        LowTemp3 = weathersharedpreferences.getString("LowTemp2", "00");
        fLowTemp3 = weathersharedpreferences.getString("fLowTemp2", "00");
        SunSet = weathersharedpreferences.getString("SunSet2", "6.38 pm");
        SunRise = weathersharedpreferences.getString("SunRise2", "5.28 am");
        celsiusswitcher = preferences.getInt("temp", 0);
        digiclockswitcher = preferences.getInt("digitalclockltp", 1);
        secondhandswit = preferences.getInt("secondhandswit", 1);
        leadingzero = preferences.getInt("leadingzerosettings", 0);
        // drawMiniClocksettings
        Minimal_clock = preferences.getInt("Minimal_Watch_face_Switcher", 1);
        // middle_lines
        Middle_lines = preferences.getInt("hideglowlinessettings", 0);
        // widgetshape
        Widget_shape = preferences.getInt("Widgetshapesettingswitcher", 0);
        // transparent widget bg
        Transparent_widget_bg = preferences.getInt("transparentbgsettings", 1);
        Show_seconds_hand = preferences.getInt("showsecondhandsettings", 1);
        Steps_Goal = preferences.getString("Steps_Goal", "10000");
        Distance_Goal = preferences.getString("Distance_Goal", "10");
        Calorie_Goal = preferences.getString("Calorie_Goal", "2000");


        final SharedPreferences Pedometerpreferences = getContext().getSharedPreferences("steps", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorsteps = Pedometerpreferences.edit();
        // The step count is stored as a string. The default "00" parses to 0, and a non-numeric
        // stored value throws NumberFormatException out of config.
        mStepsTotal = Integer.parseInt(Pedometerpreferences.getString("fit_steps", "00"));
        editorsteps.apply();


        distanceswitcher = preferences.getInt("Fit_distance_Setting_Switcher", 0);


        // Rescale bitmaps and refresh colours when the size differs from sizeScaled
        if (size != sizeScaled) {

            // Resizing background_wall for these positions

            Scaled_marker = Bitmap.createScaledBitmap(Marker, size, size, true);
            // Scales to 2.66 times the radius, or 1.33 times the face size. For example, radius
            // 200 gives a 532 px square that drawBg centers on (x, y), so it extends 66 px past
            // the face on each side.
            Scaled_markerShadow = Bitmap.createScaledBitmap(MarkerShadow, (int) (radius * 2.66), (int) (radius * 2.66), true);
            Scaled_marker_free = Bitmap.createScaledBitmap(Marker_free, size, size, true);

            Scaled_Bg_wall = Bitmap.createScaledBitmap(Bg_wall, size, size, true);
            // These Positions scale Clock hands
            Hour_hand = Bitmap.createScaledBitmap(Hour_hand, (int) (radius / 13.1), (int) (radius * .75), true);
            Min_hand = Bitmap.createScaledBitmap(Min_hand, (int) (radius / 13.1), (int) (radius * .75), true);
            // Radius 200 gives a second hand 13 px wide (200/15.1 = 13.2, truncated) and 126 px
            // tall.
            Sec_hand = Bitmap.createScaledBitmap(Sec_hand, (int) (radius / 15.1), (int) (radius * .63), true);
            Center_dot = Bitmap.createScaledBitmap(Center_dot, (int) (radius / 13.1), (int) (radius * .75), true);

            // battery
            JSONObject jobj = new JSONObject();
            try {
                int maxLevel;
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky
                // battery intent without subscribing. The reading is therefore a one-off snapshot
                // taken only when this branch runs.
                Intent batteryStatus = getContext().registerReceiver(null, ifilter);
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                maxLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                float temp = level * 100 / (float) maxLevel;
                jobj.put("capacity", (int) temp);
                // For example, level 57 on a scale of 100 gives 57.0, formatted "57". Level 7
                // gives "07" because the "00" pattern pads to two digits. Level 150 on a scale of
                // 200 gives "75".
                float percentage = level / (float) maxLevel * 100.0F;
                DecimalFormat df = new DecimalFormat("00");
                mSmartPhoneLevel = df.format(percentage);
            } catch (JSONException e) {
                Log.e("ContentValues", e.getStackTrace().toString());
            }


            // date
            mPaint_date.setARGB(255, Red1, Green1, blue1);
            mPaint_date1.setARGB(255, Red1, Green1, blue1);
            mPaint_complication_bg.setARGB(255, Red1, Green1, blue1);
            mPaintDigital_time_AM_PM.setARGB(255, Red1, Green1, blue1);
            mPaintDigital_time_AM_PM1.setARGB(255, Red1, Green1, blue1);
            mPaintDigital_time_Min.setARGB(255, Red1, Green1, blue1);
            mPaintDigital_time_Min1.setARGB(20, Red1, Green1, blue1);
            mPaintWeather_Temp.setARGB(255, Red1, Green1, blue1);
            mPaintBatteryText.setARGB(255, Red1, Green1, blue1);
            mPaintPedometer_Steps.setARGB(255, Red1, Green1, blue1);

            // Bitmap colors for vector graphic

            colorfilter_rgb1 = new PorterDuffColorFilter(Color.rgb(Red1, Green1, blue1), PorterDuff.Mode.SRC_ATOP);
            ColorFilterRGB1 = new Paint();
            ColorFilterRGB1.setFilterBitmap(true);
            ColorFilterRGB1.setColorFilter(colorfilter_rgb1);

            ////////// Dual Analog color filter
            colorfilter_rgb = new PorterDuffColorFilter(Color.rgb(Red, Green, blue), PorterDuff.Mode.SRC_ATOP);
            ColorFilterRGB = new Paint();
            ColorFilterRGB.setFilterBitmap(true);
            ColorFilterRGB.setColorFilter(colorfilter_rgb);

        }

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // paint is set only by config, which also creates the scaled bitmaps. The check therefore
        // keeps drawBg from reaching a null Scaled_Bg_wall before config.
        if (paint != null) {

            // Layers are painted back to front, so the background comes first and the hands last.
            // Calendar_data must run before drawWatchface because usedmonth and usedweekday are
            // set only there.
            drawBg(canvas);
            Calendar_data();
            drawWatchface(canvas);

            drawWeather(canvas);

            drawClockHands(canvas);

        }

    }

    public void init() {

        mCalendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        mCalendar.setTimeInMillis(now);


        mBatteryManager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
        Color_preferences = getContext().getSharedPreferences(ColorMyPREFERENCES, Context.MODE_PRIVATE);
        preferences = getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        weathersharedpreferences = getContext().getSharedPreferences(WeatherPREFERENCES, Context.MODE_PRIVATE);

        sharedpreferencesName = getContext().getSharedPreferences(MyPREFERENCESName, Context.MODE_PRIVATE);


        // A plain paint with bitmap filtering, used for markers and the second hand.
        // scaledmFilterPaint2 adds a 3.5 px black shadow on the same settings.
        scaledmFilterPaint = new Paint();
        scaledmFilterPaint.setFilterBitmap(true);

        scaledmFilterPaint2 = new Paint();
        scaledmFilterPaint2.setFilterBitmap(true);

        scaledmFilterPaint2.setShadowLayer(3.5f, 0, 0, Color.BLACK);
        // date
        mPaint_date = new TextPaint();
        mPaint_date.setARGB(255, 250, 250, 250);
        mPaint_date.setTypeface(Typeface.createFromAsset(getContext().getAssets(),   "DSDIGI.TTF"));
        mPaint_date.setTextAlign(Paint.Align.CENTER);
        mPaint_date.setAntiAlias(true);
        // day
        mPaint_date1 = new TextPaint();
        mPaint_date1.setARGB(255, 250, 250, 250);
        mPaint_date1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DSDIGI.TTF"));
        mPaint_date1.setTextAlign(Paint.Align.CENTER);
        mPaint_date1.setAntiAlias(true);

        // weather Temp paint
        mPaintWeather_Temp = new TextPaint();
        // For mPaint_date, mPaint_date1, this paint, the battery, minute, AM/PM and steps paints,
        // these starting colours are replaced by the accent colour further down in init.
        // mPaintWeather_Max_Low_temp, mPaintDigital_time_Hour and name keep the colours set here.
        mPaintWeather_Temp.setARGB(250, 250, 250, 250);
        mPaintWeather_Temp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DSDIGI.TTF"));
        mPaintWeather_Temp.setTextAlign(Paint.Align.CENTER);
        mPaintWeather_Temp.setAntiAlias(true);

        // weather max-min Temp paint
        mPaintWeather_Max_Low_temp = new TextPaint();
        mPaintWeather_Max_Low_temp.setARGB(250, 250, 250, 250);
        mPaintWeather_Max_Low_temp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        mPaintWeather_Max_Low_temp.setTextAlign(Paint.Align.CENTER);
        mPaintWeather_Max_Low_temp.setAntiAlias(true);

        // batteryText paint
        mPaintBatteryText = new TextPaint();
        mPaintBatteryText.setARGB(250, 250, 250, 250);
        mPaintBatteryText.setTextAlign(Paint.Align.CENTER);
        mPaintBatteryText.setAntiAlias(true);

        // digital time Hour
        mPaintDigital_time_Hour = new TextPaint();
        mPaintDigital_time_Hour.setARGB(250, 250, 250, 250);
        mPaintDigital_time_Hour.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "octinStencil.ttf"));
        mPaintDigital_time_Hour.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_Hour.setAntiAlias(true);

        // digital time Min
        mPaintDigital_time_Min = new TextPaint();
        mPaintDigital_time_Min.setARGB(250, 250, 250, 250);
        mPaintDigital_time_Min.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DSDIGI.TTF"));
        mPaintDigital_time_Min.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_Min.setAntiAlias(true);

        // digital time Min1
        mPaintDigital_time_Min1 = new TextPaint();
        mPaintDigital_time_Min1.setARGB(250, 250, 250, 250);
        mPaintDigital_time_Min1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DSDIGI.TTF"));
        mPaintDigital_time_Min1.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_Min1.setAntiAlias(true);

        // am
        mPaintDigital_time_AM_PM = new TextPaint();
        mPaintDigital_time_AM_PM.setARGB(250, 250, 250, 250);
        mPaintDigital_time_AM_PM.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DSDIGI.TTF"));
        mPaintDigital_time_AM_PM.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_AM_PM.setAntiAlias(true);

        // labels
        mPaintDigital_time_AM_PM1 = new TextPaint();
        mPaintDigital_time_AM_PM1.setARGB(255, 255, 255, 255);
        mPaintDigital_time_AM_PM1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DS-DIGIB.TTF"));
        mPaintDigital_time_AM_PM1.setTextAlign(Paint.Align.CENTER);
        mPaintDigital_time_AM_PM1.setAntiAlias(true);

        // Pedometer Steps
        mPaintPedometer_Steps = new TextPaint();
        mPaintPedometer_Steps.setARGB(250, 250, 250, 250);
        mPaintPedometer_Steps.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DSDIGI.TTF"));
        mPaintPedometer_Steps.setTextAlign(Paint.Align.CENTER);
        mPaintPedometer_Steps.setAntiAlias(true);

        // Complication_bg paint
        mPaint_complication_bg = new Paint();
        // A fixed 40 px stroke that does not scale with radius, unlike the other measurements.
        mPaint_complication_bg.setStrokeWidth(40);
        mPaint_complication_bg.setAntiAlias(true);

        // watch face name
        name = new TextPaint();
        name.setARGB(255, 225, 225, 225);
        name.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "NEVERSAYDIE.ttf"));
        name.setAntiAlias(true);
        name.setTextAlign(Paint.Align.CENTER);

        // Same preference reads as in config, so fields hold real values before the first config
        // call.
        Red = Color_preferences.getInt("RED", 60);
        Green = Color_preferences.getInt("GREEN", 255);
        blue = Color_preferences.getInt("BLUE", 251);
        Red1 = Color_preferences.getInt("RED1", 0);
        Green1 = Color_preferences.getInt("GREEN1", 0);
        blue1 = Color_preferences.getInt("BLUE1", 0);
        paidwatchfaceswitcher = preferences.getInt("paidwatchfaceswitch", 1);
        Name = preferences.getString("Name", "CHRONO DUAL");
        Clock_Shadow = preferences.getInt("clockshadowsettings", 0);
        Top_Complication = preferences.getInt("Top_Complication_Setting_Switcher", 1);
        Bottom_Complication = preferences.getInt("Bottom_Complication_Setting_Switcher", 1);
        Background_setting_switcher = preferences.getInt("Background_setting_switcher", 1);
        Clockhandswitcher = preferences.getInt("clockhandswitchersetting", 0);


        Temp3 = weathersharedpreferences.getString("Temp2", "00");
        fTemp3 = weathersharedpreferences.getString("fTemp2", "00");
        MaxTemp3 = weathersharedpreferences.getString("MaxTemp2", "00");
        fMaxTemp3 = weathersharedpreferences.getString("fMaxTemp2", "00");
        LowTemp3 = weathersharedpreferences.getString("LowTemp2", "00");
        fLowTemp3 = weathersharedpreferences.getString("fLowTemp2", "00");
        SunSet = weathersharedpreferences.getString("SunSet2", "6.38 pm");
        SunRise = weathersharedpreferences.getString("SunRise2", "5.28 am");
        celsiusswitcher = preferences.getInt("temp", 0);
        digiclockswitcher = preferences.getInt("digitalclockltp", 1);
        secondhandswit = preferences.getInt("secondhandswit", 1);
        leadingzero = preferences.getInt("leadingzerosettings", 0);
        // drawMiniClocksettings
        Minimal_clock = preferences.getInt("Minimal_Watch_face_Switcher", 1);
        // middle_lines
        Middle_lines = preferences.getInt("hideglowlinessettings", 0);
        // widgetshape
        Widget_shape = preferences.getInt("Widgetshapesettingswitcher", 0);
        // transparent widget bg
        Transparent_widget_bg = preferences.getInt("transparentbgsettings", 1);
        Show_seconds_hand = preferences.getInt("showsecondhandsettings", 1);
        Steps_Goal = preferences.getString("Steps_Goal", "10000");
        Distance_Goal = preferences.getString("Distance_Goal", "10");
        Calorie_Goal = preferences.getString("Calorie_Goal", "2000");


        final SharedPreferences Pedometerpreferences = getContext().getSharedPreferences("steps", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorsteps = Pedometerpreferences.edit();
        // A stored step string that is not an integer throws NumberFormatException here, which
        // propagates out of the constructor.
        mStepsTotal = Integer.parseInt(Pedometerpreferences.getString("fit_steps", "00"));
        editorsteps.apply();


        distanceswitcher = preferences.getInt("Fit_distance_Setting_Switcher", 0);


        // date
        mPaint_date.setARGB(255, Red1, Green1, blue1);
        mPaint_date1.setARGB(255, Red1, Green1, blue1);
        mPaint_complication_bg.setARGB(255, Red1, Green1, blue1);
        mPaintDigital_time_AM_PM.setARGB(255, Red1, Green1, blue1);
        mPaintDigital_time_AM_PM1.setARGB(255, Red1, Green1, blue1);
        mPaintDigital_time_Min.setARGB(255, Red1, Green1, blue1);
        mPaintDigital_time_Min1.setARGB(20, Red1, Green1, blue1);
        mPaintWeather_Temp.setARGB(255, Red1, Green1, blue1);
        mPaintBatteryText.setARGB(255, Red1, Green1, blue1);
        mPaintPedometer_Steps.setARGB(255, Red1, Green1, blue1);

        // Bitmap colors for vector graphic

        colorfilter_rgb1 = new PorterDuffColorFilter(Color.rgb(Red1, Green1, blue1), PorterDuff.Mode.SRC_ATOP);
        ColorFilterRGB1 = new Paint();
        ColorFilterRGB1.setFilterBitmap(true);
        ColorFilterRGB1.setColorFilter(colorfilter_rgb1);

        ////////// Dual Analog color filter
        colorfilter_rgb = new PorterDuffColorFilter(Color.rgb(Red, Green, blue), PorterDuff.Mode.SRC_ATOP);
        ColorFilterRGB = new Paint();
        ColorFilterRGB.setFilterBitmap(true);
        ColorFilterRGB.setColorFilter(colorfilter_rgb);


        // Images

        // Marker
        Drawable marker = getResources().getDrawable(R.drawable.round_marker, null);

        Marker = ((BitmapDrawable) marker).getBitmap();

        // Marker Shadow
        Drawable marker_shadow = getResources().getDrawable(R.drawable.round_marker_shadow, null);

        MarkerShadow = ((BitmapDrawable) marker_shadow).getBitmap();

        // Marker Free
        Drawable marker_free = getResources().getDrawable(R.drawable.round_marker_outline, null);

        Marker_free = ((BitmapDrawable) marker_free).getBitmap();

        // Bg Wall
        Drawable Bg_Wall_Round = getResources().getDrawable(R.drawable.bg_wall_round, null);

        Bg_wall = ((BitmapDrawable) Bg_Wall_Round).getBitmap();


        // Storage_ic
        Drawable storage_ic = getResources().getDrawable(R.drawable.storage_icon, null);

        Storage_icon = ((BitmapDrawable) storage_ic).getBitmap();


        // Hour_Hand
        Drawable hour_hand = getResources().getDrawable(R.drawable.hour_hand4_ambient, null);


        // Unscaled source bitmap. config replaces it with a copy scaled to the radius.
        Hour_hand = ((BitmapDrawable) hour_hand).getBitmap();


        // Min_Hand
        Drawable min_hand = getResources().getDrawable(R.drawable.min_hand4_ambient, null);


        Min_hand = ((BitmapDrawable) min_hand).getBitmap();


        // Sec_Hand
        Drawable sec_hand = getResources().getDrawable(R.drawable.sec_hand4, null);


        Sec_hand = ((BitmapDrawable) sec_hand).getBitmap();

        // Center_Dot
        Drawable center_dot = getResources().getDrawable(R.drawable.center_dot, null);


        Center_dot = ((BitmapDrawable) center_dot).getBitmap();

        // sun
        Drawable sun1s = getResources().getDrawable(R.drawable.sun, null);

        // Weather icons stay at their decoded size here. drawWeather scales copies on every draw.
        sun = ((BitmapDrawable) sun1s).getBitmap();

        // partly_cloudy
        Drawable partly_cloudy1s = getResources().getDrawable(R.drawable.partlycloud, null);

        partly_cloudy = ((BitmapDrawable) partly_cloudy1s).getBitmap();

        // cloudy
        Drawable cloudy1s = getResources().getDrawable(R.drawable.cloud, null);

        cloudy = ((BitmapDrawable) cloudy1s).getBitmap();

        // cloudy_night
        Drawable cloudy_night1s = getResources().getDrawable(R.drawable.cloud_night, null);

        cloudy_night = ((BitmapDrawable) cloudy_night1s).getBitmap();

        // broken_cloud
        Drawable broken_cloud1s = getResources().getDrawable(R.drawable.broken_cloud, null);

        broken_cloud = ((BitmapDrawable) broken_cloud1s).getBitmap();

        // thunderstorm
        Drawable thunderstorm1s = getResources().getDrawable(R.drawable.thunderstorm, null);

        thunderstorm = ((BitmapDrawable) thunderstorm1s).getBitmap();

        //  showers
        Drawable showers1s = getResources().getDrawable(R.drawable.showrs, null);

        showers = ((BitmapDrawable) showers1s).getBitmap();

        // snow
        Drawable snow1s = getResources().getDrawable(R.drawable.snow, null);

        snow = ((BitmapDrawable) snow1s).getBitmap();

        // night
        Drawable night1s = getResources().getDrawable(R.drawable.night, null);

        night = ((BitmapDrawable) night1s).getBitmap();

        // wind
        Drawable wind1s = getResources().getDrawable(R.drawable.wind, null);

        wind = ((BitmapDrawable) wind1s).getBitmap();

        // sunrise_icon
        Drawable sunrise_icon1 = getResources().getDrawable(R.drawable.sunrise_big, null);

        sunrise_icon = ((BitmapDrawable) sunrise_icon1).getBitmap();

        // sunset_icon
        Drawable sunset_icon1 = getResources().getDrawable(R.drawable.sunset_big, null);

        sunset_icon = ((BitmapDrawable) sunset_icon1).getBitmap();


        //smartphone_icon
        Drawable smartphone_white1 = getResources().getDrawable(R.drawable.smartphone_white, null);

        Phone_icon = ((BitmapDrawable) smartphone_white1).getBitmap();


        //ram_icon
        Drawable ram_icon1 = getResources().getDrawable(R.drawable.ram_icon, null);

        Ram_icon = ((BitmapDrawable) ram_icon1).getBitmap();

        //Steps_icon
        Drawable Steps_icon2 = getResources().getDrawable(R.drawable.run_icon, null);

        Steps_icon = ((BitmapDrawable) Steps_icon2).getBitmap();

        //Steps_icon_small
        Drawable Steps_icon_small2 = getResources().getDrawable(R.drawable.steps, null);

        Steps_icon_small = ((BitmapDrawable) Steps_icon_small2).getBitmap();

        //Distance_icon
        Drawable Distance_icon2 = getResources().getDrawable(R.drawable.distance_icon, null);

        Distance_icon = ((BitmapDrawable) Distance_icon2).getBitmap();

        //Calorie_icon
        Drawable Calorie_icon2 = getResources().getDrawable(R.drawable.calorie_icon, null);

        Calorie_icon = ((BitmapDrawable) Calorie_icon2).getBitmap();

    }

    /**
     * Draws the tinted background, then either the shadow marker or the plain marker, then
     * optionally the outlined marker on top.
     */
    private void drawBg(Canvas canvas) {

        // The filter is reapplied before every draw even though config and init already set it.
        ColorFilterRGB.setFilterBitmap(true);
        ColorFilterRGB.setColorFilter(colorfilter_rgb);
        // Scaled_Bg_wall is size by size pixels, so placing its top-left corner at (x - radius, y
        // - radius) centers it on the face.
        canvas.drawBitmap(Scaled_Bg_wall, this.x - this.radius, this.y - this.radius, ColorFilterRGB);


        // Clockshadow Shadow
        if (Clock_Shadow == 0) {
            // Centered using the bitmap's own size. For example, a 532 px bitmap at x = 300 has
            // its left edge at 34.
            canvas.drawBitmap(Scaled_markerShadow, x - (Scaled_markerShadow.getWidth() / 2f), y - (Scaled_markerShadow.getHeight() / 2f), scaledmFilterPaint);
        } else {
            canvas.drawBitmap(Scaled_marker, this.x - this.radius, this.y - this.radius, scaledmFilterPaint);
        }

        // Secondhand Position
        if (secondhandswit == 0) {
            // Drawn after the ring chosen above, so it lies on top of either one.
            canvas.drawBitmap(Scaled_marker_free, this.x - this.radius, this.y - this.radius, scaledmFilterPaint);
        }
    }


    /**
     * Derives the month, weekday and date strings, the padded hour and minute strings, and the
     * pedometer calories and distance from the current time and mStepsTotal. drawWatchface
     * recomputes the time strings, but it relies on usedmonth and usedweekday from here.
     */
    private void Calendar_data() {
        mCalendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        mCalendar.setTimeInMillis(now);

        // sec
        seconds = (float) mCalendar.get(Calendar.SECOND) + ((float) mCalendar.get(Calendar.MILLISECOND) / 1000f);
        // HOUR runs 0 to 11 and the minute adds half a degree per minute. For example, 3:30 gives
        // a minuteAngle of 180 and an hourAngle of 15 + 90 = 105.
        minuteAngle = (float) mCalendar.get(Calendar.MINUTE) * 6f;
        hourAngle = ((float) mCalendar.get(Calendar.MINUTE) / 2f) +
                ((float) mCalendar.get(Calendar.HOUR) * 30);
        // date
        month = mCalendar.get(Calendar.MONTH);
        dates = mCalendar.get(Calendar.DAY_OF_MONTH);
        weekday = mCalendar.get(Calendar.DAY_OF_WEEK);
        t24hours = mCalendar.get(Calendar.HOUR_OF_DAY);
        used24hours = t24hours + "";
        used24hours1 = t24hours + "";
        t12hours = mCalendar.get(Calendar.HOUR);
        used12hours = t12hours + "";
        am = "Am";
        tminutes = mCalendar.get(Calendar.MINUTE);
        usedminutes = tminutes + "";

        // date
        if (month == 0) {
            usedmonth = "01";
        } else if
                (month == 1) {
            usedmonth = "02";
        } else if
                (month == 2) {
            usedmonth = "03";
        } else if
                (month == 3) {
            usedmonth = "04";
        } else if
                (month == 4) {
            usedmonth = "05";
        } else if
                (month == 5) {
            usedmonth = "06";
        } else if
                (month == 6) {
            usedmonth = "07";
        } else if
                (month == 7) {
            usedmonth = "08";
        } else if
                (month == 8) {
            usedmonth = "09";
        } else if
                (month == 9) {
            usedmonth = "10";
        } else if
                (month == 10) {
            usedmonth = "11";
        } else if
                (month == 11) {
            usedmonth = "12";
        }

        // weekday
        if (weekday == 2) {
            usedweekday = "MONDAY";
        } else if
                (weekday == 3) {
            usedweekday = "TUESDAY";
        } else if
                (weekday == 4) {
            usedweekday = "WEDNESDAY";
        } else if
                (weekday == 5) {
            usedweekday = "THURSDAY";
        } else if
                (weekday == 6) {
            usedweekday = "FRIDAY";
        } else if
                (weekday == 7) {
            usedweekday = "SATURDAY";
        } else if
                (weekday == 1) {
            usedweekday = "SUNDAY";

        }

        // date
        if (dates < 10) {
            useddate = 0 + "" + dates;
        } else {
            useddate = dates + "";
        }

        // With padding on, 9:05 gives "09" and "05". At hour 0 (midnight or noon), used12hours and
        // used24hours both become "12", while used24hours1 keeps the real 24-hour value: "00" at
        // midnight and "12" at noon.
        if (leadingzero == 0) {
            if (t12hours < 10) {
                used12hours = 0 + "" + t12hours;
            }
            if (tminutes < 10) {
                usedminutes = 0 + "" + tminutes;
            }

            // Hour
            if (t24hours < 10) {
                used24hours = 0 + "" + t24hours;
                used24hours1 = 0 + "" + t24hours;
            }

            // Min
            if (tminutes < 10) {
                usedminutes = 0 + "" + tminutes;
            }

            // 24 hr
            if (t12hours == 0) {
                used12hours = 12 + "";
            }

            if (t12hours == 0) {
                used24hours = 12 + "";
            }
        } else {
            if (t12hours < 10) {
                used12hours = "" + t12hours;
            }
            if (tminutes < 10) {
                usedminutes = 0 + "" + tminutes;
            }

            // Hour
            if (t24hours < 10) {
                used24hours = t24hours + "";
                used24hours1 = t24hours + "";
            }

            // Min
            if (tminutes < 10) {
                usedminutes = 0 + "" + tminutes;
            }

            // 24 hr
            if (t12hours == 0) {
                used12hours = 12 + "";
            }

            if (t12hours == 0) {
                used24hours = 12 + "";
            }

        }

        // pedometer

        if (distanceswitcher == 0) {
            distancePerStep = .000762;
            distanceunit = " KM";

        } else if (distanceswitcher == 1) {

            distancePerStep = .0004734848484848;
            distanceunit = " Mi";
        }

        // Truncated toward zero. For example, 10000 steps give 450 and 22 steps give 0 (0.99
        // truncated).
        calories = (int) (mStepsTotal * 0.045) ;



        try {
            // For example, 10000 steps in kilometres gives "7.62" and wholeMiles 7. miles2 starts
            // as the full string so it has a value even if the shortening below fails.
            miles = (mStepsTotal * distancePerStep) + "";
            wholeMiles = (int) (mStepsTotal * distancePerStep);
            miles2 = miles;
            if (distanceswitcher == 0) {
                // Keeps the first four characters, such as "7.62" or "12.3". A string shorter than
                // four characters, such as "0.0" for zero steps, makes substring throw, and the
                // catch returns with miles2 still equal to miles.
                miles2 = miles.substring(0, 4);
                // At 100 or more, four characters would cut the integer part, so the whole part
                // before the dot is used instead. For example, 150000 steps gives 114.3 km and
                // "114".
                if (wholeMiles >= 100) {
                    StringTokenizer tokens = new StringTokenizer(miles, ".");
                    miles2 = tokens.nextToken();
                }

            } else if (distanceswitcher == 1) {
                miles2 = miles.substring(0, 4);
                if (wholeMiles >= 100) {
                    StringTokenizer tokens = new StringTokenizer(miles, ".");
                    miles2 = tokens.nextToken();
                }
            }


        } catch (Exception e) {
            return;
        }
    }

    /**
     * Draws the date, weekday, digital time, RAM, battery, steps, storage and name. It recomputes
     * the time strings itself, but the month and weekday come from Calendar_data, which onDraw runs
     * first.
     */
    private  void  drawWatchface( Canvas canvas ){
        // A fresh Calendar, so the digital time always matches the moment of drawing, not the time
        // passed to config.
        mCalendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        mCalendar.setTimeInMillis(now);

        // sec
        seconds = (float) mCalendar.get(Calendar.SECOND);
        minuteAngle = (float) mCalendar.get(Calendar.MINUTE) * 6f;
        hourAngle = ((float) mCalendar.get(Calendar.MINUTE) / 2f) + ((float) mCalendar.get(Calendar.HOUR) * 30);


        // date
        month = mCalendar.get(Calendar.MONTH);
        dates = mCalendar.get(Calendar.DAY_OF_MONTH);
        weekday = mCalendar.get(Calendar.DAY_OF_WEEK);
        t24hours = mCalendar.get(Calendar.HOUR_OF_DAY);
        used24hours = "" + t24hours;
        used24hours1 = "" + t24hours;
        t12hours = mCalendar.get(Calendar.HOUR);
        used12hours = "" + t12hours;
        am = "Am";
        tminutes = mCalendar.get(Calendar.MINUTE);
        usedminutes = "" + tminutes;
        if (dates < 10) {
            useddate = 0 + "" + dates;
        } else {
            useddate = "" + dates;
        }
        // 12-hour mode sets the AM/PM string from the 24-hour value: 13 gives "PM" and 0 gives
        // "AM". It also shows hour 0 as "12".
        if (digiclockswitcher == 1) {
            if (t12hours == 0) {
                used24hours = 12 + "";
            }
            if (t24hours == 0) {
                used24hours = 12 + "";
            }
            if (t24hours >= 12) {
                am = "PM";
            } else if (t24hours < 12) {
                am = "AM";
            }
            if (t24hours == 24) {
                am = "AM";
            }
            if (t12hours == 0) {
                used12hours = 12 + "";
            }

        }
        // Repeats Calendar_data's padding rules on the values read just above, so the strings
        // match this draw's time. For example, 0:07 in 12-hour mode gives "12:07", and 9:05 gives
        // "09:05" or "9:05" depending on leadingzero.
        if (leadingzero == 0) {
            if (t12hours < 10) {
                used12hours = 0 + "" + t12hours;
            }
            if (tminutes < 10) {
                usedminutes = 0 + "" + tminutes;
            }

            // Hour
            if (t24hours < 10) {
                used24hours = 0 + "" + t24hours;
                used24hours1 = 0 + "" + t24hours;
            }

            // Min
            if (tminutes < 10) {
                usedminutes = 0 + "" + tminutes;
            }

            // 24 hr
            if (t12hours == 0) {
                used12hours = 12 + "";
            }

            if (t12hours == 0) {
                used24hours = 12 + "";
            }

        }
        else {

            if (t12hours < 10) {
                used12hours = "" + t12hours;
            }
            if (tminutes < 10) {
                usedminutes = 0 + "" + tminutes;
            }

            // Hour
            if (t24hours < 10) {
                used24hours = t24hours + "";
                used24hours1 = t24hours + "";
            }

            // Min
            if (tminutes < 10) {
                usedminutes = 0 + "" + tminutes;
            }

            // 24 hr
            if (t12hours == 0) {
                used12hours = 12 + "";
            }

            if (t12hours == 0) {
                used24hours = 12 + "";
            }

        }

        // date
        mPaint_date.setTextSize((float) (radius * .2));
        // weekday
        mPaint_date1.setTextSize((float) (radius * .155));
        // date
        canvas.drawText(useddate + "-" + usedmonth, (float) (x - radius * .3), (float) (y - radius * .575), mPaint_date);
        // weekday
        canvas.drawText(usedweekday, (float) (x - radius * .44), (float) (y - radius * .41), mPaint_date1);

        // Digital Time
        mPaintDigital_time_Min.setTextSize((float) (radius * .5));

        SharedPreferences sharedpreferences = getContext().getSharedPreferences("livewallpaper", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        Integer.parseInt(sharedpreferences.getString("showsecondhand", "1"));
        editor.apply();


        float xval = (float) (x - radius * .34);
        float yval = (float) (y + radius * .28);
        // 24-hour mode uses used24hours1 rather than used24hours, because only used24hours1 keeps
        // "00" at midnight instead of "12".
        if (digiclockswitcher == 1) {
            canvas.drawText(used12hours + ":" + usedminutes, xval, yval, mPaintDigital_time_Min);

        } else if (digiclockswitcher == 0) {
            canvas.drawText(used24hours1 + ":" + usedminutes, xval, yval, mPaintDigital_time_Min);
        }



        //        Getting Ram Memory

                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                final long availableMegs = mi.availMem / 1048576L;
                double percentAvail = (double) mi.availMem / (double) mi.totalMem * 100d;
                DecimalFormat df = new DecimalFormat("##");
                String ramUsed = df.format(100d - percentAvail);

        // Ram and battery

        if (paidwatchfaceswitcher == 2) {
            mPaintBatteryText.setTextSize((float) (radius * .1));
            mPaintBatteryText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DS-DIGIB.TTF"));
            Scaled_Ram_icon = Bitmap.createScaledBitmap(Ram_icon, (int) (float) (radius * .09), (int) (float) (radius * .09), true);
            canvas.drawBitmap(Scaled_Ram_icon, (float) (x - radius * .64), (float) (y + radius * .39), ColorFilterRGB1);
            canvas.drawText(ramUsed + "%", (float) (x - radius * .43), (float) (y + radius * .465), mPaintBatteryText);

            // Smartphone
            Scaled_Phone_icon = Bitmap.createScaledBitmap(Phone_icon, (int) (float) (radius * .1), (int) (float) (radius * .1), true);
            canvas.drawBitmap(Scaled_Phone_icon, (float) (x + radius * .37), (float) (y - radius * .425), ColorFilterRGB1);
            // mSmartPhoneLevel changes only when config runs its rescale branch, so this
            // percentage can lag behind the live battery level.
            canvas.drawText(mSmartPhoneLevel + "%", (float) (x + radius * .58), (float) (y - radius * .345), mPaintBatteryText);

        } else {

            mPaintBatteryText.setTextSize((float) (radius * .16));
            mPaintBatteryText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DSDIGI.TTF"));
            Scaled_Ram_icon = Bitmap.createScaledBitmap(Ram_icon, (int) (float) (radius * .12), (int) (float) (radius * .12), true);
            canvas.drawBitmap(Scaled_Ram_icon, (float) (x - radius * .46), (float) (y + radius * .70), ColorFilterRGB1);
            canvas.drawText(ramUsed + "%", (float) (x - radius * .43), (float) (y + radius * .67), mPaintBatteryText);

            // Smartphone
            Scaled_Phone_icon = Bitmap.createScaledBitmap(Phone_icon, (int) (float) (radius * .14), (int) (float) (radius * .14), true);
            canvas.drawBitmap(Scaled_Phone_icon, (float) (x + radius * .34), (float) (y - radius * .80), ColorFilterRGB1);
            canvas.drawText(mSmartPhoneLevel + "%", (float) (x + radius * .42), (float) (y - radius * .525), mPaintBatteryText);

        }

        if (paidwatchfaceswitcher == 2){
            // Steps
            Scaled_Steps_icon = Bitmap.createScaledBitmap(Steps_icon, (int) (float) (radius * .12), (int) (float) (radius * .12), true);
            canvas.drawBitmap(Scaled_Steps_icon, (float) (x + radius * .01), (float) (y + radius * .60), ColorFilterRGB1);
            mPaintPedometer_Steps.setTextSize((float) (radius * .18));
            // A literal "0" is prefixed to the count, so 523 steps shows "0523". mStepsTotal is
            // refreshed only by init and config.
            canvas.drawText("0" + mStepsTotal, (float) (x + radius * .39), (float) (y + radius * .57), mPaintPedometer_Steps);
        }
        // Labels
        mPaintDigital_time_AM_PM1.setTextSize((float) (radius * .1));
        canvas.drawText("DATE/MONTH",  (float) (x - radius * .155), (float) (y - radius * .76), mPaintDigital_time_AM_PM1);
        canvas.drawText("HOUR", (float) (x - radius * .635), (float) (y - radius * .15), mPaintDigital_time_AM_PM1);
        canvas.drawText("MIN", (float) (x - radius * .03), (float) (y - radius * .15), mPaintDigital_time_AM_PM1);
        if (paidwatchfaceswitcher == 2) {
            canvas.drawText("STEPS", (float) (x + radius * .43), (float) (y + radius * .69), mPaintDigital_time_AM_PM1);
        }



        // Getting Storage
        long Internalmemory = -1;
        long TotalInternalmemory = -1;
        try {
            // StatFs reads the file system holding the data directory. restat refreshes its
            // figures for that path before the counts are read.
            android.os.StatFs statFs = new android.os.StatFs(Environment
                    .getDataDirectory().getPath());
            statFs.restat(Environment.getDataDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            Internalmemory = blockSize * availableBlocks;
            TotalInternalmemory = statFs.getTotalBytes();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // Storage calculations
        double percentAvail1 = (double) Internalmemory / (double) TotalInternalmemory * 100d;
        DecimalFormat df1 = new DecimalFormat("##");
        String storageUsed = df1.format(100d - percentAvail1);
        // Rescaled on every draw, even in the layout that does not draw it.
        Scaled_Storage_icon = Bitmap.createScaledBitmap(Storage_icon, (int) (float) (radius * .2), (int) (float) (radius * .2), true);
        // storage
        if (paidwatchfaceswitcher == 2) {
            canvas.drawBitmap(Scaled_Storage_icon, (float) (x - radius * .49), (float) (y + radius * .60), ColorFilterRGB1);
            canvas.drawText(storageUsed + "%", (float) (x - radius * .58), (float) (y + radius * .65), mPaintDigital_time_AM_PM1);
        }


        // Watchface Name
        name.setTextSize((float) (radius * .084));
        canvas.drawText(Name, (float) (x + radius * .16), (float) (y + radius * .845), name);

    }



    /**
     * Draws the hour and minute hands, and optionally the second hand and center dot, around a
     * sub-dial pivot at (x + 0.615 radius, y + 0.04 radius). Each bitmap is centered on that pivot
     * and rotated there. The angles come from cal, set by config, except that the minute term of
     * the hour angle comes from mCalendar, which drawWatchface refreshes earlier in the same
     * onDraw.
     */
    private void drawClockHands(final Canvas canvas) {
        // Hour
        float sec12 = cal.get((Calendar.SECOND));
        float minutes = cal.get(Calendar.MINUTE);
        float minute12 = (float) mCalendar.get(Calendar.MINUTE) / 2f;
        // Uses HOUR_OF_DAY times 30, which can exceed 360, but whole extra turns do not change the
        // drawn position. For example, 14:20 gives 420 + 10 = 430 degrees, the same as 2:20 at 70.
        float hours12 = ((float) cal.get(Calendar.HOUR_OF_DAY) * 30) + minute12;

        // save and restore confine each rotation to one hand, so later hands and the center dot
        // are not rotated by it.
        canvas.save();
        canvas.rotate(hours12, (float) (x + radius * .615), (float) (y + radius * .04));
        // The tint follows secondhandswit: the accent colour when it is 0, the main colour
        // otherwise. The same rule applies to the minute hand and the center dot.
        if (secondhandswit == 0) {
            canvas.drawBitmap(Hour_hand, (float) (x + radius * .615) - (Hour_hand.getWidth() / 2f), (float) (y + radius * .04) - (Hour_hand.getHeight() / 2f), ColorFilterRGB1);
        } else {
            canvas.drawBitmap(Hour_hand, (float) (x + radius * .615) - (Hour_hand.getWidth() / 2f), (float) (y + radius * .04) - (Hour_hand.getHeight() / 2f), ColorFilterRGB);

        }

        canvas.restore();

        // Min
        canvas.save();
        // One degree per six seconds of arc: 20 minutes gives 120 degrees. Seconds are not
        // included, so the hand moves in whole-minute steps.
        canvas.rotate(minutes / 60 * 360, (float) (x + radius * .615), (float) (y + radius * .04));
        if (secondhandswit == 0) {
            canvas.drawBitmap(Min_hand, (float) (x + radius * .615) - (Min_hand.getWidth() / 2f), (float) (y + radius * .04) - (Min_hand.getHeight() / 2f), ColorFilterRGB1);

        } else {
            canvas.drawBitmap(Min_hand, (float) (x + radius * .615) - (Min_hand.getWidth() / 2f), (float) (y + radius * .04) - (Min_hand.getHeight() / 2f), ColorFilterRGB);

        }
        canvas.restore();


        if (Show_seconds_hand == 1 && displayHandSec) {
            // sec
            canvas.save();
            // Whole seconds from cal, so 15 s gives 90 degrees. The hand stays still between
            // config calls because cal changes only there.
            canvas.rotate(sec12 / 60 * 360, (float) (x + radius * .615), (float) (y + radius * .04));
            canvas.drawBitmap(Sec_hand, (float) (x + radius * .615) - (Sec_hand.getWidth() / 2f), (float) (y + radius * .04) - (Sec_hand.getHeight() / 2f), scaledmFilterPaint);
            canvas.drawBitmap(Sec_hand, (float) (x + radius * .615) - (Sec_hand.getWidth() / 2f), (float) (y + radius * .04) - (Sec_hand.getHeight() / 2f), scaledmFilterPaint);
            canvas.restore();

        }
        //center dot
        if (secondhandswit == 0) {
            canvas.drawBitmap(Center_dot, (float) (x + radius * .615) - (Center_dot.getWidth() / 2f), (float) (y + radius * .04) - (Center_dot.getHeight() / 2f), ColorFilterRGB1);

        } else {
            canvas.drawBitmap(Center_dot, (float) (x + radius * .615) - (Center_dot.getWidth() / 2f), (float) (y + radius * .04) - (Center_dot.getHeight() / 2f), ColorFilterRGB);

        }

    }

    /**
     * Picks one of ten weather icons from the "mainIcon" code and draws it, tinted with the accent
     * colour, at a layout-dependent spot. It then draws the temperature: a "- -" placeholder,
     * Celsius from Temp3, or Fahrenheit from fTemp3.
     */
    private void drawWeather(Canvas canvas) {

        // 17% of the radius, for example 34 px at radius 200. It sets both the icon size and the
        // temperature text size.
        double iconSize = radius * .17;

        // Every icon is rescaled on every draw, even though only one is drawn.
        Scaled_sun = Bitmap.createScaledBitmap(sun, (int) iconSize, (int) iconSize, true);
        Scaled_thunderstorm = Bitmap.createScaledBitmap(thunderstorm, (int) iconSize, (int) iconSize, true);
        Scaled_cloudy = Bitmap.createScaledBitmap(cloudy, (int) iconSize, (int) iconSize, true);
        Scaled_partly_cloudy = Bitmap.createScaledBitmap(partly_cloudy, (int) iconSize, (int) iconSize, true);
        Scaled_cloudy_night = Bitmap.createScaledBitmap(cloudy_night, (int) iconSize, (int) iconSize, true);
        Scaled_broken_cloud = Bitmap.createScaledBitmap(broken_cloud, (int) iconSize, (int) iconSize, true);
        Scaled_wind = Bitmap.createScaledBitmap(wind, (int) iconSize, (int) iconSize, true);
        Scaled_showers = Bitmap.createScaledBitmap(showers, (int) iconSize, (int) iconSize, true);
        Scaled_snow = Bitmap.createScaledBitmap(snow, (int) iconSize, (int) iconSize, true);
        Scaled_night = Bitmap.createScaledBitmap(night, (int) iconSize, (int) iconSize, true);


        // Read from preferences on each draw, unlike the temperatures, which update only in init
        // and config. The default "32" selects the sun icon.
        weatherIcon =  weathersharedpreferences.getString("mainIcon", "32");

        float X_offset;
        float Y_offset;
        // Layout 2 puts the weather in the upper right of the face. Other layouts put it in the
        // lower half.
        if (paidwatchfaceswitcher == 2) {

            X_offset = (float) (x + (radius * .315));
            Y_offset = (float) (y - (radius * .827));
        } else {

            X_offset = (float) (x + (radius * .09));
            Y_offset = (float) (y + (radius * .49));
        }
        // sun
        if (weatherIcon.equals("32") || weatherIcon.equals("34") || weatherIcon.equals("36") || weatherIcon.equals("01d")) {
            canvas.drawBitmap(Scaled_sun, X_offset, Y_offset, ColorFilterRGB1);

        }
        // wind
        else if
                (weatherIcon.equals("19") || weatherIcon.equals("20") || weatherIcon.equals("21") || weatherIcon.equals("22") || weatherIcon.equals("23") || weatherIcon.equals("24") || weatherIcon.equals("50d") || weatherIcon.equals("50n")) {
            canvas.drawBitmap(Scaled_wind, X_offset, Y_offset, ColorFilterRGB1);
        }
        // showers
        else if
                ((weatherIcon.equals("11") || weatherIcon.equals("12") || weatherIcon.equals("17") || weatherIcon.equals("18") || weatherIcon.equals("35") || weatherIcon.equals("40") ||
                        weatherIcon.equals("09d") || weatherIcon.equals("09n") || weatherIcon.equals("10d") || weatherIcon.equals("10n"))) {
            canvas.drawBitmap(Scaled_showers, X_offset, Y_offset, ColorFilterRGB1);

        }
        // snow
        else if (weatherIcon.equals("5") || weatherIcon.equals("6") || weatherIcon.equals("7") || weatherIcon.equals("8") || weatherIcon.equals("9") || weatherIcon.equals("10") || weatherIcon.equals("13")
                || weatherIcon.equals("14") || weatherIcon.equals("15") || weatherIcon.equals("16") || weatherIcon.equals("41") ||
                weatherIcon.equals("42") || weatherIcon.equals("43") || weatherIcon.equals("46")
                || weatherIcon.equals("13d") || weatherIcon.equals("13n")) {
            canvas.drawBitmap(Scaled_snow, X_offset, Y_offset, ColorFilterRGB1);

        }
        // thunderstorm
        else if
                ((weatherIcon.equals("0") || weatherIcon.equals("1") || weatherIcon.equals("2")
                        || weatherIcon.equals("3") || weatherIcon.equals("4") || weatherIcon.equals("37") || weatherIcon.equals("38")
                        || weatherIcon.equals("39") || weatherIcon.equals("45") || weatherIcon.equals("47")
                        || weatherIcon.equals("11d") || weatherIcon.equals("11n"))) {
            canvas.drawBitmap(Scaled_thunderstorm, X_offset, Y_offset, ColorFilterRGB1);

        }
        // cloudy
        else if
                (weatherIcon.equals("25") || weatherIcon.equals("26") || weatherIcon.equals("27") || weatherIcon.equals("28") || weatherIcon.equals("03d") || weatherIcon.equals("03n")) {
            canvas.drawBitmap(Scaled_cloudy, X_offset, Y_offset, ColorFilterRGB1);

        }
        // partly cloudy
        else if
                (weatherIcon.equals("30") || weatherIcon.equals("44") || weatherIcon.equals("02d")) {
            canvas.drawBitmap(Scaled_partly_cloudy, X_offset, Y_offset, ColorFilterRGB1);

        }
        // cloudy night
        else if
                (weatherIcon.equals("29") || weatherIcon.equals("02n")) {
            canvas.drawBitmap(Scaled_cloudy_night, X_offset, Y_offset, ColorFilterRGB1);

        }
        // night
        else if
                (weatherIcon.equals("31") || weatherIcon.equals("33") || weatherIcon.equals("01n")) {
            canvas.drawBitmap(Scaled_night, X_offset, Y_offset, ColorFilterRGB1);

        }
        // broken cloud
        else if (weatherIcon.equals("04d") || weatherIcon.equals("04n")) {
            canvas.drawBitmap(Scaled_broken_cloud, X_offset, Y_offset, ColorFilterRGB1);

        }

        // Weather Temperature
        if (paidwatchfaceswitcher == 2) {
            // The temperature position follows the same layout switch as the icon.
            Weather_Temp_X_offset = (float) (x + radius * .42);
            Weather_Temp_Y_offset = (float) (y - radius * .535);

        } else {
            Weather_Temp_X_offset = (float) (x + radius * .455);
            Weather_Temp_Y_offset = (float) (y + radius * .62);
        }

        mPaintWeather_Temp.setTextSize((float) iconSize);

        // Pads 1 to 9 to two digits, so "7" becomes "07" and the padded value is written back to
        // the static Temp3. Zero, negative values and non-integers such as "7.5" are left as they
        // are; the parse failure for a non-integer is swallowed.
        try {
            int temp = Integer.parseInt(Temp3);
            if (temp < 10 && temp > 0) {
                Temp3 = 0 + "" + temp;
            }

        } catch (Exception e) {

        }

        // "00", also the default when no weather is stored, or "290" shows "- -" in larger text
        // (23% of the radius). The test uses Temp3 only and runs before the unit switch, so
        // Fahrenheit mode shows the placeholder too.
        if (Temp3.equals("00") || Temp3.equals("290")) {

            mPaintWeather_Temp.setTextSize((float) (radius * .23));

            if (paidwatchfaceswitcher == 2) {

                canvas.drawText("- -", (float) (x + radius * .41), (float) (y - radius * .535), mPaintWeather_Temp);
            } else {

                canvas.drawText("- -", (float) (x + radius * .45), (float) (y + radius * .64), mPaintWeather_Temp);
            }

        } else if
                (celsiusswitcher == 0) {
            // Shows the padded Celsius string, for example "07°C".
            canvas.drawText(Temp3 + "°C", Weather_Temp_X_offset, Weather_Temp_Y_offset, mPaintWeather_Temp);
        } else if
                (celsiusswitcher == 1) {
            // fTemp3 is drawn exactly as stored. The padding above applies only to Temp3.
            canvas.drawText(fTemp3 + "°F", Weather_Temp_X_offset, Weather_Temp_Y_offset, mPaintWeather_Temp);

        }

    }

}
