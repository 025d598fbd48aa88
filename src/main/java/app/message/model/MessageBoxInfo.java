package app.message.model;

/**
 * The message shown in the detail screen and the folder it is in.
 */
public class MessageBoxInfo {
    private MessageDetail message;
    private String boxType;

    public MessageBoxInfo() {
    }

    public MessageBoxInfo(MessageDetail message, String boxType) {
        this.message = message;
        this.boxType = boxType;
    }

    public MessageDetail getMessage() {
        return message;
    }

    public String getBoxType() {
        return boxType;
    }
}
