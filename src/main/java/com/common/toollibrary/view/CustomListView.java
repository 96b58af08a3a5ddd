package com.common.toollibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the record and bill screens, inside their PullRefreshLayout.
 */
public class CustomListView extends ListView {

    /**
     * Only the layout constructor is offered, so this list is made by inflating a layout.
     */
    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
