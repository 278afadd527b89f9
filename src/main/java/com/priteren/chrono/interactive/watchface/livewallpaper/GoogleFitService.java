/*
 * Runs one step-count read per start request. On Android 8.0 and later it first goes foreground
 * with a low-importance notification. It then checks the request type and asks the Fitness history
 * client for the day's step deltas of the last signed-in account. The read is asynchronous, so
 * onStartCommand returns before the result arrives, and the service stays alive until the success
 * or failure callback calls stopSelf.
 */
package com.priteren.chrono.interactive.watchface.livewallpaper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.priteren.chrono.interactive.watchface.R;

/**
 * For "requestType" 1, reads today's step total from Google Fit's History API and stores it as the
 * String "fit_steps" in the "steps" preferences, which AnalogClock draws; a failed read stores
 * nothing.
 */
public class GoogleFitService extends Service {

    private static final String TAG = "GoogleFitService";
    private static final String CHANNEL_ID = "fit_update";
    private static final int NOTIFICATION_ID = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The foreground notification is posted before the request type is checked, so even a
        // start that is then rejected goes foreground briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Step updates",
                    NotificationManager.IMPORTANCE_LOW));
            startForeground(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.steps)
                    .setContentTitle("Updating steps")
                    .build());
        }
        // A null intent or any request type other than 1 ends this start at once. The extra
        // defaults to 0, which is rejected.
        if (intent == null || intent.getIntExtra("requestType", 0) != 1) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                .addOnSuccessListener(new OnSuccessListener<DataSet>() {
                    @Override
                    public void onSuccess(DataSet dataSet) {
                        int total = 0;
                        // Sums the steps of every data point; an empty data set stores "0".
                        for (DataPoint point : dataSet.getDataPoints()) {
                            total += point.getValue(Field.FIELD_STEPS).asInt();
                        }
                        SharedPreferences.Editor editor = getSharedPreferences("steps", MODE_PRIVATE).edit();
                        editor.putString("fit_steps", String.valueOf(total));
                        editor.apply();
                        // stopSelf(startId) stops the service only if no later start has arrived,
                        // so overlapping requests keep it running until the newest one finishes.
                        stopSelf(startId);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Reading steps failed: " + e);
                        stopSelf(startId);
                    }
                });
        // With START_NOT_STICKY, if the process is killed mid-read, the service is not restarted
        // and the read is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
