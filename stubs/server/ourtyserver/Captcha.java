// Image captcha of the server replacement: random text drawn from a built-in 5x7 bitmap font into a PNG
package ourtyserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Draws without system fonts, so it works on any headless JVM. */
public final class Captcha {

    /** Digits and upper-case letters without look-alikes (no 0/O, 1/I/L, 5/S, 8/B, 2/Z). */
    public static final String ALPHABET = "34679ACDEFGHJKMNPQRTUVWXY";
    public static final int LENGTH = 4;

    private static final int SCALE = 4;
    private static final int WIDTH = 140;
    private static final int HEIGHT = 48;

    /** 5x7 glyphs, rows top to bottom, '#' = ink. */
    private static final String[] FONT = {
            "3:#####|...#.|..#..|...#.|....#|#...#|.###.",
            "4:...#.|..##.|.#.#.|#..#.|#####|...#.|...#.",
            "6:..##.|.#...|#....|####.|#...#|#...#|.###.",
            "7:#####|....#|...#.|..#..|.#...|.#...|.#...",
            "9:.###.|#...#|#...#|.####|....#|...#.|.##..",
            "A:.###.|#...#|#...#|#####|#...#|#...#|#...#",
            "C:.###.|#...#|#....|#....|#....|#...#|.###.",
            "D:###..|#..#.|#...#|#...#|#...#|#..#.|###..",
            "E:#####|#....|#....|####.|#....|#....|#####",
            "F:#####|#....|#....|####.|#....|#....|#....",
            "G:.###.|#...#|#....|#.###|#...#|#...#|.####",
            "H:#...#|#...#|#...#|#####|#...#|#...#|#...#",
            "J:..###|...#.|...#.|...#.|...#.|#..#.|.##..",
            "K:#...#|#..#.|#.#..|##...|#.#..|#..#.|#...#",
            "M:#...#|##.##|#.#.#|#.#.#|#...#|#...#|#...#",
            "N:#...#|#...#|##..#|#.#.#|#..##|#...#|#...#",
            "P:####.|#...#|#...#|####.|#....|#....|#....",
            "Q:.###.|#...#|#...#|#...#|#.#.#|#..#.|.##.#",
            "R:####.|#...#|#...#|####.|#.#..|#..#.|#...#",
            "T:#####|..#..|..#..|..#..|..#..|..#..|..#..",
            "U:#...#|#...#|#...#|#...#|#...#|#...#|.###.",
            "V:#...#|#...#|#...#|#...#|#...#|.#.#.|..#..",
            "W:#...#|#...#|#...#|#.#.#|#.#.#|#.#.#|.#.#.",
            "X:#...#|#...#|.#.#.|..#..|.#.#.|#...#|#...#",
            "Y:#...#|#...#|.#.#.|..#..|..#..|..#..|..#..",
    };
    private static final Map<Character, String[]> GLYPHS = new HashMap<>();

    static {
        for (String g : FONT) GLYPHS.put(g.charAt(0), g.substring(2).split("\\|"));
    }

    private Captcha() {
    }

    public static String randomText(Random random) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        return sb.toString();
    }

    /** The text as PNG bytes: light background, each glyph in its own dark colour and height, noise lines and dots. */
    public static byte[] png(String text, Random random) {
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(236, 240, 246));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(120 + random.nextInt(100), 120 + random.nextInt(100), 120 + random.nextInt(100)));
            g.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT));
        }
        int advance = (WIDTH - 16) / text.length();
        for (int i = 0; i < text.length(); i++) {
            String[] rows = GLYPHS.get(text.charAt(i));
            if (rows == null) throw new IllegalArgumentException("No glyph for " + text.charAt(i));
            g.setColor(new Color(random.nextInt(90), random.nextInt(90), 60 + random.nextInt(100)));
            int x0 = 8 + i * advance + random.nextInt(advance - 5 * SCALE + 1);
            int y0 = 4 + random.nextInt(HEIGHT - 8 - 7 * SCALE + 1);
            for (int r = 0; r < rows.length; r++) {
                for (int c = 0; c < rows[r].length(); c++) {
                    if (rows[r].charAt(c) == '#') g.fillRect(x0 + c * SCALE, y0 + r * SCALE, SCALE, SCALE);
                }
            }
        }
        for (int i = 0; i < 120; i++) {
            img.setRGB(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(0xFFFFFF));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
