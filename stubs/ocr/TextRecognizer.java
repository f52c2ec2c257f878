package ocr;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for an OCR engine: no package served here reads text from a photo. It reads no pixels;
 * it returns, once, the lines that a test's own call gave it, and no lines otherwise.
 */
public class TextRecognizer {
    private static List<String> given = Collections.emptyList();

    /** Gives the lines that the next read returns; only tests call this. */
    public static void give(String... lines) {
        given = Arrays.asList(lines);
    }

    public List<String> readLines(Bitmap photo) {
        List<String> lines = given;
        given = Collections.emptyList();
        return lines;
    }
}
