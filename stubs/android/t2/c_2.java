// Stand-in for the obfuscated frame class of the vision library: a bitmap or raw image bytes with their metadata.
package t2;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class c_2 {
    private final Bitmap bitmap;
    private final ByteBuffer data;
    private final b_2 metadata;

    public c_2(Bitmap bitmap, ByteBuffer data, b_2 metadata) {
        this.bitmap = bitmap;
        this.data = data;
        this.metadata = metadata;
    }

    public Bitmap a() {
        return bitmap;
    }

    public ByteBuffer b() {
        return data;
    }

    public b_2 c() {
        return metadata;
    }

    // Frame metadata: image format, size and rotation in quarter turns.
    public static class b_2 {
        private final int format;
        private final int width;
        private final int height;
        private final int rotation;

        public b_2(int format, int width, int height, int rotation) {
            this.format = format;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }

        public int a() {
            return format;
        }

        public int f() {
            return width;
        }

        public int b() {
            return height;
        }

        public int getRotation() {
            return rotation;
        }
    }
}
