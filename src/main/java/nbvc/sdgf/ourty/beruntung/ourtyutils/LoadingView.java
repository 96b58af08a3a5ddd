package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc, shown while the limit is being worked out: start() turns it, stop() halts it.
 */
public class LoadingView extends View {

    private static final long TURN_MILLIS = 1200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long startedAt = -1;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFF4A126);
    }

    public void start() {
        startedAt = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        startedAt = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float angle = startedAt < 0 ? 0 : (System.currentTimeMillis() - startedAt) % TURN_MILLIS * 360f / TURN_MILLIS;
        canvas.drawArc(bounds, angle - 90, 270, false, paint);
        if (startedAt >= 0) {
            postInvalidateOnAnimation();
        }
    }
}
