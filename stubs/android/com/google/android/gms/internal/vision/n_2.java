// Stand-in for the obfuscated handle to the device's native text-recognition engine. The engine is a device module that
// is not part of this build, so the stand-in reports itself not operational and recognises no lines.
package com.google.android.gms.internal.vision;

import android.content.Context;
import android.graphics.Bitmap;

public class n_2 {
    public n_2(Context context, m_2 options) {
    }

    public h_2[] f(Bitmap bitmap, T2_2 metadata, j_2 options) {
        return new h_2[0];
    }

    public boolean c() {
        return false;
    }

    public void d() {
    }
}
