/*
 * Display data for one share button: its channel, its label and the icon drawn above the text.
 */
package com.jallatro.base.view.popup.share;

import android.graphics.drawable.Drawable;

public class ShareItemEntity {
    public ShareChanel shareChanel;
    public String name;
    public Drawable icon;
}
