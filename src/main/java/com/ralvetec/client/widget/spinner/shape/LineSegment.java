package com.ralvetec.client.widget.spinner.shape;

/**
 * One spoke of the spinner, from its start point to its end point.
 */
public final class LineSegment {

    /**
     * These are pixel positions in the spinner's drawing space. They are set once in the
     * constructor and never change.
     */
    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;

    public LineSegment(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public final float getStartX() {
        return startX;
    }

    public final float getStartY() {
        return startY;
    }

    public final float getEndX() {
        return endX;
    }

    public final float getEndY() {
        return endY;
    }
}
