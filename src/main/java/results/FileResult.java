package results;

/**
 * A document loaded from the app's store: its path and its bytes.
 */
public class FileResult {

    private final String path;
    private final byte[] data;

    public FileResult(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
