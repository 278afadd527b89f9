/*
 * Shows a two-row menu that opens either the sign-in screen or the distance-unit screen, each with
 * a slide transition. It stores nothing and sends nothing itself.
 */
package com.priteren.chrono.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.priteren.chrono.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;

public class GoogleFitActivity extends Activity implements WearableListView.ClickListener {
    private List<ListViewItem> viewItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_fit_activity);
        WearableListView wearableListView = findViewById(R.id.wearable_list_view);

        // Row indexes drive onClick: 0 opens sign-in and 1 opens the distance unit, so reordering
        // these lines needs the branches changed too.
        viewItemList.add(new ListViewItem(R.drawable.google_sign_icon,"Google Sign-In"));
        viewItemList.add(new ListViewItem(R.drawable.distance_switcher_icon,"Distance Unit"));

        ListViewAdapter listViewAdapter = new ListViewAdapter(this, viewItemList);
        wearableListView.setAdapter(listViewAdapter);
        wearableListView.setClickListener(this);
    }
    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();



        // Any other position does nothing.
        if (position == 0) {

            startActivity(new Intent(this, GooglesignInActivity.class));
            // Called right after startActivity so these animations apply to that transition.
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 1) {

            startActivity(new Intent(this, DistanceUnitActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        }
    }

    @Override
    public void onTopEmptyRegionClick() {

    }
}
