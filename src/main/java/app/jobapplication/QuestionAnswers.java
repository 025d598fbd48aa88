/*
 * Pairs a question id with the AnswerItem array it was given, storing the array without copying it
 * and offering only getters.
 */
package app.jobapplication;

public class QuestionAnswers {

    private AnswerItem[] answerItems;
    private int questionId;

    public QuestionAnswers( int questionId, AnswerItem[] applicationAnswerItem ) {
        this.questionId = questionId;
        answerItems = applicationAnswerItem;
    }

    public AnswerItem[] getAnswerItems() {
        return answerItems;
    }

    public int getQuestionId() {
        return questionId;
    }

    @Override
    public String toString() {
        // The array is concatenated directly, so this prints its identity string rather than the
        // answer items.
        return getClass().getName() + "[questionId=" + questionId + ",applicationAnswerItems" + answerItems + "]";
    }
}
