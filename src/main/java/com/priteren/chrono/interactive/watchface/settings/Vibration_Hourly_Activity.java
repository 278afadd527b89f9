/*
 * Lets the wearer pick Enable or Disable for the value under "hourly_vibration_switch", saves it
 * and sends out the whole fourteen-value group that Sound_Touch_Activity also sends. onCreate
 * reads the saved value to pre-scroll a two-row list. onClick maps the tapped row to 0 or 1,
 * writes it to the "settings" preferences and calls sendConfig. sendConfig rereads the thirteen
 * other keys, fires a local broadcast that carries only a flag, packs all values into a DataMap
 * and starts a SendThread. That thread messages the map to each connected node on
 * "/message_path1".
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

public class Vibration_Hourly_Activity extends Activity
        implements WearableListView.ClickListener {


    /**
     * Index 0 is "Enable" and index 1 is "Disable"; the stored value and the tapped position both
     * use this index.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * The same path as Sound_Touch_Activity, so both screens' snapshots share one channel.
     */
    String datapath = "/message_path1";
    /**
     * 0 or 1; loaded in onCreate, set in onClick and packed straight from this field by
     * sendConfig.
     */
    int Hourly_vibration_switch;
    //passed along to the handheld
    int Bottom_Complication, Right_Complication, Top_Complication, Left_Complication, Background_texture, Clock_Hand_Switcher, Weather_Unit, Weather_Provider, Hourly_sound_switch, Touch_sound_switch, Touch_vibration_switch, Screen_Time, Distance_Switcher;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vibration_hourly_list_activity);


        WearableListView listView =
                findViewById(R.id.wearable_list_view);


        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));

        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        // Default 1 means a first launch with nothing saved opens on the "Disable" row.
        Hourly_vibration_switch = prefs.getInt("hourly_vibration_switch", 1);

        // The saved value is the row index, e.g. a stored 0 lands on "Enable".
        listView.scrollToPosition(Hourly_vibration_switch);

        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);

    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        // Within this two-item list the position is 0 or 1.
        int position = viewHolder.getLayoutPosition();

        // finish() only requests the close, so the write and send below still run. Any other
        // position keeps the value loaded in onCreate, which is saved and sent unchanged.
        if (position == 0) {
            Hourly_vibration_switch = 0;
            finish();
        } else if (position == 1) {
            Hourly_vibration_switch = 1;
            finish();
        }

        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // apply() updates memory at once, so the read in sendConfig sees the new value.
        editor.putInt("hourly_vibration_switch", Hourly_vibration_switch).apply();
        // Called after the write so the tapped value is in the snapshot.
        sendConfig();
    }

    /**
     * Same keys and defaults as Sound_Touch_Activity.sendConfig; change both together, or the
     * snapshots the two screens send will disagree.
     */
    private void sendConfig() {
        DataMap IntentIntent = new DataMap();

        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        // Each read falls back to its default when the key was never saved, so a fresh install
        // still sends fourteen values.
        Bottom_Complication = prefs.getInt("Bottom_Complication", 2);
        Right_Complication = prefs.getInt("Right_Complication", 8);
        Top_Complication = prefs.getInt("Top_Complication", 1);
        Left_Complication = prefs.getInt("Left_Complication", 5);
        Background_texture = prefs.getInt("Background_switcher", 1);
        Clock_Hand_Switcher = prefs.getInt("clockhandswitcher", 0);
        Weather_Unit = prefs.getInt("TempSwitch", 0);
        Weather_Provider = prefs.getInt("weatherprovider", 0);
        Hourly_sound_switch= prefs.getInt("hourly_sound_switch", 1);
        // Reread here because this screen does not set it; Sound_Touch_Activity writes this key.
        Touch_sound_switch= prefs.getInt("touch_sound_switch", 1);
        Touch_vibration_switch= prefs.getInt("touch_vibration_switch", 1);
        Screen_Time= prefs.getInt("Screentime_switcher", 0);
        Distance_Switcher= prefs.getInt("distanceswitcher", 0);


        // The intent carries only the "UpdateActivator" flag and no settings, and
        // LocalBroadcastManager keeps it inside this app's process.
        Intent intent = new Intent("com.sandhu.digitalswag.watchface.AnalogWatchFaceService");
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Outgoing names are not the preference keys, e.g. "Background_switcher" is sent as
        // "Background_texture_Wear".
        IntentIntent.putInt("Bottom_Complication_Wear", Bottom_Complication);
        IntentIntent.putInt("Right_Complication_Wear", Right_Complication);
        IntentIntent.putInt("Left_Complication_Wear", Left_Complication);
        IntentIntent.putInt("Top_Complication_Wear", Top_Complication);
        IntentIntent.putInt("Background_texture_Wear", Background_texture);
        IntentIntent.putInt("Clock_Hand_Switcher_Wear", Clock_Hand_Switcher);
        IntentIntent.putInt("Weather_Unit_Switcher_Wear", Weather_Unit);
        IntentIntent.putInt("Weather_Provider_Switcher_Wear", Weather_Provider);
        IntentIntent.putInt("Hourly_Sound_Switcher_Wear",Hourly_sound_switch);
        IntentIntent.putInt("Hourly_Vibration_Switcher_Wear",Hourly_vibration_switch);
        IntentIntent.putInt("Touch_Sound_Switcher_Wear",Touch_sound_switch);
        IntentIntent.putInt("Touch_Vibration_Switcher_Wear",Touch_vibration_switch);
        IntentIntent.putInt("Screen_Time_Switcher_Wear",Screen_Time );
        IntentIntent.putInt("Distance_Switcher_Wear", Distance_Switcher);

        // The send runs on its own thread because Tasks.await blocks and must not run on the main
        // thread.
        new SendThread(datapath, IntentIntent).start();
    }

    //thread that sends the settings to the connected nodes
    class SendThread extends Thread {
        String path;
        /**
         * This empty map is replaced by the caller's map in the constructor.
         */
        DataMap config = new DataMap();

        //constructor
        SendThread(String p, DataMap D) {
            path = p;
            config = D;
        }

        /**
         * Waits for the connected nodes, then sends the serialized map to each in turn, waiting
         * for every send to finish before the next.
         */
        public void run() {
            Task<List<Node>> nodeListTask =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try {
                List<Node> nodes = Tasks.await(nodeListTask);

                // With no connected node nothing is sent and nothing is logged.
                for (Node node : nodes) {
                // A failed send to one node is logged here and the loop continues with the others.
                try {
                    // The map is serialized anew for every node.
                    Task<Integer> sendMessageTask = Wearable.getMessageClient(Vibration_Hourly_Activity.this).sendMessage(node.getId(), path, config.toByteArray());
                    Tasks.await(sendMessageTask);
                    Log.v("ContentValues", "SendThread: message send to " + node.getDisplayName());

                } catch (Exception ex) {
                    Log.e("ContentValues", "Task failed: " + ex);
                }
            }
            } catch (ExecutionException exception) {
                // Fetching the node list failed, so no node got the message.
                Log.e("ContentValues", "Task failed: " + exception);

            } catch (InterruptedException exception) {
                // Only an interrupt while waiting for the node list reaches this catch; one during
                // a send is handled by the inner catch.
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }
        }
    }

}
