package com.common.toollibrary.livemsg;

import android.widget.TextView;

/**
 * Tap on a clickable text unit: the text view and the unit's text.
 */
public interface OnClickableSpanListener {

    /**
     * clickText is the unit's own text, so one listener can tell several units apart.
     */
    void onClick(TextView tv, String clickText);
}
