// Stand-in for the obfuscated bitmap helper of the vision library: turns a frame's bitmap upright.
package com.google.android.gms.internal.vision;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class W2_2 {
    private W2_2() {
    }

    public static Bitmap a(Bitmap bitmap, T2_2 metadata) {
        if (metadata.e == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(metadata.e * 90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
