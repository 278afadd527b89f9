/*
 * Lets the user pick the distance unit from a two-row list and pushes the full watch-face settings
 * set to other devices. onCreate builds the rows and scrolls to the saved choice. A tap stores the
 * row index under "distanceswitcher" in the private "settings" preferences, then sendConfig runs.
 * sendConfig rereads the other settings from that same file, sends a local update broadcast inside
 * this app and ships everything as one DataMap to each connected node on a background SendThread.
 * The save comes before sendConfig so the message carries the new unit. A tap also finishes the
 * activity, but the save and send still run.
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

public class DistanceUnitActivity extends Activity implements WearableListView.ClickListener {

    private static final String TAG = "ContentValues";

    /**
     * Working copies of stored settings; sendConfig refills each of these from preferences right
     * before building the message.
     */
    int Clock_Hand_Switcher, Background_texture;
    int Left_Complication, Right_Complication, Top_Complication, Bottom_Complication;
    int Weather_Unit,Hourly_vibration_switch,Hourly_sound_switch,Touch_vibration_switch,Touch_sound_switch,Screen_Time;
    int Weather_Provider;

    /**
     * Holds the chosen row index, which is also the stored value and the scroll position; 0 is the
     * first row, 1 the second.
     */
    int Distance_Switcher;

    private List<ListViewItem> viewItemList = new ArrayList<>();

    String datapath = "/message_path1"; // message path for sending the settings to connected nodes


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distance_unit_activity);

        WearableListView wearableListView = findViewById(R.id.wearable_list_view);

        // Row order defines the stored values: index 0 is kilometres, index 1 is miles, so
        // swapping these lines would change what every saved value means.
        viewItemList.add(new ListViewItem(R.drawable.km_icon,"KMs"));
        viewItemList.add(new ListViewItem(R.drawable.mi_icon,"Miles"));

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Falls back to 0, the first row, when nothing has been saved yet.
        Distance_Switcher = settings.getInt("distanceswitcher", 0);

        // The saved index is used directly as the list position, e.g. a stored 1 brings the miles
        // row into view.
        wearableListView.scrollToPosition(Distance_Switcher);
        ListViewAdapter listViewAdapter = new ListViewAdapter(this, viewItemList);
        wearableListView.setAdapter(listViewAdapter);
        wearableListView.setClickListener(this);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();

        // finish() only asks for the activity to close; this method keeps running, so the save and
        // send below still happen. A position other than 0 or 1 leaves the value loaded in
        // onCreate, which is then saved and sent unchanged.
        if (position == 0) {

            Distance_Switcher = 0;
            finish();
        } else if (position == 1) {

            Distance_Switcher = 1;
            finish();

        }

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("distanceswitcher", Distance_Switcher);
        // apply() writes asynchronously, but the in-memory value is visible at once to the reads
        // in sendConfig.
        editor.apply();

        // Runs after the save so sendConfig sends the new distance value with the rest of the
        // settings.
        sendConfig();
    }

    /**
     * Needed by the ClickListener interface; taps above the list are ignored.
     */
    @Override
    public void onTopEmptyRegionClick() {

    }
    /**
     * Sends a full snapshot rather than just the changed value. Each key is read with its own
     * default, so a setting never written goes out as that default, e.g. the right complication is
     * sent as 8 until the user changes it. The distance value is not reread here; it comes from
     * the field set in onClick.
     */
    private void sendConfig() {

        DataMap config = new DataMap();

        SharedPreferences settings;
        settings = getSharedPreferences("settings",
                Context.MODE_PRIVATE);

        Bottom_Complication = settings.getInt("Bottom_Complication",2);
        Right_Complication = settings.getInt("Right_Complication",8);
        Top_Complication = settings.getInt("Top_Complication",1);
        Left_Complication = settings.getInt("Left_Complication",5);
        Background_texture = settings.getInt("Background_switcher",1);
        Clock_Hand_Switcher = settings.getInt("clockhandswitcher", 0);
        Weather_Unit = settings.getInt("TempSwitch",0);
        Weather_Provider = settings.getInt("weatherprovider",0);
        Hourly_sound_switch = settings.getInt("hourly_sound_switch",1);
        Hourly_vibration_switch = settings.getInt("hourly_vibration_switch",1);
        Touch_sound_switch = settings.getInt("touch_sound_switch",1);
        Touch_vibration_switch = settings.getInt("touch_vibration_switch",1);
        Screen_Time = settings.getInt("Screentime_switcher",0);

        // LocalBroadcastManager delivers only to receivers registered inside this app's process
        // for this exact action string. It fires before, and independently of, the node messages.
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(DistanceUnitActivity.this).sendBroadcast(intent);

        //------------------------------------------------------- WEARABLE   -----------------------------------------------------------------------

        config.putInt("Bottom_Complication_Wear",Bottom_Complication);
        // Each value is stored under a fixed string key in the DataMap, and whatever reads the
        // message must use the same strings.
        config.putInt("Right_Complication_Wear",Right_Complication);
        config.putInt("Left_Complication_Wear",Left_Complication);
        config.putInt("Top_Complication_Wear",Top_Complication);
        config.putInt("Background_texture_Wear",Background_texture);
        config.putInt("Clock_Hand_Switcher_Wear",Clock_Hand_Switcher);
        config.putInt("Weather_Unit_Switcher_Wear",Weather_Unit);
        config.putInt("Weather_Provider_Switcher_Wear",Weather_Provider);
        config.putInt("Hourly_Sound_Switcher_Wear",Hourly_sound_switch);
        config.putInt("Hourly_Vibration_Switcher_Wear",Hourly_vibration_switch);
        config.putInt("Touch_Sound_Switcher_Wear",Touch_sound_switch);
        config.putInt("Touch_Vibration_Switcher_Wear",Touch_vibration_switch);
        config.putInt("Screen_Time_Switcher_Wear",Screen_Time);
        config.putInt("Distance_Switcher_Wear",Distance_Switcher);

        // The sending moves to a separate thread because Tasks.await blocks, and it throws
        // IllegalStateException if called on the main thread.
        new SendThread(datapath, config).start();
    }

    // send message code----------------------------------------------------------------------------

    class SendThread extends Thread {
        String path;
        /**
         * The empty map created here is replaced by the constructor argument.
         */
        DataMap config = new DataMap();

        // constructor to send message
        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }
        public void run() {
            Task<List<Node>> nodeListTask = Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
            try {
                // Blocks until the connected-node list arrives; with no nodes the loop body never
                // runs, so nothing is sent or logged.
                List<Node> nodes = Tasks.await(nodeListTask);
                for (Node node : nodes) {
                    try {
                        // The same DataMap is serialized again for each node. Each send is awaited
                        // before the next, so nodes are messaged one at a time.
                        Task<Integer> sendMessageTask = Wearable.getMessageClient(DistanceUnitActivity.this).sendMessage(node.getId(), path, config.toByteArray());
                        Tasks.await(sendMessageTask);
                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());
                    } catch (Exception exception) {
                        // Catching per node means a failure for one node does not stop delivery to
                        // the rest.
                        Log.e(TAG, "Task failed: " + exception);
                    }
                }
            } catch (ExecutionException exception) {
                // A failed node lookup ends the thread with only this log line; no send is
                // attempted.
                Log.e(TAG, "Task failed: " + exception);
            } catch (InterruptedException exception) {
                Log.e(TAG, "Interrupt occurred: " + exception);
            }
        }
    }
}
