// Stand-in for the obfuscated recognition-options record of the vision library: the box to read text in.
package com.google.android.gms.internal.vision;

import android.graphics.Rect;

public final class j_2 {
    public final Rect a;

    public j_2(Rect a) {
        this.a = a;
    }
}
