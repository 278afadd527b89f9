/*
 * Shows a four-row settings menu and opens a separate activity for the tapped row, using a slide
 * animation. The menu does not finish itself, so leaving a sub-screen returns here.
 */
package com.priteren.chrono.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.priteren.chrono.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity implements
        WearableListView.ClickListener {

    /**
     * Row order decides which branch in onClick each row reaches.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_list_activity);
        WearableListView listView =
                findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.digitalswitcher_icon, "24 Hour Clock"));
        viewItemList.add(new ListViewItem(R.drawable.tap_indicator_icon, "Tap Indicator"));
        viewItemList.add(new ListViewItem(R.drawable.leading_zero_icon, "Leading Zero"));
        viewItemList.add(new ListViewItem(R.drawable.outline_icon, "Outline Mode"));

        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);

    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        int ind = viewHolder.getLayoutPosition();

        // Position 0 opens DigitalClockSwitcherActivity, 1 TapIndicatorActivity, 2
        // LedingZeroActivity and 3 SecondsActivity. The test for 3 comes before the test for 2,
        // which changes nothing because each position matches only one branch. Any other position
        // does nothing.
        if (ind==0) {


            Intent intent = new Intent(SettingsActivity.this, DigitalClockSwitcherActivity.class);
            startActivity(intent);
            // Called right after startActivity so these enter and exit animations apply to this
            // transition.
            overridePendingTransition(R.anim.right_in,
                    R.anim.right_out); } else if (ind == 1){



            Intent intent = new Intent(SettingsActivity.this, TapIndicatorActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in,
                    R.anim.right_out); } else if (ind == 3){



            Intent intent = new Intent(SettingsActivity.this, SecondsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in,
                    R.anim.right_out); } else if (ind == 2) {

            Intent intent = new Intent(SettingsActivity.this, LedingZeroActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in,
                    R.anim.right_out); }
    }

    /**
     * Empty, so taps above the list are ignored.
     */
    @Override
    public void onTopEmptyRegionClick() {

    }
}
