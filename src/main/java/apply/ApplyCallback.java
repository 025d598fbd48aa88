package apply;

import java.util.ArrayList;

import app.jobapplication.AnswerItem;
import applyresponses.ApplyResponse;

/**
 * The mobile-apply host: gives the application to answer and takes the checked answers.
 */
public interface ApplyCallback {
    ApplyResponse getApplyResponse();

    void onAnswersReady(ArrayList<AnswerItem> answers);

    void onValidationFailed(int code);
}
