// Stand-in for the obfuscated detector base class of the vision library (a Detector: detect, isOperational, release).
package t2;

import android.util.SparseArray;

public abstract class b_2 {
    public abstract SparseArray a(c_2 frame);

    public abstract boolean b();

    public void d() {
    }
}
