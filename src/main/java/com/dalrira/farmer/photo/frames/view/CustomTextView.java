/*
 * TextView subclass with no behaviour of its own; its one constructor takes XML attributes so
 * layouts can inflate it.
 */
package com.dalrira.farmer.photo.frames.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
