/*
 * Stand-in for the Wear support library's ConfirmationOverlay (com.google.android.support:wearable
 * is not served): shows its kind of confirmation as text over the activity, then removes it.
 */
package android.support.wearable.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Covers the activity's content with a tinted, full-size text layer for one second, and any type
 * but failure reads "Done"; the Wear library overlay animates an icon instead.
 */
public class ConfirmationOverlay {

    public static final int SUCCESS_ANIMATION = 0;
    public static final int FAILURE_ANIMATION = 1;

    static final long DISPLAY_MILLIS = 1000;

    private int type = SUCCESS_ANIMATION;

    public ConfirmationOverlay setType(int type) {
        this.type = type;
        return this;
    }

    public void showOn(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TextView overlay = new TextView(activity);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextSize(20);
        overlay.setTextColor(Color.WHITE);
        overlay.setBackgroundColor(type == FAILURE_ANIMATION ? 0xE0B00020 : 0xE0006B3C);
        overlay.setText(type == FAILURE_ANIMATION ? "Failed" : "Done");
        content.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(overlay);
            }
        }, DISPLAY_MILLIS);
    }
}
