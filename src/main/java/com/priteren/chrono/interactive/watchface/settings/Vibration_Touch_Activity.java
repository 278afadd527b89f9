/*
 * Settings screen for touch vibration that offers two rows, saves the chosen row index under
 * "touch_vibration_switch" in the "settings" preferences, and then pushes a full settings
 * snapshot. onCreate builds the list and scrolls to the stored index. onClick turns the tapped
 * position into the stored value, saves it and calls sendConfig. sendConfig reloads the other
 * thirteen settings from the same preferences file and sends a local broadcast. It then packs all
 * fourteen values into a DataMap and hands it to SendThread, which sends that map as a message to
 * each connected Wear node away from the UI thread.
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
import com.google.android.gms.wearable.Wearable;
import com.priteren.chrono.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class Vibration_Touch_Activity extends Activity implements
        WearableListView.ClickListener {

    private static final String TAG = "ContentValues";

    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * Mirrors of the preference entries, filled by sendConfig just before they are packed into the
     * DataMap. Touch_vibration_switch is the exception: sendConfig does not reload it, so it
     * carries the value set in onCreate or onClick.
     */
    int Bottom_Complication,
            Right_Complication,
            Top_Complication,
            Left_Complication,
            Background_texture,
            Clock_Hand_Switcher,
            Weather_Unit,
            Weather_Provider,
            Hourly_vibration_switch,
            Touch_vibration_switch,
            Hourly_sound_switch,
            Touch_sound_switch,
            Distance_Switcher,
            Screen_Time;

    /**
     * Message path passed to sendMessage; the receiving side has to listen on the same string, and
     * the sibling screens use it too.
     */
    String datapath = "/message_path1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vibration_touch_list_activity);

        WearableListView listView = findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));

        // With nothing stored the default is 1, so the list first opens on the second row
        // ("Disable").
        SharedPreferences sp5 = getSharedPreferences("settings", Context.MODE_PRIVATE);
        Touch_vibration_switch = sp5.getInt("touch_vibration_switch", 1);
        listView.scrollToPosition(Touch_vibration_switch);


        listView.setAdapter(new ListViewAdapter(this,
                viewItemList));
        listView.setClickListener(this);
    }
    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        // The layout position is the row index (0 or 1), and it is stored directly as the setting
        // value.
        int i = viewHolder.getLayoutPosition();//Cache the position for fast access
        // A tap at any other position changes nothing here, and the value loaded in onCreate is
        // then saved and sent unchanged.
        if (i == 0) {
            Touch_vibration_switch = 0;
            finish();
        } else if (i == 1) {
            Touch_vibration_switch = 1;
            finish();
        }

        SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key must match the one read in onCreate and in the sendConfig of the other settings
        // screens, or they would read the default instead.
        editor.putInt("touch_vibration_switch", Touch_vibration_switch);
        editor.apply();

        // sendConfig reads preferences again, and apply() has already updated the in-memory copy,
        // so the new value is what gets sent.
        sendConfig();
    }

    /**
     * Taps above the first row are ignored.
     */
    @Override
    public void onTopEmptyRegionClick() {

    }
    /**
     * Builds the snapshot sent to connected nodes. Each getInt default is used when the key was
     * never written; for example, a fresh install sends Bottom 2, Right 8, Top 1 and Left 5 for
     * the complications.
     */
    private void sendConfig(){
        DataMap datamap = new DataMap();

        SharedPreferences sp2 = getSharedPreferences("settings", Context.MODE_PRIVATE);
        Bottom_Complication = sp2.getInt("Bottom_Complication", 2);
        Right_Complication = sp2.getInt("Right_Complication", 8);
        Top_Complication = sp2.getInt("Top_Complication", 1);
        Left_Complication = sp2.getInt("Left_Complication", 5);
        Background_texture = sp2.getInt("Background_switcher", 1);
        Clock_Hand_Switcher = sp2.getInt("clockhandswitcher", 0);
        Weather_Unit = sp2.getInt("TempSwitch", 0);
        Weather_Provider = sp2.getInt("weatherprovider", 0);
        Hourly_vibration_switch = sp2.getInt("hourly_vibration_switch",1);
        Touch_sound_switch = sp2.getInt("touch_sound_switch", 1);
        Hourly_sound_switch = sp2.getInt("hourly_sound_switch", 1);
        Screen_Time = sp2.getInt("Screentime_switcher", 0);
        Distance_Switcher = sp2.getInt("distanceswitcher", 0);

        // Local broadcast inside this app's process with UpdateActivator "True", so a receiver in
        // the process can reload its settings; it is sent before the Wear message is queued.
        Intent intent =new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
        intent.putExtra("UpdateActivator", "True");//pass true to activate update
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Each value goes under its own "_Wear" key, and the receiver must read the same key
        // names.
        datamap.putInt("Bottom_Complication_Wear", Bottom_Complication);
        datamap.putInt("Right_Complication_Wear", Right_Complication);
        datamap.putInt("Left_Complication_Wear", Left_Complication);
        datamap.putInt("Top_Complication_Wear", Top_Complication);
        datamap.putInt("Background_texture_Wear", Background_texture);
        datamap.putInt("Clock_Hand_Switcher_Wear", Clock_Hand_Switcher);
        datamap.putInt("Weather_Unit_Switcher_Wear", Weather_Unit);
        datamap.putInt("Weather_Provider_Switcher_Wear", Weather_Provider);
        datamap.putInt("Hourly_Sound_Switcher_Wear", Hourly_sound_switch);
        datamap.putInt("Hourly_Vibration_Switcher_Wear", Hourly_vibration_switch);
        datamap.putInt("Touch_Sound_Switcher_Wear", Touch_sound_switch);
        datamap.putInt("Touch_Vibration_Switcher_Wear", Touch_vibration_switch);
        datamap.putInt("Screen_Time_Switcher_Wear", Screen_Time);
        datamap.putInt("Distance_Switcher_Wear", Distance_Switcher);
        // The send runs on a new thread because Tasks.await blocks, and the Play services tasks
        // API does not allow it on the main thread.
        new SendThread(datapath, datamap).start();
    }

    /**
     * Inner, non-static class, so run() can use the activity as the Context for the Wearable
     * clients.
     */
    class SendThread extends Thread {
        DataMap config = new DataMap();
        String path;

        // Constructor for sending information to the Data Layer.
        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }

        /**
         * Waits for the connected-node list, then sends the same byte-encoded DataMap to each node
         * in turn, waiting for every send before moving to the next node.
         */
        public void run() {
            // Retrieve all the connected nodes.
            Task<List<com.google.android.gms.wearable.Node>> nodeListTask =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try {
                // Block on a task and get the result synchronously.
                List<com.google.android.gms.wearable.Node> nodes = Tasks.await(nodeListTask);
                // If no node is connected the loop does nothing, and nothing is sent or logged.
                for (com.google.android.gms.wearable.Node node : nodes) {
                    // Send the message using the MessageClient and check if there is any error.

                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(Vibration_Touch_Activity.this)
                                    .sendMessage(node.getId(), path, config.toByteArray());

                    // Each send has its own try, so one node's failure is logged and the remaining
                    // nodes are still tried.
                    try {
                        // Block on a task and get the result synchronously.
                        Tasks.await(sendMessageTask);
                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());

                    } catch (Exception exception) {
                        Log.e(TAG, "Task failed: " + exception);
                    }
                }
            } catch (ExecutionException exception) {
                // A failed node lookup skips every send for this snapshot.
                Log.e(TAG, "Task failed: " + exception);
            } catch (InterruptedException exception) {
                // If the thread is interrupted while waiting, it logs the interruption and ends
                // without sending to the remaining nodes.
                Log.e(TAG, "Interrupt occurred: " + exception);
            }
        }
    }

}
