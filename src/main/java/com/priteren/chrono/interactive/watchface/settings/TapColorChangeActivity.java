/*
 * Lets the wearer pick Enable or Disable for the value under "tapcolorchangelta", saves it and
 * sends a snapshot of a nine-value settings group. onCreate reads the saved value to pre-scroll a
 * two-row list, and onClick maps the tapped row to 0 or 1, writes it to the "settings" preferences
 * and calls sendConfig. sendConfig rereads the eight other keys, fires a local broadcast, builds a
 * DataMap and starts a SendThread that messages every connected node on "/message_path_settings".
 * TapIndicatorActivity sends the same path and keys.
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

public class TapColorChangeActivity extends Activity
        implements WearableListView.ClickListener {


    /**
     * Index 0 is "Enable" and index 1 is "Disable"; the stored value is used as this index.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * The same path TapIndicatorActivity uses, so both screens' snapshots arrive together.
     */
    String datapath = "/message_path_settings";
    /**
     * 0 or 1, loaded in onCreate and set in onClick; sendConfig packs this field and does not
     * reread its preference.
     */
    int Tap_Color_Change;

    //to handheld
    int Digital_Clock_switcher;
    /**
     * Filled from preferences at the start of each sendConfig call and not read anywhere else in
     * this class.
     */
    int Seconds_switcher;
    int Tap_Indicator_switcher;
    int Full_ambientmode_switcher;
    int Glow_Lines;
    int Leading_Zero;
    int Minimal_watchface;
    int Blinking_dots;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_color_list_activity);


        WearableListView listView =
                findViewById(R.id.wearable_list_view);


        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));

        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        // The default 0 selects index 0, so a first launch opens on the "Enable" row.
        Tap_Color_Change = prefs.getInt("tapcolorchangelta", 0);

        // A stored 1 scrolls to "Disable".
        listView.scrollToPosition(Tap_Color_Change);


        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);

    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        // In this fixed two-item list the position is 0 or 1.
        int position = viewHolder.getLayoutPosition();

        // finish() does not return from the method, so the save and send below still run. An
        // unexpected position leaves the loaded value, which is saved and sent unchanged.
        if (position == 0) {
            Tap_Color_Change = 0;
            finish();
        } else if (position == 1) {
            Tap_Color_Change = 1;
            finish();
        }

        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This apply() updates memory right away, so sendConfig reads the new value.
        editor.putInt("tapcolorchangelta", Tap_Color_Change).apply();
        // Runs after the write so the snapshot includes the tapped choice.
        sendConfig();
    }

    /**
     * Rereads and sends the whole group on each change. Defaults must agree with
     * TapIndicatorActivity's copy of this code.
     */
    private void sendConfig() {
        DataMap IntentIntent = new DataMap();
        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);

        Digital_Clock_switcher = prefs.getInt("digitalclocklta", 1);
        Seconds_switcher = prefs.getInt("SecondhandSwitch", 1);
        Full_ambientmode_switcher = prefs.getInt("fullcolorambientmodelta", 1);
        Glow_Lines = prefs.getInt("hideglowlineslta", 0);
        Leading_Zero = prefs.getInt("leadingzerolta", 0);
        Minimal_watchface = prefs.getInt("Minimal_watch_face_SwitcherPTA", 1);
        Tap_Indicator_switcher = prefs.getInt("hidetapindicatorlta", 0);
        Blinking_dots = prefs.getInt("showsecondhandlta", 1);

        // This action differs from the one the touch and hourly screens broadcast, and the intent
        // carries only a flag, no setting values.
        Intent intent = new Intent("com.sandhu.digitalswag.watchface.AnalogWatchFaceServiceSettings");
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


        // Keys are renamed on the way out, e.g. "showsecondhandlta" is sent as
        // "Blinking_dots_wear"; put order differs from read order, which a map ignores.
        IntentIntent.putInt("Seconds_switcher_Wear", Seconds_switcher);
        IntentIntent.putInt("Digital_Clock_switcher_Wear", Digital_Clock_switcher);
        IntentIntent.putInt("Tap_Indicator_switcher_Wear", Tap_Indicator_switcher);
        IntentIntent.putInt("Full_ambientmode_switcher_Wear", Full_ambientmode_switcher);
        IntentIntent.putInt("Glow_Lines_switcher_Wear", Glow_Lines);
        IntentIntent.putInt("Leading_Zero_switcher_Wear", Leading_Zero);
        IntentIntent.putInt("Minimal_watchface_switcher_Wear", Minimal_watchface);
        IntentIntent.putInt("Tap_Color_Change_Wear", Tap_Color_Change);
        IntentIntent.putInt("Blinking_dots_wear", Blinking_dots);

        // Runs off the main thread because Tasks.await blocks.
        new TapColorChangeActivity.SendThread(datapath, IntentIntent).start();
    }

    //thread that sends the settings to the connected nodes
    class SendThread extends Thread {
        String path;
        /**
         * Replaced by the caller's map in the constructor.
         */
        DataMap config = new DataMap();

        //constructor
        SendThread(String p, DataMap D) {
            path = p;
            config = D;
        }

        /**
         * Gets the connected nodes, then sends the serialized map to each in turn, waiting for one
         * send to finish before the next.
         */
        public void run() {
            Task<List<Node>> nodeListTask =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try {
                List<Node> nodes = Tasks.await(nodeListTask);

                // No connected node means no send and no log line.
                for (Node node : nodes) {
                    // A failed send is logged and the loop moves on to the next node.
                    try {
                        Task<Integer> sendMessageTask = Wearable.getMessageClient(TapColorChangeActivity.this).sendMessage(node.getId(), path, config.toByteArray());
                        Tasks.await(sendMessageTask);
                        Log.v("ContentValues", "SendThread: message send to " + node.getDisplayName());

                    } catch (Exception ex) {
                        Log.e("ContentValues", "Task failed: " + ex);
                    }
                }
            } catch (ExecutionException exception) {
                // Fetching the node list failed, so nothing was sent.
                Log.e("ContentValues", "Task failed: " + exception);

            } catch (InterruptedException exception) {
                // Only an interrupt while waiting for the node list ends up here; during a send
                // the inner catch handles it.
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }
        }
    }


}
