/*
 * Lets the user show or hide the glow lines and pushes the shared nine-value display settings to
 * connected nodes. The chosen row index is stored under "hideglowlineslta". sendConfig reloads the
 * other eight values from the "settings" preferences and takes the glow-line value from the field.
 * It sends a local broadcast to this app, then messages each connected node on a worker thread.
 * The keys and path match FullAmbientSwitcherActivity, so whichever screen sends last delivers the
 * whole current set.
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

public class GlowLinesActivity extends Activity implements WearableListView.ClickListener {

    private static final String TAG = "ContentValues";

    int Digital_Clock_switcher, Minimal_watchface, Seconds_switcher;
    /**
     * Filled from preferences in sendConfig, except Glow_Lines, which comes from the tapped row.
     */
    int Glow_Lines, Tap_Indicator_switcher, Full_ambientmode_switcher;
    int Leading_Zero, Tap_Color_Change, Blinking_dots;
    private List<ListViewItem> viewItemList = new ArrayList<>();

    String datapath = "/message_path_settings"; // message path for sending the settings to connected nodes


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glowlines_list_activity);

        WearableListView wearableListView = findViewById(R.id.wearable_list_view);

        // Row index is the stored value: 0 means show, 1 means hide.
        viewItemList.add(new ListViewItem(R.drawable.enable_icon,"Show"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon,"Hide"));

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Defaults to 0, so the "Show" row is preselected until something is saved.
        Glow_Lines = settings.getInt("hideglowlineslta", 0);

        // Uses the saved index as the scroll position, e.g. a stored 1 scrolls to "Hide".
        wearableListView.scrollToPosition(Glow_Lines);
        ListViewAdapter listViewAdapter = new ListViewAdapter(this, viewItemList);
        wearableListView.setAdapter(listViewAdapter);
        wearableListView.setClickListener(this);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();

        // finish() only schedules the close, so the save and send below still run. Positions other
        // than 0 or 1 re-save the value loaded in onCreate.
        if (position == 0) {

            Glow_Lines = 0;
            finish();
        } else if (position == 1) {

            Glow_Lines = 1;
            finish();

        }

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("hideglowlineslta", Glow_Lines);
        // The new value is in memory right after apply(), so sendConfig's reads are consistent
        // with it.
        editor.apply();

        sendConfig();
    }

    /**
     * Interface method with no action for taps above the list.
     */
    @Override
    public void onTopEmptyRegionClick() {

    }
    /**
     * Sends every value, not only the changed one; unset keys use their defaults, e.g.
     * "fullcolorambientmodelta" is sent as 1 until stored.
     */
    private void sendConfig() {

        DataMap config = new DataMap();

        SharedPreferences settings;
        settings = getSharedPreferences("settings",
                Context.MODE_PRIVATE);

        Digital_Clock_switcher = settings.getInt("digitalclocklta", 1);
        Seconds_switcher = settings.getInt("SecondhandSwitch", 1);
        Full_ambientmode_switcher = settings.getInt("fullcolorambientmodelta", 1);
        Tap_Indicator_switcher = settings.getInt("hidetapindicatorlta", 0);
        Leading_Zero = settings.getInt("leadingzerolta", 0);
        Minimal_watchface = settings.getInt("Minimal_watch_face_SwitcherPTA", 1);
        Tap_Color_Change = settings.getInt("tapcolorchangelta", 0);
        Blinking_dots = settings.getInt("showsecondhandlta", 1);


        // Delivered only within this app's process, to receivers registered for this action. It is
        // sent before the node messages go out.
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings");
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(GlowLinesActivity.this).sendBroadcast(intent);

        //------------------------------------------------------- WEARABLE   -----------------------------------------------------------------------

        config.putInt("Seconds_switcher_Wear",Seconds_switcher);
        config.putInt("Digital_Clock_switcher_Wear",Digital_Clock_switcher);
        config.putInt("Tap_Indicator_switcher_Wear",Tap_Indicator_switcher);
        config.putInt("Full_ambientmode_switcher_Wear",Full_ambientmode_switcher);
        // This value comes from the field set in onClick.
        config.putInt("Glow_Lines_switcher_Wear",Glow_Lines);
        config.putInt("Leading_Zero_switcher_Wear",Leading_Zero);
        config.putInt("Minimal_watchface_switcher_Wear",Minimal_watchface);
        config.putInt("Tap_Color_Change_Wear",Tap_Color_Change);
        config.putInt("Blinking_dots_wear",Blinking_dots);
        // The worker thread is needed because Tasks.await blocks and must not run on the main
        // thread.
        new GlowLinesActivity.SendThread(datapath, config).start();
    }

    // send message code----------------------------------------------------------------------------

    class SendThread extends Thread {
        String path;
        DataMap config = new DataMap();

        // constructor to send message
        SendThread(String p, DataMap data) {
            path = p;
            config = data;
        }
        public void run() {
            Task<List<Node>> nodeListTask = Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
            try {
                // Waits for the connected-node list; with no nodes nothing is sent.
                List<Node> nodes = Tasks.await(nodeListTask);
                for (Node node : nodes) {
                    try {
                        // Each node gets the same serialized map, and sends are awaited one by
                        // one.
                        Task<Integer> sendMessageTask = Wearable.getMessageClient(GlowLinesActivity.this).sendMessage(node.getId(), path, config.toByteArray());
                        Tasks.await(sendMessageTask);
                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());
                    } catch (Exception exception) {
                        // Logs and moves on, so one failing node does not block the rest.
                        Log.e(TAG, "Task failed: " + exception);
                    }
                }
            } catch (ExecutionException exception) {
                // Only a failed node lookup lands here, and the thread then ends without sending.
                Log.e(TAG, "Task failed: " + exception);
            } catch (InterruptedException exception) {
                Log.e(TAG, "Interrupt occurred: " + exception);
            }
        }
    }
}
