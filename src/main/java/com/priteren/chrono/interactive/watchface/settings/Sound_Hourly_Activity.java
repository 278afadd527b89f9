/*
 * Lets the user enable or disable the hourly sound from two rows, "Enable" at 0 and "Disable" at
 * 1, and stores the row index under "hourly_sound_switch". onCreate loads the saved index and
 * scrolls to it. onClick stores the tapped index, saves it and calls sendConfig. sendConfig
 * rereads the other thirteen values from the "settings" preferences and broadcasts a notice inside
 * the app. It then passes a fourteen-entry DataMap to a SendThread, which delivers it to each
 * connected node on "/message_path1", the same path and keys ScreenTimeActivity uses.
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

public class Sound_Hourly_Activity extends Activity implements WearableListView.ClickListener {
    /**
     * Row position is the stored value, so the order of the two rows fixes the meaning of 0 and 1.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();


    /**
     * Snapshot of stored settings, refreshed on each sendConfig and used only to fill the DataMap.
     */
    int Bottom_Complication;
    int Right_Complication;
    int Top_Complication;
    int Left_Complication;
    int Background_texture;
    int Clock_Hand_Switcher;
    int Weather_Unit;
    int Weather_Provider;
    /**
     * The one value sendConfig takes from this field rather than from preferences. It is set in
     * onCreate and replaced on a tap.
     */
    int Hourly_sound_switch;
    int Hourly_vibration_switch;
    int Touch_sound_switch;
    int Touch_vibration_switch;
    int Screen_Time;
    int Distance_Switcher;

    /**
     * Same path ScreenTimeActivity uses, so a receiver gets one layout from either screen.
     */
    String datapath = "/message_path1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sound_hourly_list_activity);
        WearableListView listView =
                findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));



        SharedPreferences sharedPref45 = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Default 1 means that, with nothing saved yet, the list opens on the "Disable" row.
        Hourly_sound_switch = sharedPref45.getInt("hourly_sound_switch", 1);
        listView.scrollToPosition(Hourly_sound_switch);

        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);

    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        int ind = viewHolder.getLayoutPosition();

        // finish() only schedules closing, so saving and sending below still run. Any position
        // other than 0 or 1 keeps the loaded value, which is saved and sent again while the screen
        // stays open.
        if (ind==0) {
            Hourly_sound_switch=0;

            finish(); } else if (ind == 1){
            Hourly_sound_switch=1;

            finish(); }

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Same key onCreate reads, so reopening shows this choice.
        editor.putInt("hourly_sound_switch", Hourly_sound_switch);
        editor.apply();
        // Called after the preference update, so the DataMap includes the new hourly sound value.
        sendConfig();


    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    /**
     * Builds the snapshot. Each getInt default applies only when its key was never saved, for
     * example 2, 8, 1 and 5 for the bottom, right, top and left complications.
     */
    private void sendConfig() {
        DataMap config = new DataMap();
        SharedPreferences sharedPref41 = getSharedPreferences("settings", Context.MODE_PRIVATE);


        // Complications
        Bottom_Complication = sharedPref41.getInt("Bottom_Complication", 2);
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
        Hourly_vibration_switch = sharedPref41.getInt("hourly_vibration_switch", 1);
        Touch_sound_switch = sharedPref41.getInt("touch_sound_switch", 1);
        Touch_vibration_switch = sharedPref41.getInt("touch_vibration_switch", 1);
        // Reads the key ScreenTimeActivity writes, so the latest screen-time index is included.
        Screen_Time = sharedPref41.getInt("Screentime_switcher", 0);
        Distance_Switcher = sharedPref41.getInt("distanceswitcher", 0);


        // reload the watch face
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
        // This action string differs from ScreenTimeActivity's, though both intents carry the same
        // "UpdateActivator" extra.
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // These key names match ScreenTimeActivity's exactly, so both screens send the same
        // DataMap layout.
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

        // The blocking node lookup and sends run on this background thread.
        new SendThread(datapath, config).start();

    }


    /**
     * Waits for the connected nodes, then waits for one send per node and logs each result.
     */
    class SendThread extends Thread {
        String path;
        DataMap config = new DataMap();

        SendThread(String p, DataMap config) {
            path = p;
            this.config = config;
        }

        public void run() {
            // Retrieve the connected devices.
            Task<List<Node>> nodeListTask = Wearable.getNodeClient(
                    getApplicationContext()).getConnectedNodes();

            try {
                // Block on a task and get the result synchronously (because this is not the UI
                // thread).
                List<Node> nodeList = Tasks.await(nodeListTask);

                // An empty node list means nothing is sent and nothing is logged.
                for (Node node : nodeList) {
                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(Sound_Hourly_Activity.this).sendMessage(
                                    node.getId(), path, config.toByteArray());

                    // A failure for one node is logged, and the remaining nodes still get the
                    // message.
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
                // If the node lookup fails, no message goes out.
                Log.e("ContentValues", "Task failed: " + exception);
            } catch (InterruptedException exception) {
                // An interrupt during the node lookup ends the thread without sending.
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }
        }
    }
}
