/*
 * Stand-in for the Wear support library's ConfirmationActivity (com.google.android.support:wearable
 * is not served): shows the confirmation that its extra names as plain text, then closes itself.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Any type other than open-on-phone or failure, or none, shows "Done" for one second, and no
 * message extra is read; the Wear library activity plays an animated icon instead.
 */
public class ConfirmationActivity extends Activity {

    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;

    static final long DISPLAY_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(20);
        message.setText(type == OPEN_ON_PHONE_ANIMATION ? "Opened on phone"
                : type == FAILURE_ANIMATION ? "Failed" : "Done");
        setContentView(message);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, DISPLAY_MILLIS);
    }
}
