/*
 * Lets the user choose between two ambient display styles and pushes a group of nine display
 * settings to connected nodes. The chosen row index is saved under "fullcolorambientmodelta".
 * sendConfig then reads the other eight settings from the shared "settings" preferences and takes
 * the ambient value from the field. It sends a local broadcast in this app, then a background
 * SendThread messages every connected node on "/message_path_settings". GlowLinesActivity sends
 * the same nine keys on the same path, so both screens must stay in step.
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

public class FullAmbientSwitcherActivity extends Activity implements WearableListView.ClickListener {

    private static final String TAG = "ContentValues";

    int Digital_Clock_switcher, Minimal_watchface, Seconds_switcher;
    /**
     * Each is reloaded from preferences in sendConfig, except Full_ambientmode_switcher, which
     * onClick sets and sendConfig sends as is.
     */
    int Glow_Lines, Tap_Indicator_switcher, Full_ambientmode_switcher;
    int Leading_Zero, Tap_Color_Change, Blinking_dots;
    private List<ListViewItem> viewItemList = new ArrayList<>();

    String datapath = "/message_path_settings"; // message path for sending the settings to connected nodes


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_ambient_list_activity);

        WearableListView wearableListView = findViewById(R.id.wearable_list_view);

        // List index doubles as the stored value: 0 is full ambient, 1 is black and white.
        viewItemList.add(new ListViewItem(R.drawable.full_ambient_icon, "Full Ambient Mode"));
        viewItemList.add(new ListViewItem(R.drawable.black_white_ambient_icon, "Black & White Ambient Mode"));

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);


        // Defaults to 1, so with nothing saved the second row is preselected.
        Full_ambientmode_switcher = settings.getInt("fullcolorambientmodelta", 1);

        // Scrolls to the saved index before the adapter is attached, e.g. a stored 0 shows the
        // full ambient row.
        wearableListView.scrollToPosition(Full_ambientmode_switcher);
        ListViewAdapter listViewAdapter = new ListViewAdapter(this, viewItemList);
        wearableListView.setAdapter(listViewAdapter);
        wearableListView.setClickListener(this);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();



        // finish() does not end this method; the preference write and sendConfig below still run.
        // Any other position keeps the value loaded in onCreate and re-sends it.
        if (position == 0) {

            Full_ambientmode_switcher = 0;
            finish();
        } else if (position == 1) {

            Full_ambientmode_switcher = 1;
            finish();

        }

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("fullcolorambientmodelta", Full_ambientmode_switcher);
        // apply() updates the in-memory preferences at once, so the reads in sendConfig already
        // see the new value even though the disk write is asynchronous.
        editor.apply();

        sendConfig();
    }

    /**
     * Required by the listener interface; does nothing.
     */
    @Override
    public void onTopEmptyRegionClick() {

    }
    /**
     * Builds the complete nine-value set every time, using each key's own default when unset, e.g.
     * "SecondhandSwitch" goes out as 1 if it was never stored.
     */
    private void sendConfig() {

        DataMap config = new DataMap();

        SharedPreferences settings;
        settings = getSharedPreferences("settings",
                Context.MODE_PRIVATE);

        Seconds_switcher = settings.getInt("SecondhandSwitch", 1);
        Digital_Clock_switcher = settings.getInt("digitalclocklta", 1);
        Tap_Indicator_switcher = settings.getInt("hidetapindicatorlta", 0);
        Glow_Lines = settings.getInt("hideglowlineslta", 0);
        Leading_Zero = settings.getInt("leadingzerolta", 0);
        Minimal_watchface = settings.getInt("Minimal_watch_face_SwitcherPTA", 1);
        Tap_Color_Change = settings.getInt("tapcolorchangelta", 0);
        Blinking_dots = settings.getInt("showsecondhandlta", 1);


        // Uses a different action string from DistanceUnitActivity, so only receivers registered
        // for this settings action are told to reload.
        Intent intent = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceServiceSettings");
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(FullAmbientSwitcherActivity.this).sendBroadcast(intent);

        //------------------------------------------------------- WEARABLE   -----------------------------------------------------------------------

        config.putInt("Seconds_switcher_Wear",Seconds_switcher);
        config.putInt("Digital_Clock_switcher_Wear",Digital_Clock_switcher);
        config.putInt("Tap_Indicator_switcher_Wear",Tap_Indicator_switcher);
        // The ambient value comes from the field set in onClick, not from preferences.
        config.putInt("Full_ambientmode_switcher_Wear",Full_ambientmode_switcher);
        config.putInt("Glow_Lines_switcher_Wear",Glow_Lines);
        config.putInt("Leading_Zero_switcher_Wear",Leading_Zero);
        config.putInt("Minimal_watchface_switcher_Wear",Minimal_watchface);
        config.putInt("Tap_Color_Change_Wear",Tap_Color_Change);
        config.putInt("Blinking_dots_wear",Blinking_dots);
        // Runs the node messaging off the main thread, because Tasks.await is not allowed there.
        new FullAmbientSwitcherActivity.SendThread(datapath, config).start();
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
            // Node lookup uses the application context; the send below uses the activity as
            // context.
            Task<List<Node>> nodeListTask = Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
            try {
                List<Node> nodes = Tasks.await(nodeListTask);
                // Nodes are messaged one after another, each send awaited; an empty list sends
                // nothing.
                for (Node node : nodes) {
                    try {
                        Task<Integer> sendMessageTask = Wearable.getMessageClient(FullAmbientSwitcherActivity.this).sendMessage(node.getId(), path, config.toByteArray());
                        Tasks.await(sendMessageTask);
                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());
                    } catch (Exception exception) {
                        // A failure for one node is logged and the loop continues with the next.
                        Log.e(TAG, "Task failed: " + exception);
                    }
                }
            } catch (ExecutionException exception) {
                // Reached only when the node-list lookup itself fails; no message is sent.
                Log.e(TAG, "Task failed: " + exception);
            } catch (InterruptedException exception) {
                Log.e(TAG, "Interrupt occurred: " + exception);
            }
        }
    }
}
