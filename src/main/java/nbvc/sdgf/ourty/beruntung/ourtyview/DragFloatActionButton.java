package nbvc.sdgf.ourty.beruntung.ourtyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A floating button the user can drag within its parent; a touch that does not move is a click.
 */
public class DragFloatActionButton extends ImageView {

    private float lastX;
    private float lastY;
    private boolean dragged;

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Each press starts as a possible click until the finger moves far enough.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Moves under 4 dp from the press are ignored, so a shaky tap is still a click; at
                // density 2 that is 8 px.
                if (!dragged && Math.hypot(dx, dy) < getResources().getDisplayMetrics().density * 4) {
                    return true;
                }
                dragged = true;
                View parent = (View) getParent();
                // Keeps the button inside the parent: x stays between 0 and parent width minus own
                // width.
                setX(Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth())));
                setY(Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight())));
                // Raw screen coordinates are used because the view itself moves under the finger,
                // which would shift view-relative ones.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                // A cancel or other action clears the pressed look and gives no click.
                setPressed(false);
                return super.onTouchEvent(event);
        }
    }
}
