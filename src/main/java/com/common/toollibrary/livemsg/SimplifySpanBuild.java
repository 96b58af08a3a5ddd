package com.common.toollibrary.livemsg;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Joins text units into one spannable text: each unit in its colour, clickable units call their
 * listener with the text view and their text.
 */
public class SimplifySpanBuild {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SimplifySpanBuild(Context context, TextView textView) {
        this.textView = textView;
    }

    public SimplifySpanBuild appendSpecialUnit(final SpecialTextUnit unit) {
        // The lengths before and after the append give this unit's range, e.g. "ab" then "cde"
        // gives 2 to 5.
        int start = builder.length();
        builder.append(unit.text);
        int end = builder.length();
        // 0 means no colour was set, so a fully transparent colour cannot be applied this way.
        if (unit.textColor != 0) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on this unit's span.
            builder.setSpan(new ForegroundColorSpan(unit.textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (unit.clickable) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (unit.listener != null) {
                        unit.listener.onClick(textView, unit.text);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // This replaces the default link look: the underline appears only when asked
                    // for, and the unit's colour is kept.
                    paint.setUnderlineText(unit.showUnderline);
                    if (unit.textColor != 0) {
                        paint.setColor(unit.textColor);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The highlight belongs to the whole view, so the last clickable unit's pressBgColor
            // wins.
            textView.setHighlightColor(unit.pressBgColor);
        }
        return this;
    }

    public CharSequence build() {
        // Returns the live builder, so units appended afterwards also change text already handed
        // out.
        return builder;
    }
}
