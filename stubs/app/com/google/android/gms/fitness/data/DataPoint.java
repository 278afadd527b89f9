/* Stand-in for Google Fit's DataPoint: one step count, read through Field.FIELD_STEPS. */
package com.google.android.gms.fitness.data;

public final class DataPoint {
    private final int steps;

    public DataPoint(int steps) {
        this.steps = steps;
    }

    /**
     * The field is ignored; every field gives the step count.
     */
    public Value getValue(Field field) {
        return new Value(steps);
    }
}
