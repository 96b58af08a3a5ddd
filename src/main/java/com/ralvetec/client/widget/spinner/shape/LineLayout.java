package com.ralvetec.client.widget.spinner.shape;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the spinner's spokes out around the centre of its square, and the colours they take in turn.
 */
public final class LineLayout {

    /**
     * This is the number of angle steps in a full turn, and it can differ from the count passed to
     * createLines.
     */
    private final int lineCount;

    public LineLayout(int lineCount) {
        this.lineCount = lineCount;
    }

    /**
     * count spokes, clockwise from twelve o'clock at the layout's lineCount steps around the circle,
     * about the centre of a size by size square centred in contentWidth; each runs from the circle
     * of diameter startLen to the one of diameter endLen.
     */
    public final List<LineSegment> createLines(int size, int startLen, int endLen, int count, int contentWidth) {
        // The centre is taken across contentWidth but only size down, so the square sits at the
        // top of a wider content area.
        float centerX = contentWidth / 2f;
        float centerY = size / 2f;
        List<LineSegment> lines = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / lineCount;
            float dx = (float) Math.sin(angle);
            // Screen y grows downward, so -cos puts angle 0 at twelve o'clock.
            float dy = (float) -Math.cos(angle);
            // Both lengths are diameters and are halved into radii. With startLen 20 and endLen
            // 60, a spoke runs from 10 to 30 px from the centre.
            lines.add(new LineSegment(centerX + dx * startLen / 2f, centerY + dy * startLen / 2f,
                    centerX + dx * endLen / 2f, centerY + dy * endLen / 2f));
        }
        return lines;
    }

    /**
     * count colours going evenly from startColor to endColor (both included), all with the given
     * alpha (0 to 255).
     */
    public static int[] createColors(int startColor, int endColor, int count, int alpha) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            // A single colour gets f = 0, so it is startColor and there is no division by zero.
            // With count 3, f runs 0, 0.5, 1.
            float f = count == 1 ? 0f : (float) i / (count - 1);
            // The alpha of both colours is ignored and replaced by the given alpha.
            colors[i] = Color.argb(alpha,
                    Math.round(Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * f),
                    Math.round(Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * f),
                    Math.round(Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * f));
        }
        return colors;
    }
}
