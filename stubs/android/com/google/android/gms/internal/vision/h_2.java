// Stand-in for the obfuscated recognised-line record of the vision library: text, language, block id and line id.
package com.google.android.gms.internal.vision;

public final class h_2 {
    public String e;
    public String g;
    public int j;
    public int k;
}
