package certificates;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.res.ResourceIds2;

import core.StringResources;

import files.FileSource;

import results.FileResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local documents: reads a document's bytes and shares a stored file through the app's FileProvider.
 */
public abstract class CertificateStore {

    /**
     * A copy of the file at path, named name, in the cache; null when it cannot be read.
     */
    public static Uri resolveUri(Context context, String path, String name) {
        try {
            File dir = new File(context.getCacheDir(), "documents");
            dir.mkdirs();
            File file = new File(dir, name != null && !"".equals(name.trim()) ? name.trim() : new File(path).getName());
            if (!file.getAbsolutePath().equals(new File(path).getAbsolutePath())) {
                try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
            }
            return FileProvider.getUriForFile(context, StringResources.getString(context, ResourceIds2.R_STRING_FILE_PROVIDER), file);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The document's bytes, or a result without data when it cannot be read.
     */
    public static FileResult loadFile(Context context, FileSource source, String path) {
        try (InputStream in = source.open(context, path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new FileResult(path, out.toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
            return new FileResult(path, null);
        }
    }
}
