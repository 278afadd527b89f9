/*
 * Lets the wearer pick Enable or Disable for the value stored under "touch_sound_switch", then
 * saves it and sends out the whole group of watch-face settings it belongs to. onCreate reads the
 * saved value to pre-scroll a two-row list. onClick maps the tapped row to 0 or 1, writes it to
 * the "settings" preferences and calls sendConfig. sendConfig rereads thirteen other keys, fires a
 * local broadcast, packs all fourteen values into a DataMap and hands it to a SendThread, which
 * messages every connected node. Vibration_Hourly_Activity sends the same path and keys, so either
 * screen ships a full snapshot.
 */
package com.priteren.chrono.interactive.watchface.settings;

import android.app.Activity;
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

public class Sound_Touch_Activity extends Activity
        implements WearableListView.ClickListener {


    /**
     * Row order matters: index 0 is "Enable" and index 1 is "Disable", and both the pre-scroll and
     * onClick treat the stored value as this index.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * Shared with Vibration_Hourly_Activity, so snapshots from both screens arrive on one message
     * path.
     */
    String datapath = "/message_path1";
    /**
     * Holds 0 or 1. It is loaded in onCreate and set in onClick, and sendConfig packs this field
     * instead of rereading its preference.
     */
    int Touch_sound_switch;
    //pass to handheld
    int Bottom_Complication, Right_Complication, Top_Complication, Left_Complication, Background_texture, Clock_Hand_Switcher, Weather_Unit, Weather_Provider, Hourly_sound_switch, Hourly_vibration_switch, Touch_vibration_switch, Screen_Time, Distance_Switcher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sound_touch_list_activity);


        WearableListView listView =
                findViewById(R.id.wearable_list_view);


        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));

        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        // With nothing saved yet the default 1 picks index 1, so a first launch opens on the
        // "Disable" row.
        Touch_sound_switch = prefs.getInt("touch_sound_switch", 1);

        // The saved value is used directly as the row index, e.g. a stored 0 scrolls to "Enable".
        listView.scrollToPosition(Touch_sound_switch);

        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);

    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        // For this fixed two-item list the layout position is 0 or 1.
        int position = viewHolder.getLayoutPosition();

        // finish() only asks for the activity to close, so the method goes on and the save and
        // send below still run. Any other position leaves the field as loaded in onCreate, and
        // that old value is saved and sent again.
        if (position == 0) {
            Touch_sound_switch = 0;
            finish();
        } else if (position == 1) {
            Touch_sound_switch = 1;
            finish();
        }

        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // apply() writes asynchronously, but the in-memory value is updated at once, so the read
        // in sendConfig sees the new choice.
        editor.putInt("touch_sound_switch", Touch_sound_switch).apply();
        // Runs after the write, so the snapshot carries the tapped choice.
        sendConfig();
    }

    /**
     * Sends every setting of the group, not just the changed one, so a receiver gets a complete
     * set in one message; keys never saved fall back to the defaults given here.
     */
    private void sendConfig() {
        DataMap IntentIntent = new DataMap();

        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);

        Bottom_Complication = prefs.getInt("Bottom_Complication", 2);
        Right_Complication = prefs.getInt("Right_Complication", 8);
        Top_Complication = prefs.getInt("Top_Complication", 1);
        Left_Complication = prefs.getInt("Left_Complication", 5);
        Background_texture = prefs.getInt("Background_switcher", 1);
        Clock_Hand_Switcher = prefs.getInt("clockhandswitcher", 0);
        Weather_Unit = prefs.getInt("TempSwitch", 0);
        Weather_Provider = prefs.getInt("weatherprovider", 0);
        Hourly_sound_switch = prefs.getInt("hourly_sound_switch", 1);
        Hourly_vibration_switch = prefs.getInt("hourly_vibration_switch", 1);
        Touch_vibration_switch = prefs.getInt("touch_vibration_switch", 1);
        Screen_Time = prefs.getInt("Screentime_switcher", 0);
        Distance_Switcher = prefs.getInt("distanceswitcher", 0);


        // The broadcast carries only the "UpdateActivator" flag and no setting values;
        // LocalBroadcastManager delivers it only inside this app's process.
        Intent intent = new Intent("com.sandhu.digitalswag.watchface.AnalogWatchFaceService");
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Outgoing keys are not the preference keys, e.g. the value read from "TempSwitch" goes
        // out as "Weather_Unit_Switcher_Wear".
        IntentIntent.putInt("Bottom_Complication_Wear", Bottom_Complication);
        IntentIntent.putInt("Right_Complication_Wear", Right_Complication);
        IntentIntent.putInt("Left_Complication_Wear", Left_Complication);
        IntentIntent.putInt("Top_Complication_Wear", Top_Complication);
        IntentIntent.putInt("Background_texture_Wear", Background_texture);
        IntentIntent.putInt("Clock_Hand_Switcher_Wear", Clock_Hand_Switcher);
        IntentIntent.putInt("Weather_Unit_Switcher_Wear", Weather_Unit);
        IntentIntent.putInt("Weather_Provider_Switcher_Wear", Weather_Provider);
        IntentIntent.putInt("Hourly_Sound_Switcher_Wear", Hourly_sound_switch);
        IntentIntent.putInt("Hourly_Vibration_Switcher_Wear", Hourly_vibration_switch);
        IntentIntent.putInt("Touch_Sound_Switcher_Wear", Touch_sound_switch);
        IntentIntent.putInt("Touch_Vibration_Switcher_Wear", Touch_vibration_switch);
        IntentIntent.putInt("Screen_Time_Switcher_Wear", Screen_Time);
        IntentIntent.putInt("Distance_Switcher_Wear", Distance_Switcher);

        // A separate thread is needed because Tasks.await blocks and must not be called on the
        // main thread.
        new SendThread(datapath, IntentIntent).start();
    }

    //thread that sends the settings to the connected nodes
    class SendThread extends Thread {
        String path;
        /**
         * This empty map is replaced in the constructor by the caller's map.
         */
        DataMap config = new DataMap();

        //constructor
        SendThread(String p, DataMap D) {
            path = p;
            config = D;
        }

        /**
         * Waits for the list of connected nodes, then sends the serialized map to each one in
         * turn, waiting for each send before starting the next.
         */
        public void run() {
            Task<List<Node>> nodeListTask =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try {
                List<Node> nodes = Tasks.await(nodeListTask);

                // With no connected node the loop does nothing and nothing is logged.
                for (Node node : nodes) {
                    // Catching here keeps one failed send from ending the loop, so the remaining
                    // nodes still get the message.
                    try {
                        // The map is serialized again for each node.
                        Task<Integer> sendMessageTask = Wearable.getMessageClient(Sound_Touch_Activity.this).sendMessage(node.getId(), path, config.toByteArray());
                        Tasks.await(sendMessageTask);
                        Log.v("ContentValues", "SendThread: message send to " + node.getDisplayName());

                    } catch (Exception ex) {
                        Log.e("ContentValues", "Task failed: " + ex);
                    }
                }
            } catch (ExecutionException exception) {
                // Reached when fetching the node list fails; then no message is sent at all.
                Log.e("ContentValues", "Task failed: " + exception);

            } catch (InterruptedException exception) {
                // Only an interrupt while waiting for the node list lands here; one during a send
                // is caught by the inner catch and the loop goes on.
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }
        }
    }

}
