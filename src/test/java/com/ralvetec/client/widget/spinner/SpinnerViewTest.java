package com.ralvetec.client.widget.spinner;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode is needed for the bitmap to hold real drawn pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpinnerViewTest {

    /**
     * Two-thirds and one-third of the way from red to blue: 255 × 2/3 = 170, 255 / 3 = 85.
     */
    private static final int RED_BLUE_1 = Color.rgb(170, 0, 85);
    private static final int RED_BLUE_2 = Color.rgb(85, 0, 170);

    @Test
    public void drawsItsSpokesAroundTheCentreInColoursThatTurnWithThePosition() {
        // Four spokes, red to blue, on white; 100 px, each spoke from 20 px to 40 px off the centre.
        SpinnerView view = new SpinnerView(RuntimeEnvironment.getApplication(), 100, Color.WHITE, 1f, 0f, 6, 4, 1f,
                0.4f, 0.8f, Color.RED, Color.BLUE, null, 0f, 0, 0f, 10, false);
        // Measured with no constraints, the view takes its own size of 100 px.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        assertEquals(100, view.getMeasuredWidth());
        assertEquals(100, view.getMeasuredHeight());

        Bitmap first = draw(view);
        // (50, 15) is 35 px above the centre, inside the 20–40 px spoke.
        assertEquals(Color.RED, first.getPixel(50, 15));
        assertEquals(RED_BLUE_1, first.getPixel(85, 50));
        assertEquals(RED_BLUE_2, first.getPixel(50, 85));
        assertEquals(Color.BLUE, first.getPixel(15, 50));
        // The centre and a point 45 px out lie outside every spoke.
        assertEquals(Color.WHITE, first.getPixel(50, 50));
        assertEquals(Color.WHITE, first.getPixel(50, 5));

        // After one step each spoke takes the colour of the next spoke clockwise.
        view.setPosition(1);
        Bitmap next = draw(view);
        assertEquals(RED_BLUE_1, next.getPixel(50, 15));
        assertEquals(RED_BLUE_2, next.getPixel(85, 50));
        assertEquals(Color.BLUE, next.getPixel(50, 85));
        assertEquals(Color.RED, next.getPixel(15, 50));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
