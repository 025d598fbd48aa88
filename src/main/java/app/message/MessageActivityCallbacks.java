package app.message;

import android.os.Bundle;

import app.message.model.Contact;
import app.message.model.MessageBoxInfo;

/**
 * What the message centre activity does for its fragments.
 */
public interface MessageActivityCallbacks {

    interface DetailCallback {
        void updateOverlay(boolean show, String reason);

        void setRefreshNeeded(boolean refreshNeeded);

        void removeFragment(String tag);

        void deleteMessage(int messageId, String boxType);

        void showScreen(int screen, Bundle data);

        void selectRecipient(Contact contact);
    }

    interface MessageDataProvider {
        MessageBoxInfo getMessageBoxInfo();
    }

    // Handed to the attachment picker of a message.
    interface RecipientCallback {
    }
}
