/* Stand-in for Google Fit's DataType: the one type GoogleFitService reads. */
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();

    private DataType() {
    }
}
