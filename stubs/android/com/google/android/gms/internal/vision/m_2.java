// Stand-in for the obfuscated recognizer-options record of the vision library.
package com.google.android.gms.internal.vision;

public final class m_2 {
}
