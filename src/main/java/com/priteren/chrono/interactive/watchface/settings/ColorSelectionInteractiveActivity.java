/*
 * Lets the user pick the two interactive-mode colors and keeps each one as three ints in the
 * "settings" preferences under RED/GREEN/BLUE and RED1/GREEN1/BLUE1. onCreate loads the channels,
 * tints two image buttons, and makes each button and its layout open ColorPickActivity with the
 * current color. A pick that is not cancelled updates the fields, sends a local broadcast, saves
 * the channels, sends both colors to every connected Wear node on "/message_path" through
 * SendThread, and retints the button. The six channel fields link the result handler to
 * sendConfig, which always sends both colors together.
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

public class ColorSelectionInteractiveActivity extends Activity{



    /**
     * Same file name as the ambient screen; the keys here have no suffix, so the two screens keep
     * their values apart.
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
     * Tells onActivityResult whether a picker result is for the first or the second color.
     */
    private static final int REQUEST_PICK_COLOR = 0;
    private static final int REQUEST_PICK_COLOR1 = 1;

    /**
     * First color's channels; onCreate defaults them to 60, 255, 251 when nothing has been saved.
     */
    int Red;
    int blue;
    int Green;

    /**
     * Second color's channels; they default to 0, 0, 0, which is black.
     */
    int Red1;
    int blue1;
    int Green1;

    /**
     * A receiver has to listen on this path; the ambient screen sends on "/message_path3" instead.
     */
    String datapath = "/message_path";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_interactive_activity);


        Color_preferences = getSharedPreferences(ColorMyPREFERENCES, Context.MODE_PRIVATE);

        Red = Color_preferences.getInt("RED", 60);
        Green = Color_preferences.getInt("GREEN", 255);
        blue = Color_preferences.getInt("BLUE", 251);

        Red1 = Color_preferences.getInt("RED1", 0);
        Green1= Color_preferences.getInt("GREEN1",0);
        blue1 = Color_preferences.getInt("BLUE1", 0);


        Color_Layout = findViewById(R.id.color_layout);
        Color_Button = findViewById(R.id.color_image);
        Color_Layout1 = findViewById(R.id.color_layout1);
        Color_Button1 = findViewById(R.id.color_image1);

        // The layout and the button share the same behaviour, so either one opens the picker for
        // the first color.
        Color_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker starts from the current color; with the defaults this is
                // Color.rgb(60, 255, 251).
                int initialColor = Color.rgb(Red,Green,blue);

                Intent intent = new ColorPickActivity.IntentBuilder()
                        .oldColor(initialColor)
                        .build(ColorSelectionInteractiveActivity.this);

                startActivityForResult(intent, REQUEST_PICK_COLOR);
                // Has to directly follow the start call so that the custom slide animation applies
                // to it.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        Color_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int initialColor = Color.rgb(Red,Green,blue);

                Intent intent = new ColorPickActivity.IntentBuilder()
                        .oldColor(initialColor)
                        .build(ColorSelectionInteractiveActivity.this);

                startActivityForResult(intent, REQUEST_PICK_COLOR);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        // SRC_IN keeps only the image's shape (its alpha) and fills it with the color, so the
        // button previews what is stored.
        colorfilter_rgb = new PorterDuffColorFilter(
                Color.rgb(Red,Green,blue)
                , PorterDuff.Mode.SRC_IN
        );

        Color_Button.setColorFilter(colorfilter_rgb);

        // These listeners mirror the first pair, but use the second color and REQUEST_PICK_COLOR1.
        Color_Layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int initialColor = Color.rgb(Red1,Green1,blue1);

                Intent intent = new ColorPickActivity.IntentBuilder()
                        .oldColor(initialColor)
                        .build(ColorSelectionInteractiveActivity.this);

                startActivityForResult(intent, REQUEST_PICK_COLOR1);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        Color_Button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int initialColor = Color.rgb(Red1,Green1,blue1);

                Intent intent = new ColorPickActivity.IntentBuilder()
                        .oldColor(initialColor)
                        .build(ColorSelectionInteractiveActivity.this);

                startActivityForResult(intent, REQUEST_PICK_COLOR1);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        colorfilter_rgb1 = new PorterDuffColorFilter(
                Color.rgb(Red1,Green1,blue1)
                , PorterDuff.Mode.SRC_IN
        );



        Color_Button1.setColorFilter(colorfilter_rgb1);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        switch (requestCode) {
            case REQUEST_PICK_COLOR:
                // RESULT_OK and any other non-cancel code are both treated as a pick; on cancel
                // nothing changes.
                if (resultCode != Activity.RESULT_CANCELED) {

                    int color = ColorPickActivity.getPickedColor(data);

                    // Only the RGB channels are kept, not the alpha; for example 0xFF000000 gives
                    // 0, 0, 0.
                    Red = Color.red(color);
                    Green = Color.green(color);
                    blue = Color.blue(color);

                    // The extra "UpdateActivator" = "True" goes only to in-process receivers
                    // registered for this action. They run later on the main thread, after apply
                    // has updated the preferences in memory.
                    Intent it = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService2");
                    it.putExtra("UpdateActivator", "True");
                    LocalBroadcastManager localbc = LocalBroadcastManager.getInstance(this);
                    localbc.sendBroadcast(it);

                    SharedPreferences color_rgb = getSharedPreferences(ColorMyPREFERENCES, Context.MODE_PRIVATE);
                    Editor editor = color_rgb.edit();
                    editor.putInt("RED", Red);
                    editor.putInt("GREEN", Green);
                    editor.putInt("BLUE", blue);
                    // apply updates memory at once and writes to disk in the background.
                    editor.apply();


                    // Called after the fields are updated, so the message includes the new color
                    // together with the unchanged other color.
                    sendConfig();


                    // Built from the full picked int, so its alpha is included in the tint but not
                    // in the stored channels.
                    colorfilter_rgb = new PorterDuffColorFilter(
                            color
                            , PorterDuff.Mode.SRC_IN
                    );
                    Color_Button.setColorFilter(colorfilter_rgb);

                }
                break;

            // Same steps as the first case, but for the second color and the keys with the suffix
            // 1.
            case REQUEST_PICK_COLOR1:
                if (resultCode != Activity.RESULT_CANCELED) {

                    int color = ColorPickActivity.getPickedColor(data);

                    Red1 = Color.red(color);
                    Green1 = Color.green(color);
                    blue1 = Color.blue(color);

                    Intent it = new Intent("com.example.digitalswag.watchface.AnalogWatchFaceService2");
                    it.putExtra("UpdateActivator", "True");
                    LocalBroadcastManager localbc = LocalBroadcastManager.getInstance(this);
                    localbc.sendBroadcast(it);

                    SharedPreferences color_rgb = getSharedPreferences(ColorMyPREFERENCES, Context.MODE_PRIVATE);
                    Editor editor = color_rgb.edit();
                    editor.putInt("RED1", Red1);
                    editor.putInt("GREEN1", Green1);
                    editor.putInt("BLUE1", blue1);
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
     * Sends all six channels under the preference key names. The network work happens on a new
     * thread because Tasks.await must not be called on the main thread, and each call starts its
     * own thread.
     */
    private void sendConfig(){

        DataMap config = new DataMap();

        config.putInt("RED", Red);
        config.putInt("GREEN", Green);
        config.putInt("BLUE", blue);
        config.putInt("RED1", Red1);
        config.putInt("GREEN1", Green1);
        config.putInt("BLUE1", blue1);


        new SendThread(datapath,config).start();

    }

    /**
     * Inner class, so it can use the outer activity as the Context for the message client.
     */
    class SendThread extends Thread{

        String path;
        /**
         * The constructor always replaces this initial map.
         */
        DataMap config = new DataMap();

        SendThread(String p, DataMap c){
            path = p;
            config = c;
        }

        /**
         * Waits for the connected nodes, then sends the serialized map to each node one at a time,
         * waiting for each send. A failure on one node is logged and does not stop the others. If
         * there are no nodes, nothing is sent.
         */
        public void run(){


            Task<List<Node>> tasks =
                    Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();

            try{
                List<Node> nodes = Tasks.await(tasks);
                for(Node node:nodes){
                    Task<Integer> sendMessageTask =
                            Wearable.getMessageClient(ColorSelectionInteractiveActivity.this)
                                    .sendMessage(node.getId(), path, config.toByteArray());
                    try{
                        Tasks.await(sendMessageTask);
                        // Logged only after that node's send has finished successfully.
                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());
                    }catch (ExecutionException exception){
                        Log.e(TAG, "Task failed: "+exception);
                    }catch (InterruptedException exception){
                        Log.e(TAG, "Interrupt occurred: "+exception);
                    }
                }
            }catch (ExecutionException exception){
                // The node lookup failed or was interrupted, so no node gets the message.
                Log.e(TAG, "Task failed: "+exception);
            }catch (InterruptedException exception){
                Log.e(TAG, "Interrupt occurred: "+exception);
            }

        }

    }



}
