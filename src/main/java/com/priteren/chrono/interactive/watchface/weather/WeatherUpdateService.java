/*
 * Each start runs one fetch on a new thread, so network work stays off the main thread, and the
 * service stops itself when the fetch ends. update builds the request from the saved city, address
 * and key, parses the JSON answer, and writes every value through one editor. putTemperature,
 * localTime and read turn parts of the answer into the stored strings.
 */
package com.priteren.chrono.interactive.watchface.weather;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.priteren.chrono.interactive.watchface.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fetches the current weather of the saved city from OpenWeatherMap and stores what AnalogClock
 * reads in the "weather" preferences: whole degrees in °C and °F, sunrise and sunset in the
 * city's local time, and the icon code. The service address ("weather_address") and API key
 * ("weather_api_key") are settings in the same preferences.
 */
public class WeatherUpdateService extends Service {

    private static final String TAG = "WeatherUpdateService";
    /**
     * Used when "weather_address" is unset. The request path is appended directly, so an address
     * must have no trailing slash.
     */
    static final String DEFAULT_ADDRESS = "https://api.openweathermap.org";
    private static final String CHANNEL_ID = "weather_update";
    private static final int NOTIFICATION_ID = 3;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // On Android 8.0 and later the service goes foreground with a low-importance notification
        // before the fetch starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Weather updates",
                    NotificationManager.IMPORTANCE_LOW));
            startForeground(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.sun)
                    .setContentTitle("Updating weather")
                    .build());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, including network, timeout and JSON errors, is logged here, and
                // stopSelf still runs.
                try {
                    update();
                } catch (Exception e) {
                    Log.e(TAG, "Weather update failed: " + e);
                }
                // stopSelf(startId) stops the service only if no newer start has arrived, so an
                // overlapping request keeps it running until its own fetch ends.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void update() throws Exception {
        SharedPreferences prefs = getSharedPreferences("weather", MODE_PRIVATE);
        String city = prefs.getString("city", "");
        // If no city is saved, nothing is fetched and the stored values stay as they are.
        if (city.isEmpty()) {
            return;
        }
        // units=metric makes the answer's temperatures °C. City and key are URL-encoded, so "New
        // York" is sent as "New+York".
        URL url = new URL(prefs.getString("weather_address", DEFAULT_ADDRESS)
                + "/data/2.5/weather?q=" + URLEncoder.encode(city, "UTF-8")
                + "&units=metric&appid=" + URLEncoder.encode(prefs.getString("weather_api_key", ""), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting and reading each time out after 15 seconds; the resulting exception lands in
        // the catch in onStartCommand.
        connection.setConnectTimeout(15_000);
        connection.setReadTimeout(15_000);
        try {
            int status = connection.getResponseCode();
            // Any status other than 200 is logged and leaves the stored weather unchanged.
            if (status != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Weather answer " + status + " for " + city);
                return;
            }
            JSONObject answer = new JSONObject(read(connection.getInputStream()));
            JSONObject main = answer.getJSONObject("main");
            JSONObject sys = answer.getJSONObject("sys");
            // The city's offset from UTC in seconds. If it is absent, 0 is used, which gives UTC
            // times.
            int offset = answer.optInt("timezone", 0);

            // All values go into one editor and are applied together. If any field is missing,
            // getJSONObject, getDouble or getLong throws before apply, so nothing is written.
            SharedPreferences.Editor editor = prefs.edit();
            putTemperature(editor, "Temp2", main.getDouble("temp"));
            putTemperature(editor, "MaxTemp2", main.getDouble("temp_max"));
            putTemperature(editor, "LowTemp2", main.getDouble("temp_min"));
            editor.putString("SunRise2", localTime(sys.getLong("sunrise"), offset));
            editor.putString("SunSet2", localTime(sys.getLong("sunset"), offset));
            // Only the first weather entry's icon is stored.
            editor.putString("mainIcon", answer.getJSONArray("weather").getJSONObject(0).getString("icon"));
            editor.apply();
        } finally {
            // Runs on every path out of the try, including the early return and exceptions.
            connection.disconnect();
        }
    }

    /**
     * Stores a °C reading under key and its °F value under "f" + key, both as whole numbers.
     */
    private static void putTemperature(SharedPreferences.Editor editor, String key, double celsius) {
        // Example: 21.6 °C stores "22" under key. Since 21.6 * 9 / 5 + 32 = 70.88, it stores "71"
        // under "f" + key.
        editor.putString(key, String.valueOf(Math.round(celsius)));
        editor.putString("f" + key, String.valueOf(Math.round(celsius * 9 / 5 + 32)));
    }

    /**
     * Unix seconds at a UTC offset in seconds, in the form "5.28 am".
     */
    private static String localTime(long unixSeconds, int offsetSeconds) {
        // "h" is the 12-hour hour without a leading zero; Locale.US fixes the AM/PM text before it
        // is lowercased.
        SimpleDateFormat format = new SimpleDateFormat("h.mm a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The offset is added to the instant and the result is formatted in UTC, which gives the
        // city's clock time whatever the device zone. For example, 19080 s plus an offset of 3600
        // is 20680 s, which is 5:44 past midnight and is shown as "5.44 am".
        return format.format(new Date((unixSeconds + offsetSeconds) * 1000L)).toLowerCase(Locale.US);
    }

    private static String read(InputStream in) throws Exception {
        // Try-with-resources closes the stream on every path.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The collected bytes are decoded as UTF-8.
            return out.toString("UTF-8");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
