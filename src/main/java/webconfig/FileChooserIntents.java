package webconfig;

import android.content.Intent;

/**
 * The intent that lets the user pick a file for a web page's upload field.
 */
public class FileChooserIntents {
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return Intent.createChooser(intent, null);
    }
}
