/*
 * Weather menu that opens the location or unit screen. On Android N and later it lists location
 * and unit; on older versions it lists only unit. onClick repeats the same version check, so each
 * tapped position opens the screen its row shows. This screen reads and writes no settings.
 */
package com.priteren.chrono.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.priteren.chrono.interactive.watchface.R;
import com.priteren.chrono.interactive.watchface.weather.ManualLocation;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends Activity implements
        WearableListView.ClickListener {

    private List<ListViewItem> viewItemList = new ArrayList<>();
    public static Activity fa1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_list_activity);
        // Static handle to the running instance, set here so that other code can reach this
        // screen, for example to finish it; onDestroy clears it.
        fa1 = this;

        WearableListView listView = findViewById(R.id.wearable_list_view);
        // This check has to match the one in onClick, or the row positions would open the wrong
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewItemList.add(new ListViewItem(R.drawable.location_icon, "Weather Location"));
            viewItemList.add(new ListViewItem(R.drawable.unit_icon, "Weather Unit"));
        }
        else {
            viewItemList.add(new ListViewItem(R.drawable.unit_icon, "Weather Unit"));
        }

        listView.setAdapter(new ListViewAdapter(this,
                viewItemList));
        listView.setClickListener(this);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        int i = viewHolder.getLayoutPosition();//Cache the position for fast access
        // Positions shift by one below N: there position 0 is the unit row, so it opens
        // WeatherUnitActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (i == 0) {
                Intent myIntent = new Intent(this, ManualLocation.class);
                startActivity(myIntent);
                // Called right after startActivity so the new screen slides in with these
                // animations and does not use the default transition.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else if (i == 1) {
                Intent myIntent = new Intent(this, WeatherUnitActivity.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }
        else {
            if (i == 0) {
                Intent myIntent = new Intent(this, WeatherUnitActivity.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points at this instance, so destroying an older
        // instance does not wipe the handle of a newer one.
        if (fa1 == this) {
            fa1 = null;
        }
        super.onDestroy();
    }
}
