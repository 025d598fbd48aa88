package content;

/**
 * Names a piece of content to load: a URL when remote, else a local content code, with its type
 * (and, for picker lists, the parent entry).
 */
public class ContentRequest {
    private final String code;
    private final boolean remote;
    private final int type;
    private final int model;

    public ContentRequest(String code, boolean remote, int type) {
        this(code, remote, type, 0);
    }

    public ContentRequest(String code, boolean remote, int type, int model) {
        this.code = code;
        this.remote = remote;
        this.type = type;
        this.model = model;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public int getModel() {
        return model;
    }

    @Override
    public String toString() {
        return "ContentRequest[code=" + code + ", remote=" + remote + ", type=" + type + ", model=" + model + "]";
    }
}
