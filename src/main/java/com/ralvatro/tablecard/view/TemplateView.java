package com.ralvatro.tablecard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Preview of one side of a card: a background with InformationView text lines laid over it at
 * their positions. The callers set the background and add, place and remove the lines.
 */
public class TemplateView extends RelativeLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
