package com.google.note;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root view of MTool's overlay window; holds the inflated musictoolbuttons layout.
 */
public class FrameL extends FrameLayout {

    /**
     * Has no AttributeSet constructor, so layout XML cannot inflate it.
     */
    public FrameL(Context context) {
        super(context);
    }
}
