/*
 * Settings screen for choosing between two weather provider rows. It saves the row index under
 * "weatherprovider" in the "settings" preferences, then sends a full settings snapshot to
 * connected Wear nodes. onCreate scrolls the list to the stored index. onClick sets the value,
 * shows a progress view, saves it and calls sendConfig. sendConfig reloads the other thirteen
 * settings and hands a fourteen-entry DataMap to SendThread for delivery off the UI thread. Unlike
 * the touch-vibration and unit screens, it sends no local broadcast.
 */
package com.priteren.chrono.interactive.watchface.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.priteren.chrono.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class WeatherProviderActivity extends Activity implements
        WearableListView.ClickListener {

    private static final String TAG = "ContentValues";

    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * Mirrors of the preference entries, filled in sendConfig. Weather_Provider is not reloaded
     * there; it keeps the value set in onCreate or onClick.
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

    String datapath = "/message_path1";
    /**
     * Overlays from the layout: onClick shows the first one and hides the second, while the screen
     * is closing.
     */
    RelativeLayout progressView;
    RelativeLayout progressView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_provider_list_activity);

        progressView = findViewById(R.id.progressBarviewa);
        progressView2 = findViewById(R.id.progressBarview2a);

        WearableListView listView = findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.yahoo_icon, "Yahoo Weather"));
        viewItemList.add(new ListViewItem(R.drawable.openweathermap_icon, "OpenWeatherMap"));

        SharedPreferences sp5 = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // With nothing stored the default is 0, so the list opens on the first row.
        Weather_Provider = sp5.getInt("weatherprovider", 0);
        listView.scrollToPosition(Weather_Provider);


        listView.setAdapter(new ListViewAdapter(this,
                viewItemList));
        listView.setClickListener(this);
    }
    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        int i = viewHolder.getLayoutPosition();//Cache the position for fast access
        // Each entry sets its own provider
        if (i == 0) {
            Weather_Provider = 0;
            finish();
        } else if (i == 1) {
            Weather_Provider = 1;
            progressView.setVisibility(View.VISIBLE);
            finish();
        }
        // Runs for every tap, including positions other than 0 and 1; finish() has only been
        // requested, so the views still belong to the visible screen.
        progressView.setVisibility(View.VISIBLE);
        progressView2.setVisibility(View.INVISIBLE);

        SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The other settings screens read this same key in their sendConfig, so a later save from
        // any of them carries this choice along.
        editor.putInt("weatherprovider", Weather_Provider);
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
     * Builds the snapshot from stored values, with each getInt default used when the key is
     * missing. For example, if hourly_sound_switch was never written, 1 is sent.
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
        Hourly_sound_switch = sp2.getInt("hourly_sound_switch", 1);
        Hourly_vibration_switch = sp2.getInt("hourly_vibration_switch",1);
        Touch_sound_switch = sp2.getInt("touch_sound_switch", 1);
        Touch_vibration_switch = sp2.getInt("touch_vibration_switch", 1);
        Screen_Time = sp2.getInt("Screentime_switcher", 0);
        Distance_Switcher = sp2.getInt("distanceswitcher", 0);

        // The key names must match what the receiving node reads; the values are the same fourteen
        // that the sibling screens send.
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
        // A new thread is started per save because the sends block in Tasks.await, which may not
        // run on the main thread.
        new SendThread(datapath, datamap).start();
    }

    /**
     * Inner, non-static class, so it can use the activity and the application context for the
     * Wearable clients.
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
         * Looks up the connected nodes, then sends the encoded map to each one and waits for every
         * send before trying the next node.
         */
        public void run() {
            // Retrieve all the connected nodes.
            Task<List<com.google.android.gms.wearable.Node>> nodeListTask =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try {
                // Block on a task and get the result synchronously.
                List<com.google.android.gms.wearable.Node> nodes = Tasks.await(nodeListTask);
                // With no connected node the loop is skipped, and nothing is sent or logged.
                for (com.google.android.gms.wearable.Node node : nodes) {
                    // Send the message using the MessageClient and check if there is any error.

                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(WeatherProviderActivity.this)
                                    .sendMessage(node.getId(), path, config.toByteArray());

                    // Catching per node lets the remaining nodes still get the message after one
                    // send fails.
                    try {
                        // Block on a task and get the result synchronously.
                        Tasks.await(sendMessageTask);
                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());

                    } catch (Exception exception) {
                        Log.e(TAG, "Task failed: " + exception);
                    }
                }
            } catch (ExecutionException exception) {
                // Reached when the node lookup fails, in which case no node receives the snapshot.
                Log.e(TAG, "Task failed: " + exception);
            } catch (InterruptedException exception) {
                // An interrupt during either wait ends the thread after logging it.
                Log.e(TAG, "Interrupt occurred: " + exception);
            }
        }
    }
}
