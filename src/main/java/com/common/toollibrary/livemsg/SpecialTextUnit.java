package com.common.toollibrary.livemsg;

/**
 * One piece of text with its colour and, optionally, a click listener and pressed colour.
 */
public class SpecialTextUnit {

    final String text;
    /**
     * 0 means unset; SimplifySpanBuild then leaves the view's own colour.
     */
    int textColor;
    boolean clickable;
    boolean showUnderline;
    int pressBgColor;
    OnClickableSpanListener listener;

    public SpecialTextUnit(String text) {
        this.text = text;
    }

    /**
     * Marks the unit clickable even when listener is null; a tap then does nothing.
     */
    public SpecialTextUnit setOnClickListener(boolean showUnderline, int pressBgColor, OnClickableSpanListener listener) {
        this.clickable = true;
        this.showUnderline = showUnderline;
        this.pressBgColor = pressBgColor;
        this.listener = listener;
        return this;
    }

    public SpecialTextUnit setSpecialTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
