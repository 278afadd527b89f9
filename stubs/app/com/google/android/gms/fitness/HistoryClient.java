/*
 * Stand-in for Google Fit's History API: answers readDailyTotal from its own record of step counts,
 * which stays empty until a test, or a person trying the app, calls record(); the app never does.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryClient {

    private static final List<long[]> STEPS = new ArrayList<>();

    /**
     * Adds steps taken at the given time, in milliseconds since the epoch, to the record.
     */
    public static synchronized void record(long timeMillis, int steps) {
        STEPS.add(new long[]{timeMillis, steps});
    }

    /**
     * Today's steps added up into one data point; an empty data set when none were taken today.
     */
    public Task<DataSet> readDailyTotal(DataType dataType) {
        // dataType is ignored, so every type sums the recorded steps from local midnight to the
        // next.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);

        List<DataPoint> points = new ArrayList<>();
        synchronized (HistoryClient.class) {
            long total = 0;
            boolean any = false;
            for (long[] entry : STEPS) {
                if (entry[0] >= start.getTimeInMillis() && entry[0] < end.getTimeInMillis()) {
                    total += entry[1];
                    any = true;
                }
            }
            if (any) {
                points.add(new DataPoint((int) total));
            }
        }
        return Tasks.forResult(new DataSet(points));
    }
}
