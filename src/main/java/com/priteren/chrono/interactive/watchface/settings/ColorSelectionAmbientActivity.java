/*
 * Lets the user pick two ambient-mode colors and keeps each one as three separate red, green and
 * blue ints in the "settings" preferences under the *_ambient keys. onCreate loads the saved
 * channels, tints two image buttons with them, and makes each button and its surrounding layout
 * open ColorPickActivity seeded with the current color. When a pick is not cancelled,
 * onActivityResult updates the fields, sends a local broadcast, saves the channels, sends both
 * colors to the connected Wear nodes through SendThread, and retints the matching button. The
 * channel fields are the shared state: sendConfig reads all six, so every message carries both
 * colors even when only one changed.
 */
package com.priteren.chrono.interactive.watchface.settings;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.priteren.chrono.interactive.watchface.R;
import com.priteren.chrono.interactive.watchface.colorpicker.ColorPickActivity;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class ColorSelectionAmbientActivity extends Activity{



    /**
     * Preference file name; ColorSelectionInteractiveActivity uses the same "settings" file with
     * different key names, so the two screens never overwrite each other's values.
     */
    public static final String ColorMyPREFERENCES = "settings";
    SharedPreferences Color_preferences;
    ImageButton Color_Button;
    ImageButton Color_Button1;
    View Color_Layout;
    View Color_Layout1;

    ColorFilter colorfilter_rgb;
    ColorFilter colorfilter_rgb1;

    /**
     * The request code tells onActivityResult which of the two colors a picker result belongs to.
     */
    private static final int REQUEST_PICK_COLOR = 0;
    private static final int REQUEST_PICK_COLOR1 = 1;

    /**
     * Channels of the first ambient color, each 0–255 once set from Color.red/green/blue; the
     * defaults in onCreate (0, 3, 0) give an almost black color.
     */
    int Red_Ambient;
    int Blue_Ambient;
    int Green_Ambient;

    /**
     * Channels of the second ambient color; they default to 241, 246, 254.
     */
    int Red_Ambient1;
    int Blue_Ambient1;
    int Green_Ambient1;

    /**
     * Path under which sendConfig sends the config; a receiver has to listen on this exact string
     * to tell ambient updates from the interactive screen's "/message_path".
     */
    String datapath = "/message_path3";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_ambient_activity);


        Color_preferences = getSharedPreferences(ColorMyPREFERENCES, Context.MODE_PRIVATE);

        // The second argument is used only when the key has never been saved.
        Red_Ambient = Color_preferences.getInt("RED_ambient", 0);
        Green_Ambient = Color_preferences.getInt("GREEN_ambient", 3);
        Blue_Ambient = Color_preferences.getInt("BLUE_ambient", 0);

        Red_Ambient1 = Color_preferences.getInt("RED1_ambient", 241);
        Green_Ambient1= Color_preferences.getInt("GREEN1_ambient",246);
        Blue_Ambient1 = Color_preferences.getInt("BLUE1_ambient", 254);


        Color_Layout = findViewById(R.id.color_layout);
        Color_Button = findViewById(R.id.color_image);
        Color_Layout1 = findViewById(R.id.color_layout1);
        Color_Button1 = findViewById(R.id.color_image1);

        // The layout and the button carry identical listeners, so tapping either one opens the
        // picker for the first color.
        Color_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Seeding the picker with the current channels makes it start at the color the
                // button shows; with the defaults this is Color.rgb(0, 3, 0).
                int initialColor = Color.rgb(Red_Ambient,Green_Ambient,Blue_Ambient);

                Intent intent = new ColorPickActivity.IntentBuilder()
                        .oldColor(initialColor)
                        .build(ColorSelectionAmbientActivity.this);

                startActivityForResult(intent, REQUEST_PICK_COLOR);
                // overridePendingTransition has to follow the startActivityForResult call so that
                // it applies to this transition.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        Color_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int initialColor = Color.rgb(Red_Ambient,Green_Ambient,Blue_Ambient);

                Intent intent = new ColorPickActivity.IntentBuilder()
                        .oldColor(initialColor)
                        .build(ColorSelectionAmbientActivity.this);

                startActivityForResult(intent, REQUEST_PICK_COLOR);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        // SRC_IN keeps the button image's alpha but replaces its color, so the icon's shape shows
        // up filled with the stored color.
        colorfilter_rgb = new PorterDuffColorFilter(
                Color.rgb(Red_Ambient,Green_Ambient,Blue_Ambient)
                , PorterDuff.Mode.SRC_IN
        );



        Color_Button.setColorFilter(colorfilter_rgb);



        // Same as the first pair of listeners, but for the second color and REQUEST_PICK_COLOR1.
        Color_Layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int initialColor = Color.rgb(Red_Ambient1,Green_Ambient1,Blue_Ambient1);

                Intent intent = new ColorPickActivity.IntentBuilder()
                        .oldColor(initialColor)
                        .build(ColorSelectionAmbientActivity.this);

                startActivityForResult(intent, REQUEST_PICK_COLOR1);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        Color_Button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int initialColor = Color.rgb(Red_Ambient1,Green_Ambient1,Blue_Ambient1);

                Intent intent = new ColorPickActivity.IntentBuilder()
                        .oldColor(initialColor)
                        .build(ColorSelectionAmbientActivity.this);

                startActivityForResult(intent, REQUEST_PICK_COLOR1);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        colorfilter_rgb1 = new PorterDuffColorFilter(
                Color.rgb(Red_Ambient1,Green_Ambient1,Blue_Ambient1)
                , PorterDuff.Mode.SRC_IN
        );



        Color_Button1.setColorFilter(colorfilter_rgb1);



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);





        switch (requestCode) {
            case REQUEST_PICK_COLOR:
                // Any result other than RESULT_CANCELED counts as a pick; a cancelled pick leaves
                // the fields, the preferences and the tint unchanged.
                if (resultCode != Activity.RESULT_CANCELED) {

                    int color = ColorPickActivity.getPickedColor(data);

                    // The picked int is split into channels so they can be stored under three
                    // keys, and its alpha is dropped; for example 0xFF3CFFFB gives 60, 255, 251.
                    Red_Ambient = Color.red(color);
                    Green_Ambient = Color.green(color);
                    Blue_Ambient = Color.blue(color);

                    // Only receivers registered with LocalBroadcastManager for this action string
                    // get this broadcast. Delivery is queued on the main thread, so it runs after
                    // this method, by which point apply has already updated the in-memory
                    // preferences.
                    Intent it = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService2");
                    it.putExtra("UpdateActivator", "True");
                    LocalBroadcastManager localbc = LocalBroadcastManager.getInstance(this);
                    localbc.sendBroadcast(it);

                    SharedPreferences color_rgb = getSharedPreferences(ColorMyPREFERENCES, Context.MODE_PRIVATE);
                    Editor editor = color_rgb.edit();
                    editor.putInt("RED_ambient", Red_Ambient);
                    editor.putInt("GREEN_ambient", Green_Ambient);
                    editor.putInt("BLUE_ambient", Blue_Ambient);
                    // apply updates the in-memory values at once and writes them to disk in the
                    // background.
                    editor.apply();

                    // This has to come after the fields are updated so that the message carries
                    // the new color.
                    sendConfig();

                    // The tint uses the full picked int, so its alpha affects the button even
                    // though only the RGB channels are stored.
                    colorfilter_rgb = new PorterDuffColorFilter(
                            color
                            , PorterDuff.Mode.SRC_IN
                    );
                    Color_Button.setColorFilter(colorfilter_rgb);

                }
                break;


            // Same steps as the first case, but for the second color and the *1_ambient keys.
            case REQUEST_PICK_COLOR1:
                if (resultCode != Activity.RESULT_CANCELED) {

                    int color = ColorPickActivity.getPickedColor(data);

                    Red_Ambient1 = Color.red(color);
                    Green_Ambient1 = Color.green(color);
                    Blue_Ambient1 = Color.blue(color);

                    Intent it = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService2");
                    it.putExtra("UpdateActivator", "True");
                    LocalBroadcastManager localbc = LocalBroadcastManager.getInstance(this);
                    localbc.sendBroadcast(it);

                    SharedPreferences color_rgb = getSharedPreferences(ColorMyPREFERENCES, Context.MODE_PRIVATE);
                    Editor editor = color_rgb.edit();
                    editor.putInt("RED1_ambient", Red_Ambient1);
                    editor.putInt("GREEN1_ambient", Green_Ambient1);
                    editor.putInt("BLUE1_ambient", Blue_Ambient1);
                    editor.apply();

                    sendConfig();

                    colorfilter_rgb1 = new PorterDuffColorFilter(
                            color
                            , PorterDuff.Mode.SRC_IN
                    );



                    Color_Button1.setColorFilter(colorfilter_rgb1);

                }
                break;



    }
}


    /**
     * Puts all six channels into a DataMap under the same keys the preferences use, then hands the
     * map to a new thread, because Tasks.await blocks and cannot be called on the main thread.
     * Each call starts a separate thread.
     */
    private void sendConfig(){

        DataMap config = new DataMap();

        config.putInt("RED_ambient", Red_Ambient);
        config.putInt("GREEN_ambient", Green_Ambient);
        config.putInt("BLUE_ambient", Blue_Ambient);
        config.putInt("RED1_ambient", Red_Ambient1);
        config.putInt("GREEN1_ambient", Green_Ambient1);
        config.putInt("BLUE1_ambient", Blue_Ambient1);


        new SendThread(datapath,config).start();

    }

    /**
     * Inner, non-static class, so it can use the enclosing activity as the Context for the
     * Wearable clients.
     */
    class SendThread extends Thread{

        String path;
        /**
         * The initial empty map is always replaced in the constructor.
         */
        DataMap config = new DataMap();

        SendThread(String p, DataMap c){
            path = p;
            config = c;
        }

        /**
         * First waits for the list of connected nodes, then sends the serialized config to each
         * node in turn and waits for each send. If one node fails, the error is logged and the
         * loop moves on to the next node. An empty node list sends nothing.
         */
        public void run(){


            Task<List<Node>> tasks =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try{
                List<Node> nodes = Tasks.await(tasks);
                for(Node node:nodes){
                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(ColorSelectionAmbientActivity.this)
                                    .sendMessage(node.getId(), path, config.toByteArray());
                    try{
                        Tasks.await(sendMessageTask);
                        // Logged only after that node's send task has completed successfully.
                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());
                    }catch (ExecutionException exception){
                        Log.e(TAG, "Task failed: "+exception);
                    }catch (InterruptedException exception){
                        Log.e(TAG, "Interrupt occurred: "+exception);
                    }
                }
            }catch (ExecutionException exception){
                // Reached only when the connected-node lookup itself fails or is interrupted; in
                // that case no message is sent.
                Log.e(TAG, "Task failed: "+exception);
            }catch (InterruptedException exception){
                Log.e(TAG, "Interrupt occurred: "+exception);
            }

        }

    }



}
