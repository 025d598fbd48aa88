package api;

import android.content.Context;

import app.api.ApiRequests;
import app.certificates.ApiClient;
import app.certificates.SsoManager;

import forms.FormSubmitResponse;

/**
 * Posts a filled application form to /application/{formName}; blocks until the reply is read.
 */
public abstract class FormSubmitter {

    public static FormSubmitResponse submit(Context context, String formName, String formData) {
        String url = SsoManager.getBaseUrl(context, ApiRequests.getServerName(context)) + "/application/" + formName;
        return FormSubmitResponse.fromResponse(ApiClient.execute(ApiRequests.createPostRequest(context, url, formData, formName, false), true));
    }
}
