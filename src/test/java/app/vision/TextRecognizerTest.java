/*
 * Checks how TextRecognizer turns the lines of the recognition engine into blocks. The shadow
 * replaces the engine class, and the instrumented package lets Robolectric shadow that non-Android
 * class. The test builds a recognizer and a 4 by 2 bitmap frame, and expects two blocks from the
 * engine's four fixed lines.
 */
package app.vision;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.internal.vision.T2_2;
import com.google.android.gms.internal.vision.h_2;
import com.google.android.gms.internal.vision.j_2;
import com.google.android.gms.internal.vision.n_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric only shadows classes it instruments, so the engine's package has to be listed next
 * to the shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextRecognizerTest.ShadowEngine.class, instrumentedPackages = "com.google.android.gms.internal.vision")
public class TextRecognizerTest {

    // Plays the device's recognition engine: answers with fixed lines.
    @Implements(n_2.class)
    public static class ShadowEngine {
        @Implementation
        protected h_2[] f(Bitmap bitmap, T2_2 metadata, j_2 options) {
            return new h_2[] {line("Acme", "en", 2, 1), line("world", "de", 1, 2), line("hello", "en", 1, 1),
                    line("again", "en", 1, 3)};
        }
    }

    /**
     * Builds one engine line with its text, language, block number and line number put into the
     * fields e, g, j and k.
     */
    private static h_2 line(String text, String language, int block, int lineId) {
        h_2 line = new h_2();
        line.e = text;
        line.g = language;
        line.j = block;
        line.k = lineId;
        return line;
    }

    @Test
    public void linesAreGroupedIntoBlocksByIdAndOrderedByLineId() {
        TextRecognizer recognizer = new TextRecognizer.TextRecognizerBuilder(RuntimeEnvironment.getApplication()).build();
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // The frame wraps the bitmap with no other data.
        SparseArray blocks = recognizer.a(new t2.c_2(bitmap, null, new t2.c_2.b_2(0, 4, 2, 0)));

        // The three lines of block 1 and the single line of block 2 make two blocks, keyed by
        // block number.
        assertEquals(2, blocks.size());
        assertEquals(1, blocks.keyAt(0));
        TextBlock first = (TextBlock) blocks.get(1);
        // The block's text joins its lines by newline in line-number order (hello, world, again),
        // not in the order the engine gave them.
        assertEquals("hello\nworld\nagain", first.getText());
        // The block reports "en" even though one of its lines is "de".
        assertEquals("en", first.getLanguage());
        // Each line becomes one element, in the same line-number order.
        assertEquals(3, first.getElements().size());
        assertEquals("world", ((TextElement) first.getElements().get(1)).getText());
        assertEquals("Acme", ((TextBlock) blocks.get(2)).getText());
    }
}
