/*
 * Shows a two-row Enable/Disable list for the 24 hour clock, scrolled to the stored choice. On a
 * tap it saves the choice under "digitalclocklta" in the "settings" preferences, then sends a
 * local reload broadcast. On a background SendThread it also sends every connected Wear node a
 * DataMap holding all nine display settings. LedingZeroActivity reads and sends the same nine keys
 * with the same defaults, so each message carries the full set rather than only the changed value.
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

/**
 * Toggles the 24 hour clock ("digitalclocklta") and sends the watch face display settings set on
 * its own path.
 */
public class DigitalClockSwitcherActivity extends Activity implements WearableListView.ClickListener {
    /**
     * Filled in onCreate before the adapter is created; the adapter keeps this list itself.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();

    /**
     * 0 means Enable (24 hour) and 1 means Disable, matching list positions; the default when unset
     * is 1.
     */
    int Digital_Clock_switcher;
    /**
     * Copies of the other display settings, loaded by sendConfig just before each send and used
     * only to build the DataMap.
     */
    int Seconds_switcher;
    int Tap_Indicator_switcher;
    int Full_ambientmode_switcher;
    int Glow_Lines;
    int Leading_Zero;
    int Minimal_watchface;
    int Tap_Color_Change;
    int Blinking_dots;

    /**
     * LedingZeroActivity sends on this same path, so both screens' messages share one path.
     */
    String datapath = "/message_path_settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_clock_list_activity);
        WearableListView listView =
                findViewById(R.id.wearable_list_view);
        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));

        SharedPreferences sharedPref45 = getSharedPreferences("settings", Context.MODE_PRIVATE);
        Digital_Clock_switcher = sharedPref45.getInt("digitalclocklta", 1);
        // Uses the stored value directly as the row to show first.
        listView.scrollToPosition(Digital_Clock_switcher);

        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);

    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        int ind = viewHolder.getLayoutPosition();

        // finish() in either branch only schedules the close, so the code after the if still runs
        // and the choice is saved and sent before the screen goes. Any other position keeps the
        // value loaded in onCreate and saves and sends that.
        if (ind==0) {
            Digital_Clock_switcher=0;

            finish(); } else if (ind ==1){
            Digital_Clock_switcher=1;

            finish(); }

        // Saved here for the next onCreate; sendConfig sends the field itself rather than
        // re-reading this key.
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("digitalclocklta", Digital_Clock_switcher);
        editor.apply();
        sendConfig();


    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    private void sendConfig() {
        DataMap config = new DataMap();
        SharedPreferences sharedPref41 = getSharedPreferences("settings", Context.MODE_PRIVATE);


        // The other eight settings are re-read on every send, so the message reflects changes made
        // on other screens since this one opened.
        Seconds_switcher = sharedPref41.getInt("SecondhandSwitch", 1);
        Tap_Indicator_switcher = sharedPref41.getInt("hidetapindicatorlta", 0);
        Full_ambientmode_switcher = sharedPref41.getInt("fullcolorambientmodelta", 1);
        Glow_Lines = sharedPref41.getInt("hideglowlineslta", 0);
        Leading_Zero = sharedPref41.getInt("leadingzerolta", 0);
        Minimal_watchface = sharedPref41.getInt("Minimal_watch_face_SwitcherPTA", 1);
        Tap_Color_Change = sharedPref41.getInt("tapcolorchangelta", 0);
        Blinking_dots = sharedPref41.getInt("showsecondhandlta", 1);


        // reload the watch face
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings");
        // Only receivers registered with LocalBroadcastManager in this process get this, and
        // delivery happens later on the main thread, not during this call.
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        config.putInt("Seconds_switcher_Wear", Seconds_switcher);
        config.putInt("Digital_Clock_switcher_Wear", Digital_Clock_switcher);
        config.putInt("Tap_Indicator_switcher_Wear", Tap_Indicator_switcher);
        config.putInt("Full_ambientmode_switcher_Wear", Full_ambientmode_switcher);
        config.putInt("Glow_Lines_switcher_Wear", Glow_Lines);
        config.putInt("Leading_Zero_switcher_Wear", Leading_Zero);
        config.putInt("Minimal_watchface_switcher_Wear", Minimal_watchface);
        config.putInt("Tap_Color_Change_Wear", Tap_Color_Change);
        config.putInt("Blinking_dots_wear", Blinking_dots);

        // Listing nodes and sending both block, so they run on a new thread, one per tap.
        new SendThread(datapath, config).start();

    }


    /**
     * A non-static inner class, so it holds the activity and uses it as the message client's
     * context, even after finish().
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

                // Sends the same serialized bytes to each connected node; with no nodes the loop
                // does nothing.
                for (Node node : nodeList) {
                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(DigitalClockSwitcherActivity.this).sendMessage(
                                    node.getId(), path, config.toByteArray());

                    // Each send has its own try, so a failure for one node is logged and the loop
                    // moves on to the next.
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
                // If the node list cannot be fetched, the run ends without sending anything.
                Log.e("ContentValues", "Task failed: " + exception);
            } catch (InterruptedException exception) {
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }
        }
    }
}
