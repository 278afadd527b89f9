package com.priteren.chrono.interactive.watchface.settings;

/**
 * One row of a settings list: an icon resource and a title.
 */
public class ListViewItem {
    /**
     * Both fields are final, so a row never changes after it is built. imageRes is passed to
     * setImageResource.
     */
    public final int imageRes;
    public final String text;

    public ListViewItem(int imageRes, String text) {
        this.imageRes = imageRes;
        this.text = text;
    }
}
