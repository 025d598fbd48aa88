package files;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where a document's bytes are read from (a picked file, an asset, the cache).
 */
public interface FileSource {

    InputStream open(Context context, String path) throws IOException;
}
