/*
 * Lets the wearer pick Enable or Disable for the value under "hidetapindicatorlta", saves it and
 * sends a snapshot of the same nine-value group TapColorChangeActivity sends. onCreate reads the
 * saved value to pre-scroll a two-row list. onClick turns the tapped row into 0 or 1, writes it to
 * the "settings" preferences and calls sendConfig, which rereads the eight other keys, fires a
 * local broadcast and starts a SendThread that messages each connected node with the packed
 * DataMap.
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

public class TapIndicatorActivity extends Activity
        implements WearableListView.ClickListener {


    /**
     * Row 0 is "Enable" and row 1 is "Disable"; the stored value doubles as the row index.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();
    /**
     * Matches TapColorChangeActivity's path, so both screens send on one channel.
     */
    String datapath = "/message_path_settings";
    /**
     * 0 or 1; set in onClick and packed as is by sendConfig, never reread there.
     */
    int Tap_Indicator_switcher;
    //passed along to the handheld
    int Digital_Clock_switcher, Seconds_switcher, Tap_Color_Change, Full_ambientmode_switcher, Glow_Lines, Leading_Zero, Minimal_watchface, Blinking_dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_indicator_list_activity);


        WearableListView listView =
                findViewById(R.id.wearable_list_view);


        viewItemList.add(new ListViewItem(R.drawable.enable_icon, "Enable"));
        viewItemList.add(new ListViewItem(R.drawable.disable_icon, "Disable"));

        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        // With no saved value the default 0 opens the list on "Enable".
        Tap_Indicator_switcher = prefs.getInt("hidetapindicatorlta", 0);

        // A stored 1 scrolls to the "Disable" row.
        listView.scrollToPosition(Tap_Indicator_switcher);


        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);

    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        // For the two fixed rows this is 0 or 1.
        int position = viewHolder.getLayoutPosition();

        // finish() only requests the close, so saving and sending below still happen; any other
        // position resends the value loaded in onCreate.
        if (position == 0) {
            Tap_Indicator_switcher = 0;
            finish();
        } else if (position == 1) {
            Tap_Indicator_switcher = 1;
            finish();
        }

        SharedPreferences prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Written before sendConfig, which reads the other keys and uses this field directly.
        editor.putInt("hidetapindicatorlta", Tap_Indicator_switcher).apply();
        sendConfig();
    }

    /**
     * Keys and defaults here match TapColorChangeActivity's sendConfig, so each screen sends a
     * complete, consistent group.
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
        // Reread here, since this screen does not own this value; TapColorChangeActivity writes
        // it.
        Tap_Color_Change = prefs.getInt("tapcolorchangelta", 0);
        Blinking_dots = prefs.getInt("showsecondhandlta", 1);

        // Only the "UpdateActivator" flag travels in this broadcast; it reaches receivers in this
        // app's process only.
        Intent intent = new Intent("com.sandhu.digitalswag.watchface.AnalogWatchFaceServiceSettings");
        intent.putExtra("UpdateActivator", "True");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


        // The names sent differ from the preference keys, e.g. "SecondhandSwitch" is sent as
        // "Seconds_switcher_Wear".
        IntentIntent.putInt("Seconds_switcher_Wear", Seconds_switcher);
        IntentIntent.putInt("Digital_Clock_switcher_Wear", Digital_Clock_switcher);
        IntentIntent.putInt("Tap_Indicator_switcher_Wear", Tap_Indicator_switcher);
        IntentIntent.putInt("Full_ambientmode_switcher_Wear", Full_ambientmode_switcher);
        IntentIntent.putInt("Glow_Lines_switcher_Wear", Glow_Lines);
        IntentIntent.putInt("Leading_Zero_switcher_Wear", Leading_Zero);
        IntentIntent.putInt("Minimal_watchface_switcher_Wear", Minimal_watchface);
        IntentIntent.putInt("Tap_Color_Change_Wear", Tap_Color_Change);
        IntentIntent.putInt("Blinking_dots_wear", Blinking_dots);

        // Uses a worker thread because Tasks.await blocks and cannot run on the main thread.
        new TapIndicatorActivity.SendThread(datapath, IntentIntent).start();
    }

    //thread that sends the settings to the connected nodes
    class SendThread extends Thread {
        String path;
        /**
         * Overwritten with the caller's map in the constructor.
         */
        DataMap config = new DataMap();

        //constructor
        SendThread(String p, DataMap D) {
            path = p;
            config = D;
        }

        /**
         * Waits for the connected node list, then for each node sends the serialized map and waits
         * for that send before the next.
         */
        public void run() {
            Task<List<Node>> nodeListTask =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try {
                List<Node> nodes = Tasks.await(nodeListTask);

                // An empty node list sends and logs nothing.
                for (Node node : nodes) {
                    // Each send has its own catch, so one node failing does not stop the rest.
                    try {
                        Task<Integer> sendMessageTask = Wearable.getMessageClient(TapIndicatorActivity.this).sendMessage(node.getId(), path, config.toByteArray());
                        Tasks.await(sendMessageTask);
                        Log.v("ContentValues", "SendThread: message send to " + node.getDisplayName());

                    } catch (Exception ex) {
                        Log.e("ContentValues", "Task failed: " + ex);
                    }
                }
            } catch (ExecutionException exception) {
                // The node list could not be fetched, so no message went out.
                Log.e("ContentValues", "Task failed: " + exception);

            } catch (InterruptedException exception) {
                // Reached only on an interrupt while waiting for the node list.
                Log.e("ContentValues", "Interrupt occurred: " + exception);
            }
        }
    }


}
