/*
 * Holds one answer to a question: its text and id, plus a question id and validated, answered and
 * required flags. All three constructors funnel into the six-argument one, and the class has no
 * setters, so values are fixed once it is built.
 */
package app.jobapplication;

public class AnswerItem {

    private String item;
    /**
     * These four fields are marked transient, so serializers that honour the modifier keep only
     * item and id.
     */
    private transient int questionId;
    private int id;
    private transient boolean validated;
    private transient boolean answered;
    private transient boolean required;

    /**
     * The second argument becomes id. questionId is set to -1 to mean no question, and all three
     * flags start false.
     */
    public AnswerItem( String item, int choiceAnswer ) {
        this( item, -1, choiceAnswer, false, false, false );
    }

    /**
     * validated and answered always start false here; only the six-argument constructor can set
     * them true.
     */
    public AnswerItem( String item, int questionId, int id, boolean required ) {
        this( item, questionId, id, false, false, required );
    }

    public AnswerItem( String item, int questionId, int id, boolean validated, boolean answered, boolean required ) {
        this.item = item;
        this.questionId = questionId;
        this.id = id;
        this.validated = validated;
        this.answered = answered;
        this.required = required;
    }

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public int getQuestionId() {
        return questionId;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isValidated() {
        return validated;
    }

    public boolean isAnswered() {
        return answered;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[item=" + item + ", id=" + id + ", questionId=" + questionId + ", bValidated=" + validated + ", bRequired="
                + required + ", bAnswered=" + answered + "]";
    }
}
