// Stand-in for the obfuscated frame-metadata record of the vision library: width, height, rotation (quarter turns).
package com.google.android.gms.internal.vision;

import t2.c_2;

public final class T2_2 {
    public int a;
    public int b;
    public int e;

    public static T2_2 b(c_2 frame) {
        T2_2 metadata = new T2_2();
        metadata.a = frame.c().f();
        metadata.b = frame.c().b();
        metadata.e = frame.c().getRotation();
        return metadata;
    }
}
