/*
 * Lets the user pick one of twelve screen-time rows, saves the chosen row index under
 * "Screentime_switcher" in the "settings" preferences, and pushes the full settings set to
 * connected nodes. onCreate loads the saved index and scrolls the list to it. onClick stores the
 * tapped index, saves it, then calls sendConfig. sendConfig reads every other setting from the
 * same preferences, sends a local broadcast, and packs fourteen values into a DataMap. It hands
 * the DataMap to a SendThread, which delivers it to each connected node away from the UI thread.
 */
package com.priteren.chrono.interactive.watchface.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.priteren.chrono.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ScreenTimeActivity extends Activity implements WearableListView.ClickListener {
    /**
     * Row order matters: a row's list position is the value stored and sent. Inserting or
     * reordering rows changes what already saved values mean.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * Holds a row index from 0 to 11, not a duration. For example, tapping "30 Seconds" at
     * position 5 stores and sends 5.
     */
    int Screen_Time;

    /**
     * Copies of stored settings. They are refreshed from preferences on every sendConfig call and
     * used only to fill the outgoing DataMap.
     */
    int Bottom_Complication;
    int Right_Complication;
    int Top_Complication;
    int Left_Complication;

    int Background_texture;

    int Clock_Hand_Switcher;


    int Weather_Unit;
    int Weather_Provider;
    int Hourly_sound_switch;
    int Hourly_vibration_switch;
    int Touch_sound_switch;
    int Touch_vibration_switch;
    int Distance_Switcher;

    /**
     * Message path for the full settings DataMap. Sound_Hourly_Activity sends the same key set on
     * this same path.
     */
    String datapath = "/message_path1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_time_list_activity);
        WearableListView listView =
                findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.screen_time_5sec, "Default"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_10sec, "10 Seconds"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_15sec, "15 Seconds"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_20sec, "20 Seconds"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_25sec, "25 Seconds"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_30sec, "30 Seconds"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_40sec, "40 Seconds"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_50sec, "50 Seconds"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_01min, "01 Mintue"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_2min, "02 Mintues"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_04min, "04 Mintues"));
        viewItemList.add(new ListViewItem(R.drawable.screen_time_6min, "06 Mintues"));


        SharedPreferences sharedPref45 = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Default 0 selects the "Default" row when nothing has been saved yet.
        Screen_Time = sharedPref45.getInt("Screentime_switcher", 0);
        // Positions the list on the saved choice so the current setting shows when the screen
        // opens.
        listView.scrollToPosition(Screen_Time);

        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);

    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        // Position of the tapped row within the twelve-item list.
        int ind = viewHolder.getLayoutPosition();

        // Each branch stores the tapped position itself. finish() only asks the activity to close,
        // so the code after this chain still runs and the choice is saved and sent. A position
        // outside 0 to 11 matches no branch: the value loaded in onCreate is saved and sent again,
        // and the activity stays open.
        if (ind==0) {
            Screen_Time=0;

            finish(); } else if (ind == 1){
            Screen_Time=1;

            finish(); } else if (ind == 2) {
            Screen_Time=2;

            finish(); } else if (ind == 3) {
            Screen_Time=3;

            finish(); } else if (ind == 4) {
            Screen_Time=4;

            finish(); } else if (ind == 5) {
            Screen_Time=5;

            finish(); } else if (ind == 6) {
            Screen_Time=6;

            finish(); } else if (ind == 7) {
            Screen_Time=7;

            finish(); } else if (ind == 8) {
            Screen_Time=8;

            finish(); } else if (ind == 9) {
            Screen_Time=9;

            finish(); } else if (ind == 10) {
            Screen_Time=10;

            finish(); } else if (ind == 11) {
            Screen_Time=11;

            finish(); }

        // Same file and key that onCreate reads, so the next opening scrolls to this choice.
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Screentime_switcher", Screen_Time);
        // apply() writes asynchronously, but the in-memory value is updated at once, so the reads
        // in sendConfig already see the new choice.
        editor.apply();
        // Runs after the preference update so the DataMap carries the new choice.
        sendConfig();


    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    /**
     * Builds a snapshot of all settings. Screen_Time is not reread here; it comes from the field
     * set in onClick.
     */
    private void sendConfig() {
        DataMap config = new DataMap();
        SharedPreferences sharedPref41 = getSharedPreferences("settings", Context.MODE_PRIVATE);


        // Complications
        Bottom_Complication = sharedPref41.getInt("Bottom_Complication", 2);
        // As with every getInt below, the second argument is returned only when that key has never
        // been written.
        Right_Complication = sharedPref41.getInt("Right_Complication", 8);
        Top_Complication = sharedPref41.getInt("Top_Complication", 1);
        Left_Complication = sharedPref41.getInt("Left_Complication", 5);

        // Background Texture
        Background_texture = sharedPref41.getInt("Background_switcher", 1);

        // Analog clock Hands Skins
        Clock_Hand_Switcher = sharedPref41.getInt("clockhandswitcher", 0);


        // Weather Unit
        Weather_Unit = sharedPref41.getInt("TempSwitch", 0);
        Weather_Provider = sharedPref41.getInt("weatherprovider", 0);
        Hourly_sound_switch = sharedPref41.getInt("hourly_sound_switch", 1);
        Hourly_vibration_switch = sharedPref41.getInt("hourly_vibration_switch", 1);
        Touch_sound_switch = sharedPref41.getInt("touch_sound_switch", 1);
        Touch_vibration_switch = sharedPref41.getInt("touch_vibration_switch", 1);
        Distance_Switcher = sharedPref41.getInt("distanceswitcher", 0);


        // reload the watch face
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService2");
        // LocalBroadcastManager delivers only to receivers registered in this app's process for
        // this exact action string. The intent carries a flag, not any setting values.
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Each key carries a "_Wear" suffix, and a receiver finds each value only under these
        // exact names.
        config.putInt("Bottom_Complication_Wear", Bottom_Complication);
        config.putInt("Right_Complication_Wear", Right_Complication);
        config.putInt("Left_Complication_Wear", Left_Complication);
        config.putInt("Top_Complication_Wear", Top_Complication);
        config.putInt("Background_texture_Wear", Background_texture);
        config.putInt("Clock_Hand_Switcher_Wear", Clock_Hand_Switcher);
        config.putInt("Weather_Unit_Switcher_Wear", Weather_Unit);
        config.putInt("Weather_Provider_Switcher_Wear", Weather_Provider);
        config.putInt("Hourly_Sound_Switcher_Wear", Hourly_sound_switch);
        config.putInt("Hourly_Vibration_Switcher_Wear", Hourly_vibration_switch);
        config.putInt("Touch_Sound_Switcher_Wear", Touch_sound_switch);
        config.putInt("Touch_Vibration_Switcher_Wear", Touch_vibration_switch);
        config.putInt("Screen_Time_Switcher_Wear", Screen_Time);
        config.putInt("Distance_Switcher_Wear", Distance_Switcher);

        // The send blocks on Play services tasks, so it runs on its own thread. The activity may
        // already be finishing by the time the thread runs.
        new ScreenTimeActivity.SendThread(datapath, config).start();

    }


    /**
     * Sends one DataMap on one path to every connected node. It reaches the outer activity through
     * ScreenTimeActivity.this.
     */
    class SendThread extends Thread {
        String path;
        /**
         * This empty DataMap is replaced by the constructor argument.
         */
        DataMap config = new DataMap();

        SendThread(String p, DataMap config) {
            path = p;
            this.config = config;
        }

        /**
         * Looks up the connected nodes first, then sends one message per node.
         */
        public void run() {
            // Retrieve the connected devices.
            Task<List<Node>> nodeListTask = Wearable.getNodeClient(
                    getApplicationContext()).getConnectedNodes();

            try {
                // Block on a task and get the result synchronously (because this is not the UI
                // thread).
                List<Node> nodeList = Tasks.await(nodeListTask);

                // With an empty node list, nothing is sent and nothing is logged.
                for (Node node : nodeList) {
                    // The DataMap is serialized again for each node, and every node receives the
                    // same bytes.
                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(ScreenTimeActivity.this).sendMessage(
                                    node.getId(), path, config.toByteArray());

                    // Catching per node means a failure for one node does not stop delivery to the
                    // rest.
                    try {
                        // Block on a task and get the result synchronously (because this is not the UI
                        // thread).
                        Tasks.await(sendMessageTask);
                        Log.v("ContentValues", "SendThread: message send to " + node.getDisplayName());

                    } catch (Exception exception) {
                        Log.e("ContentValues", "Task failed: " + exception);
                    }
                }
            } catch (ExecutionException exception) {
                // Reached when the connected-node lookup fails, in which case no message is sent
                // at all.
                Log.e("ContentValues", "Task failed: " + exception);
            } catch (InterruptedException exception) {
                // An interrupt while waiting for the node list also ends the thread before
                // anything is sent.
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }
        }
    }
}
