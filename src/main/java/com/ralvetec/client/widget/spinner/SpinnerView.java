/*
 * Draws a rounded box holding a set of line segments whose colors shift step by step to look like
 * a spinning indicator, with an optional text label. The constructor computes the box bounds and
 * text metrics, then asks LineLayout for the segment geometry and one color per line. Callers
 * advance the animation through setPosition, which stores the step and posts a message.
 * InvalidateHandler turns that message into invalidate, and onDraw offsets the colors by the
 * stored position.
 */
package com.ralvetec.client.widget.spinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralvetec.client.widget.spinner.shape.LineLayout;
import com.ralvetec.client.widget.spinner.shape.LineSegment;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SpinnerView extends View {
    private Paint bgPaint;
    private float radius;
    private RectF bounds;
    private String text;
    private Paint textPaint;
    private int textHeight;
    private int padding;
    private int size;
    private int count;
    private Paint linePaint;
    private List<LineSegment> lines;
    private int[] colors;
    private int position;
    private Handler handler;
    private int contentWidth;
    private boolean square;
    private int textWidth;

    public SpinnerView(Context context, int size, int backgroundColor, float backgroundAlpha, float cornerRadius, int strokeWidth, int lineCount, float lineAlpha, float lineStartRatio, float lineEndRatio, int startColor, int endColor, String text, float textSize, int textColor, float textAlpha, int padding, boolean squareBox) {
        super(context);
        // The handler is bound to the looper of the thread that constructs the view, so the
        // invalidate calls it makes run on that thread.
        this.handler = new InvalidateHandler(this);
        this.padding = padding;
        // As in the label case, the square box applies only when the text is non-empty.
        this.square = text != null && text.length() != 0 && squareBox;
        this.size = size;
        this.count = lineCount;
        this.radius = cornerRadius;
        this.bgPaint = new Paint();
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setColor(backgroundColor);
        this.bgPaint.setAlpha((int)(backgroundAlpha * 255.0F));
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStrokeWidth(strokeWidth);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        if(text != null && text.length() != 0) {
            this.text = text;
            this.textPaint = new Paint();
            this.textPaint.setAntiAlias(true);
            this.textPaint.setColor(textColor);
            this.textPaint.setAlpha((int)(textAlpha * 255.0F));
            this.textPaint.setTextSize(textSize);
            Rect textBounds = new Rect();
            this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
            this.textHeight = textBounds.bottom - textBounds.top;
            this.textWidth = textBounds.right - textBounds.left;
        } else {
            // With no text there is no padding either, so the view measures size by size.
            this.padding = 0;
        }

        if(this.square) {
            // In the square case the width is made equal to the full height, and text centering
            // uses that wider box.
            this.bounds = new RectF(0.0F, 0.0F, this.size + this.textHeight + this.padding, this.size + this.textHeight + this.padding);
            this.contentWidth = this.size + this.textHeight + this.padding;
        } else {
            this.bounds = new RectF(0.0F, 0.0F, this.size, this.size + this.textHeight + this.padding);
            this.contentWidth = this.size;
        }

        // The start and end lengths are passed in pixels derived from the ratios; for example,
        // size 100 with ratios 0.5 and 0.9 passes 50 and 90.
        this.lines = new LineLayout(lineCount).createLines(this.size, (int)(this.size * lineStartRatio), (int)(this.size * lineEndRatio), lineCount, this.contentWidth);
        // lineAlpha goes from the 0..1 range to the 0..255 paint range; for example, 0.5 becomes
        // 127.
        this.colors = LineLayout.createColors(startColor, endColor, lineCount, (int)(lineAlpha * 255.0F));
    }

    /**
     * Stores the step and posts an empty message instead of invalidating directly; the redraw
     * happens when the handler processes that message.
     */
    public final void setPosition(int position) {
        this.position = position;
        this.handler.sendEmptyMessage(0);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.bgPaint);

        for(int i = 0; i < this.count; ++i) {
            // colors are shifted by the current position so the spinner appears to rotate
            int colorIndex = (this.position + i) % this.count;
            LineSegment segment = this.lines.get(i);
            this.linePaint.setColor(this.colors[colorIndex]);
            canvas.drawLine(segment.getStartX(), segment.getStartY(), segment.getEndX(), segment.getEndY(), this.linePaint);
        }

        if(this.text != null) {
            // The text is centered on contentWidth, and its baseline sits at y = size, the bottom
            // edge of the spinner square.
            canvas.drawText(this.text, this.contentWidth / 2 - this.textWidth / 2, this.size, this.textPaint);
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are not read, and the dimensions mirror the bounds built in the
        // constructor.
        if(this.square) {
            widthMeasureSpec = this.size + this.textHeight + this.padding;
        } else {
            widthMeasureSpec = this.size;
        }

        this.setMeasuredDimension(widthMeasureSpec, this.size + this.textHeight + this.padding);
    }

    /**
     * Holds the view only through a weak reference, so a queued message does not keep a discarded
     * view reachable; once the view is collected, incoming messages do nothing.
     */
    static final class InvalidateHandler extends Handler {
        private WeakReference<SpinnerView> owner;

        public InvalidateHandler(SpinnerView view) {
            this.owner = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message message) {
            SpinnerView view = this.owner.get();
            if(view != null) {
                view.invalidate();
            }

        }
    }
}
