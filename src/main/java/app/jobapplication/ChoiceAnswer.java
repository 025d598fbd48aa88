/*
 * Holds one selectable choice of a question, with an id and text that stay -1 and null until set;
 * Question.parseList creates and fills these.
 */
package app.jobapplication;

import java.io.Serializable;

public class ChoiceAnswer implements Serializable {

    /**
     * An id of -1 marks a stub that was never filled. Question.parseList sets 0 instead when a
     * real entry has no integer ID.
     */
    private int id = -1;
    private String item = null;

    public ChoiceAnswer() {
    }

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public void setId( int value ) {
        id = value;
    }

    public void setItem( String value ) {
        item = value;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[id=" + id + ",item=" + item + "]";
    }
}
