/*
 * Draws an animated Movie inside a rounded background box, with an optional text label below it,
 * and keeps redrawing itself every frame. The constructor fixes all geometry once: the box bounds,
 * the label metrics, and the scale and offsets that fit the movie into the top size-by-size
 * square. onDraw picks the current movie frame from elapsed uptime and schedules the next redraw.
 * onMeasure reports the same fixed box dimensions.
 */
package com.ralvetec.client.widget.spinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

public final class GifView extends View {
    private Paint bgPaint;
    private float radius;
    private RectF bounds;
    private String label;
    private int labelHeight;
    private int labelWidth;
    private Paint labelPaint;
    private int size;
    private Movie movie;
    private long startTime;
    private int padding;
    private float scale;
    private float offsetX;
    private float offsetY;
    private int contentWidth;
    private boolean square;
    private int frameTime;

    public GifView(Context context, int size, int backgroundColor, float backgroundAlpha, float cornerRadius, Movie movie, String label, float labelSize, int labelColor, float labelAlpha, int padding, boolean squareBox) {
        super(context);
        this.padding = padding;
        this.movie = movie;
        // The box can be square only when there is a non-empty label; otherwise the view stays
        // size pixels wide.
        this.square = label != null && label.length() != 0 && squareBox;
        this.size = size;
        this.radius = cornerRadius;
        this.bgPaint = new Paint();
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setColor(backgroundColor);
        this.bgPaint.setAlpha((int)(backgroundAlpha * 255.0F));
        if(label != null && label.length() != 0) {
            this.label = label;
            this.labelPaint = new Paint();
            this.labelPaint.setAntiAlias(true);
            this.labelPaint.setColor(labelColor);
            this.labelPaint.setAlpha((int)(labelAlpha * 255.0F));
            this.labelPaint.setTextSize(labelSize);
            Rect textBounds = new Rect();
            this.labelPaint.getTextBounds(label, 0, label.length(), textBounds);
            this.labelHeight = textBounds.bottom - textBounds.top;
            this.labelWidth = textBounds.right - textBounds.left;
        } else {
            // Without a label the padding is dropped, so both width and height come out as size.
            this.padding = 0;
        }

        if(this.square) {
            // In the square case the width equals the full height, size + labelHeight + padding,
            // and the label is centered across that wider box.
            this.bounds = new RectF(0.0F, 0.0F, this.size + this.labelHeight + this.padding, this.size + this.labelHeight + this.padding);
            this.contentWidth = this.size + this.labelHeight + this.padding;
        } else {
            this.bounds = new RectF(0.0F, 0.0F, this.size, this.size + this.labelHeight + this.padding);
            this.contentWidth = this.size;
        }

        // The movie is scaled so its width fills 70% of size. Example: size 100 and a 50x40 movie
        // give scale 1.4, offsetX (100 - 70) / 2 = 15 and offsetY (100 - 56) / 2 = 22.
        this.scale = (float)(this.size * 0.7D) / this.movie.width();
        this.offsetX = (this.size - this.movie.width() * this.scale) / 2;
        this.offsetY = (this.size - this.movie.height() * this.scale) / 2;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.bgPaint);
        long now = SystemClock.uptimeMillis();
        // Zero means no frame has been drawn yet, so the first onDraw anchors the animation clock
        // at its own time.
        if(this.startTime == 0L) {
            this.startTime = now;
        }

        int duration = this.movie.duration();
        int loopDuration = duration;
        // A movie that reports zero duration still loops every 1000 ms, so the modulo below never
        // uses zero.
        if(duration == 0) {
            loopDuration = 1000;
        }

        this.frameTime = (int)((now - this.startTime) % loopDuration);
        this.movie.setTime(this.frameTime);
        canvas.save();
        canvas.scale(this.scale, this.scale);
        // The offsets are divided by scale because the canvas is already scaled: 15 / 1.4 in movie
        // units lands at 15 pixels.
        this.movie.draw(canvas, this.offsetX / this.scale, this.offsetY / this.scale);
        canvas.restore();
        // Requesting another draw from inside onDraw keeps the animation running without an
        // outside timer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.postInvalidateOnAnimation();
        } else {
            this.invalidate();
        }

        if(this.label != null) {
            // The text is centered on contentWidth using integer halves. Its baseline works out to
            // size + padding / 2; for example, size 100 and padding 10 give 105.
            canvas.drawText(this.label, this.contentWidth / 2 - this.labelWidth / 2, this.size + (this.bounds.bottom - this.size - this.labelHeight) / 2.0F, this.labelPaint);
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are not read, and the reported size always matches the bounds
        // built in the constructor.
        if(this.square) {
            widthMeasureSpec = this.size + this.labelHeight + this.padding;
        } else {
            widthMeasureSpec = this.size;
        }

        this.setMeasuredDimension(widthMeasureSpec, this.size + this.labelHeight + this.padding);
    }
}
