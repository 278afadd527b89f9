/*
 * Lets the user choose the clock size with a seek bar and previews it as a square box. The saved
 * "clocksize" string in the "livewallpaper" preferences sets the starting progress and the first
 * box size. Each progress change writes the new value back and rebuilds the box layout. The box
 * side is the screen width times the progress divided by 20, and the box stays centred in its
 * RelativeLayout parent. The wallpaper engine reads the same key each time it draws.
 */
package com.priteren.chrono.interactive.watchface.livewallpaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.priteren.chrono.interactive.watchface.R;

public class ClockAlignSize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clockalign);

        //Action bar Colors
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getActionBar().setDisplayShowTitleEnabled(false);

        seekBar = findViewById(R.id.seekBar);
        clockimg = findViewById(R.id.AnalogClock);
        Imglayout = findViewById(R.id.imglayout);
        Bglayout = findViewById(R.id.bg);

        // Moves the preview box vertically before any size is applied; setY stores this as the
        // view's translation, so the offset survives the later layout params, which only set size
        // and centring.
        Imglayout.setY(-253);

        SharedPreferences prefs = getSharedPreferences("livewallpaper", MODE_PRIVATE);
        final SharedPreferences.Editor prefeditor = prefs.edit();
        // The size is stored as a string, so it is parsed here; a missing key gives 17, and a
        // non-numeric string would throw out of onCreate.
        int clocksize = Integer.parseInt(prefs.getString("clocksize", "17"));
        prefeditor.apply();

        seekBar.setProgress(clocksize);

        //***********setting image size&position**********
        Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);

        int Screenwidth = size.x;
        // Multiplying before dividing keeps integer precision; a 1080-pixel-wide screen at size 17
        // gives 1080 * 17 / 20 = 918 pixels square.
        int ImageSize = (Screenwidth * clocksize / 20);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageSize,
                ImageSize);

        Imglayout.setLayoutParams(params);

        // A freshly built params object carries no rules, so centring has to be added again after
        // each replacement or the box falls back to the parent's top-left corner.
        RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams) Imglayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Imglayout.setLayoutParams(layoutParams);
//*************setting image size& position end******

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                SharedPreferences prefs = getSharedPreferences("livewallpaper", MODE_PRIVATE);
                final SharedPreferences.Editor prefeditor = prefs.edit();

                // Saved on every step of the drag, not only when tracking stops, so the wallpaper
                // picks up the size on its next redraw.
                prefeditor.putString("clocksize", String.valueOf(progress));
                prefeditor.apply();

                //Setting Images Size and position
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                int Screenwidth = size.x;
                int ImageSize = (Screenwidth * progress / 20);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageSize,
                        ImageSize);

                Imglayout.setLayoutParams(params);

                RelativeLayout.LayoutParams layoutParams
                        = (RelativeLayout.LayoutParams) Imglayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                Imglayout.setLayoutParams(layoutParams);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    View Imglayout,Bglayout;
    ImageView clockimg;
    SeekBar seekBar;

}
