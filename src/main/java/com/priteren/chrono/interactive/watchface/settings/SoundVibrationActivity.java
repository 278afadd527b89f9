/*
 * Shows a four-row menu for touch and hourly sound and vibration, and starts the matching
 * sub-activity for the tapped row with a slide animation. It saves nothing itself.
 */
package com.priteren.chrono.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.priteren.chrono.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;

public class SoundVibrationActivity extends Activity implements
        WearableListView.ClickListener {

    /**
     * Positions 0 to 3 line up with the branches in onClick, so reordering rows changes which
     * screen each row opens.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sound_and_vibration_main_list_activity);
        WearableListView listView =
                findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.sound_icon, "Touch Sound"));
        viewItemList.add(new ListViewItem(R.drawable.sound_icon, "Hourly Sound"));
        viewItemList.add(new ListViewItem(R.drawable.vibration_icon, "Touch Vibration"));
        viewItemList.add(new ListViewItem(R.drawable.vibration_icon, "Hourly Vibration"));



        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);

    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        int ind = viewHolder.getLayoutPosition();

        // Position 0 opens Sound_Touch_Activity, 1 Sound_Hourly_Activity, 2
        // Vibration_Touch_Activity and 3 Vibration_Hourly_Activity. Other positions do nothing.
        if (ind==0) {


            Intent intent = new Intent(SoundVibrationActivity.this, Sound_Touch_Activity.class);
            startActivity(intent);
            // Applies to the activity start just before it, so each row slides in the same way.
            overridePendingTransition(R.anim.right_in,
                    R.anim.right_out); } else if (ind == 1){



            Intent intent = new Intent(SoundVibrationActivity.this, Sound_Hourly_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in,
                    R.anim.right_out); } else if (ind == 2) {

            Intent intent = new Intent(SoundVibrationActivity.this, Vibration_Touch_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in,
                    R.anim.right_out);} else if (ind == 3) {

            Intent intent = new Intent(SoundVibrationActivity.this, Vibration_Hourly_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in,
                    R.anim.right_out);}
    }

    /**
     * Empty, so taps above the list have no effect.
     */
    @Override
    public void onTopEmptyRegionClick() {

    }
}
