package com.common.toollibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input without the text menu (cut, copy, paste, select all), so a card number and its
 * confirmation are typed, not pasted.
 */
public class ForbidMenuEditText extends EditText {

    public ForbidMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With long clicks off, a long press no longer starts a selection that could bring up the
        // text menu.
        setLongClickable(false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Every menu item is reported as handled but does nothing, so cut, copy and paste have no
        // effect.
        return true;
    }
}
