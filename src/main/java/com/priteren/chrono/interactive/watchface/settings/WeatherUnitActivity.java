/*
 * Settings screen for the temperature unit that offers Celsius at row 0 and Fahrenheit at row 1.
 * It saves the row index under "TempSwitch" in the "settings" preferences. onCreate scrolls to the
 * stored index, and onClick sets, saves and then calls sendConfig. sendConfig reloads the other
 * thirteen settings, sends a local broadcast, and passes a fourteen-value DataMap to SendThread.
 * SendThread delivers the map as a message to each connected Wear node from a background thread.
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

public class WeatherUnitActivity extends Activity implements
        WearableListView.ClickListener {

    private static final String TAG = "ContentValues";

    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * Mirrors of the preference entries, filled by sendConfig. Weather_Unit is not reloaded there,
     * so it carries the value from onCreate or onClick.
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
     * Message path the receiver listens on; it is the same string the other settings screens use.
     */
    String datapath = "/message_path1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_unit_list_activity);

        WearableListView listView = findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.celsius_icon, "Celsius"));
        viewItemList.add(new ListViewItem(R.drawable.fahrenheit_icon, "Fahrenheit"));

        SharedPreferences sp5 = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The stored value is the row index, so the default 0 opens the list on Celsius.
        Weather_Unit = sp5.getInt("TempSwitch", 0);
        listView.scrollToPosition(Weather_Unit);


        listView.setAdapter(new ListViewAdapter(this,
                viewItemList));
        listView.setClickListener(this);
    }
    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        // The row index becomes the stored unit value: 0 for Celsius and 1 for Fahrenheit.
        int i = viewHolder.getLayoutPosition();//Cache the position for fast access
        if (i == 0) {
            Weather_Unit = 0;
            // finish() does not return from the method, so the save and sendConfig() below still
            // run.
            finish();
        } else if (i == 1) {
            // A tap at any other position leaves Weather_Unit as it was loaded in onCreate, and
            // that value is then saved and sent.
            Weather_Unit = 1;
            finish();
        }

        SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The other screens read this key as Weather_Unit in their snapshots, so the key must stay
        // "TempSwitch".
        editor.putInt("TempSwitch", Weather_Unit);
        editor.apply();

        sendConfig();
    }

    /**
     * Taps above the first row are ignored.
     */
    @Override
    public void onTopEmptyRegionClick() {

    }
    /**
     * Collects the current settings, falling back to each getInt default; for example, a missing
     * "Screentime_switcher" is sent as 0.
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
        Weather_Provider = sp2.getInt("weatherprovider", 0);
        Hourly_sound_switch = sp2.getInt("hourly_sound_switch", 1);
        Hourly_vibration_switch = sp2.getInt("hourly_vibration_switch",1);
        Touch_sound_switch = sp2.getInt("touch_sound_switch", 1);
        Touch_vibration_switch = sp2.getInt("touch_vibration_switch", 1);
        Screen_Time = sp2.getInt("Screentime_switcher", 0);
        Distance_Switcher = sp2.getInt("distanceswitcher", 0);

        // Local broadcast within this process with UpdateActivator "True", so a receiver there can
        // refresh its settings before the Wear message goes out.
        Intent intent =new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService");
        intent.putExtra("UpdateActivator", "True");//pass true to activate update
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Every value is written under a fixed "_Wear" key, and the receiving node reads by those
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
        // Runs on its own thread because each send waits in Tasks.await, which is not allowed on
        // the main thread.
        new SendThread(datapath, datamap).start();
    }

    /**
     * Non-static inner class, so run() can pass the activity as Context to the Wearable message
     * client.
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
         * Awaits the connected-node list, then sends the same bytes to each node in sequence,
         * waiting on each send.
         */
        public void run() {
            // Retrieve all the connected nodes.
            Task<List<com.google.android.gms.wearable.Node>> nodeListTask =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try {
                // Block on a task and get the result synchronously.
                List<com.google.android.gms.wearable.Node> nodes = Tasks.await(nodeListTask);
                // An empty node list means the loop never runs, and nothing is sent or logged.
                for (com.google.android.gms.wearable.Node node : nodes) {
                    // Send the message using the MessageClient and check if there is any error.

                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(WeatherUnitActivity.this)
                                    .sendMessage(node.getId(), path, config.toByteArray());

                    // Per-node catch: a failed send is logged, and the loop goes on to the next
                    // node.
                    try {
                        // Block on a task and get the result synchronously.
                        Tasks.await(sendMessageTask);
                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());

                    } catch (Exception exception) {
                        Log.e(TAG, "Task failed: " + exception);
                    }
                }
            } catch (ExecutionException exception) {
                // A failed node lookup means no node receives this snapshot.
                Log.e(TAG, "Task failed: " + exception);
            } catch (InterruptedException exception) {
                // An interrupt during either wait ends the thread after logging it.
                Log.e(TAG, "Interrupt occurred: " + exception);
            }
        }
    }

}
