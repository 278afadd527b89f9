/*
 * Shows one button that starts the system "open on phone" confirmation, sends a message on
 * "/message_path_open" to each connected node, and closes this screen 1300 ms later. The message
 * carries an empty DataMap, so the path alone tells the receiver what is being asked. The sending
 * runs on a worker thread because it waits on each task. The ResultReceiver shows a success or
 * failure overlay depending on the result code it gets.
 */
package com.priteren.chrono.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.ConfirmationOverlay;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.priteren.chrono.interactive.watchface.R;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Shows an "open on phone" confirmation and asks the connected nodes to open the app.
 */
public class GooglesignInActivity extends Activity {

    private static final String TAG = "MainWearActivity";

    private static final String CAPABILITY_PHONE_APP = "verify_remote_example_phone_app";

    // Link to Android app on Play Store.
    private static final String ANDROID_MARKET_APP_URI =
            "market://details?id=com.priteren.chrono.interactive.watchface";

    // Link to iOS app on App Store.
    private static final String APP_STORE_APP_URI =
            "https://itunes.apple.com/us/app/android-wear/id986496028?mt=8";

    // UI
    private Button mRemoteOpenButton;

    private GoogleApiClient mGoogleApiClient;

    private Node mAndroidPhoneNodeWithApp;

    /**
     * The Handler is created with the activity, so results are handled on the looper of the thread
     * that built it. Code 0 shows the success overlay, 1 shows the failure animation, and any
     * other code throws.
     */
    private final ResultReceiver mResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 0) {
                new ConfirmationOverlay().showOn(GooglesignInActivity.this);
            } else if (resultCode == 1) {
                new ConfirmationOverlay().setType(
                        ConfirmationOverlay.FAILURE_ANIMATION).showOn(GooglesignInActivity.this);
            } else {
                throw new IllegalStateException("Unexpected result " + resultCode);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_sign_in_activity);
        mRemoteOpenButton = findViewById(R.id.remote_open_button);
        mRemoteOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirmation runs as a separate activity with FLAG_ACTIVITY_NEW_TASK, so it
                // can stay up after this activity finishes.
                Intent intent = new Intent(GooglesignInActivity.this, ConfirmationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                        ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                startActivity(intent);

                // Starts the node messages without waiting for them; the delayed finish below does
                // not depend on delivery.
                sendConfig();
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs 1300 ms after the tap on the main thread's looper, closing this
                        // screen whether or not the sends have finished.
                        finish();
                    }
                }, 1300);
            }
        });
    }

    String datapath = "/message_path_open"; // message path asking the phone to open the app

    /**
     * Sends an empty map, whose serialized bytes are the whole payload; only the path carries
     * meaning.
     */
    private void sendConfig() {

        DataMap config = new DataMap();
        Log.e("sendConfig: ", "open on phone");
        new SendThread(datapath, config).start();

    }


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
                List<Node> nodes = Tasks.await(nodeListTask);
                for (Node node : nodes) {
                    // sendMessage is called outside the inner try, so the inner catches cover only
                    // the await. Each send is awaited before moving to the next node.
                    Task<Integer> sendMessageTask = Wearable.getMessageClient(GooglesignInActivity.this).sendMessage(node.getId(), path, config.toByteArray());
                    try {
                        Tasks.await(sendMessageTask);
                        Log.v(TAG, "SendThread: message send to " + node.getDisplayName());
                    } catch (ExecutionException exception) {
                        // Per-node failures are logged and the loop goes on to the remaining
                        // nodes.
                        Log.e(TAG, "Task failed: " + exception);
                    } catch (InterruptedException exception) {
                        Log.e(TAG, "Interrupt occurred: " + exception);
                    }
                }
            } catch (ExecutionException exception) {
                // Reached when the connected-node lookup fails; then no message is sent.
                Log.e(TAG, "Task failed: " + exception);
            } catch (InterruptedException exception) {
                Log.e(TAG, "Interrupt occurred: " + exception);
            }
        }
    }
}
