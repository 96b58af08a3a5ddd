package nbvc.sdgf.ourty.beruntung.ourtyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a list (and its empty view): dragging down while the shown child is at its top, or up while
 * it is at its bottom, moves the content with the finger; let go past the threshold, it asks the
 * OnRefreshListener for a pull-down or pull-up refresh and stays moved until onRefreshComplete.
 */
public class PullRefreshLayout extends FrameLayout {

    /**
     * Distance in px a finger must move before a gesture is taken from the child.
     */
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener listener;
    private float downY;
    private boolean refreshing;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in px; at density 2 the threshold is 120 px.
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a refresh: the content moves back and a new pull is taken.
     */
    public void onRefreshComplete() {
        refreshing = false;
        offset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // downY is set only here, so onTouchEvent measures every pull from the press the child
        // first saw.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            // Taps and moves the child can still scroll stay with the child; only a pull past the
            // slop is taken.
            return Math.abs(dy) > touchSlop && pullable(dy);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Measured from the press recorded at interception.
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content moves half as far as the finger.
                if (pullable(dy)) offset(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Because of that halving, a 120 px threshold needs a 240 px finger pull.
                if (pullable(dy) && Math.abs(dy) / 2 >= threshold && listener != null) {
                    refreshing = true;
                    // The content is held at the threshold in the pull's direction; pullable stays
                    // false until onRefreshComplete.
                    offset(Math.signum(dy) * threshold);
                    if (dy > 0) {
                        listener.onPullDownRefresh();
                    } else {
                        listener.onPullUpRefresh();
                    }
                } else {
                    offset(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                offset(0);
                break;
        }
        return true;
    }

    /** True if no refresh runs and the shown child cannot scroll any further in the pull's direction. */
    private boolean pullable(float dy) {
        // A zero distance has no direction and never pulls.
        if (refreshing || dy == 0) return false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first visible child decides; canScrollVertically(-1) is true while it is
            // not yet at its top.
            if (child.getVisibility() == VISIBLE) return !child.canScrollVertically(dy > 0 ? -1 : 1);
        }
        // With no visible child, any pull counts.
        return true;
    }

    private void offset(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child moves together, so the list and its empty view stay aligned.
            getChildAt(i).setTranslationY(y);
        }
    }
}
