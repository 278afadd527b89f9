/*
 * Shows the old colour on three seek bars and a preview swatch, and keeps the swatch in step as
 * any bar moves. The picked colour goes back to the caller in the result intent. Callers build the
 * launch intent with IntentBuilder, start it for a result, and read the answer with
 * getPickedColor. The two extra keys are private, so these helpers are the only way to pass
 * colours in and out.
 */
package com.priteren.chrono.interactive.watchface.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.priteren.chrono.interactive.watchface.R;

/**
 * Picks a colour with red, green and blue bars from 0 to 255, starting at the old colour; the
 * button returns RESULT_OK with the picked colour, and back returns RESULT_CANCELED.
 */
public class ColorPickActivity extends Activity {

    private static final String EXTRA_OLD_COLOR = "old_color";
    private static final String EXTRA_PICKED_COLOR = "picked_color";

    private SeekBar red, green, blue;
    private View preview;

    /**
     * Builds the launch intent; if oldColor() is never called, the picker starts at white.
     */
    public static class IntentBuilder {
        private int oldColor = Color.WHITE;

        public IntentBuilder oldColor(int color) {
            oldColor = color;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, ColorPickActivity.class).putExtra(EXTRA_OLD_COLOR, oldColor);
        }
    }

    /**
     * Reads the colour from a RESULT_OK intent. data must not be null, and a missing extra gives
     * white.
     */
    public static int getPickedColor(Intent data) {
        return data.getIntExtra(EXTRA_PICKED_COLOR, Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_pick_activity);
        preview = findViewById(R.id.color_preview);
        red = findViewById(R.id.seek_red);
        green = findViewById(R.id.seek_green);
        blue = findViewById(R.id.seek_blue);

        int oldColor = getIntent().getIntExtra(EXTRA_OLD_COLOR, Color.WHITE);
        // The bars are set before the listener is attached, so these calls do not redraw the
        // preview; the explicit call after them draws it once.
        red.setProgress(Color.red(oldColor));
        green.setProgress(Color.green(oldColor));
        blue.setProgress(Color.blue(oldColor));
        preview.setBackgroundColor(pickedColor());

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(pickedColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        red.setOnSeekBarChangeListener(listener);
        green.setOnSeekBarChangeListener(listener);
        blue.setOnSeekBarChangeListener(listener);

        findViewById(R.id.color_pick_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PICKED_COLOR, pickedColor()));
                finish();
            }
        });
    }

    /**
     * Color.rgb always sets full alpha, so any transparency in the old colour is lost. Bars at
     * 200, 10 and 90 give Color.rgb(200, 10, 90).
     */
    private int pickedColor() {
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }
}
