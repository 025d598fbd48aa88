/*
 * Holds one question: its id, response type, required and multiple-answer flags, text and an
 * optional array of ChoiceAnswer options. parseList builds a list of these from a JSON array under
 * a given key, building each question's choices from its nested "MultipleChoiceAnswers" array. It
 * writes debug messages to Logger under the tag "QS" as it goes. On a missing key, an empty array
 * or any exception, it returns an empty list.
 */
package app.jobapplication;

import util.HtmlFormatter;
import core.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Question implements Serializable {

    /**
     * These are the defaults for a question built directly. parseList overrides id and
     * responseType with 0 when the JSON does not supply integers for them.
     */
    private int id = -1;
    private int responseType = -1;
    private boolean questionRequired = false;
    private boolean multipleAnswers = false;
    private String question = null;
    /**
     * This stays null unless the JSON held a non-empty MultipleChoiceAnswers array; callers must
     * handle null and must not expect an empty array.
     */
    private ChoiceAnswer[] choices = null;

    public Question() {
    }

    public int getId() {
        return id;
    }

    /**
     * This returns the same array reference that setChoices stored, so changing its elements
     * changes this question.
     */
    public ChoiceAnswer[] getChoices() {
        return choices;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isQuestionRequired() {
        return questionRequired;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setId( int id ) {
        this.id = id;
    }

    /**
     * multipleAnswers has no getter; it can be seen only through toString.
     */
    public void setMultipleAnswers( boolean bMultiple ) {
        multipleAnswers = bMultiple;
    }

    public void setChoices( ChoiceAnswer[] options ) {
        choices = options;
    }

    public void setQuestion( String strQues ) {
        question = strQues;
    }

    public void setQuestionRequired( boolean required ) {
        questionRequired = required;
    }

    public void setResponseType( int respType ) {
        responseType = respType;
    }

    @Override
    public String toString() {
        // Concatenating the array produces Java's default array string (its type and identity
        // hash), not the choices themselves. When choices is null, an empty string is printed
        // instead.
        return getClass().getName() + "[id=" + id + ",responseType=" + responseType + ",questionRequired=" + questionRequired + ",question=" + question
                + ",multipleAnswers=" + multipleAnswers + ",details=" + (choices == null ? "" : choices) + "]";
    }

    /**
     * Returns a raw ArrayList whose elements are Question objects and never returns null. Entries
     * that are not objects, and empty objects, are skipped and do not appear in the result.
     */
    public static ArrayList parseList( JSONObject jsonobject, String key ) {

        Logger.getInstance().debug( "QS", "getQuestions --- START" );

        try {
            if( !jsonobject.has( key ) || jsonobject.get( key ) == null || !(jsonobject.get( key ) instanceof JSONArray) ) {
                return new ArrayList();
            }

            Logger.getInstance().debug( "QS", "getQuestions --- has Question Set Key" );

            final JSONArray jsonArray = jsonobject.getJSONArray( key );

            // An empty array skips this block and falls through to the empty-list return at the
            // end.
            if( jsonArray.length() > 0 ) {
                Logger.getInstance().debug( "QS", "getQuestions --- greater than 0" );

                final ArrayList list = new ArrayList();
                final int iLen = jsonArray.length();

                for( int i = 0; i < iLen; i++ ) {
                    if( jsonArray.get( i ) == null || !(jsonArray.get( i ) instanceof JSONObject) ) {
                        continue;
                    }

                    Logger.getInstance().debug( "QS", "getQuestions --- has object" );

                    final JSONObject aJSONObj = (JSONObject) jsonArray.get( i );
                    // For org.json, names() returns null for an object with no keys, so {} entries
                    // are dropped.
                    if( aJSONObj.names() == null ) {
                        continue;
                    }

                    // The id defaults to 0 when "ID" is missing or not reported as an Integer;
                    // responseType below follows the same rule.
                    int id = 0;
                    final Question item = new Question();
                    if( HtmlFormatter.isOfType( aJSONObj, "ID", Integer.class ) ) {
                        id = aJSONObj.getInt( "ID" );
                    }
                    item.setId( id );

                    int responseType = 0;
                    if( HtmlFormatter.isOfType( aJSONObj, "ResponseType", Integer.class ) ) {
                        responseType = aJSONObj.getInt( "ResponseType" );
                    }
                    item.setResponseType( responseType );

                    item.setQuestionRequired( HtmlFormatter.getBoolean( aJSONObj, "QuestionRequired" ) );
                    item.setMultipleAnswers( HtmlFormatter.getBoolean( aJSONObj, "MultipleAnswers" ) );
                    item.setQuestion( HtmlFormatter.getString( aJSONObj, "Question" ) );

                    // Any value other than a JSON array, or a missing key, leaves choices null.
                    if( aJSONObj.has( "MultipleChoiceAnswers" ) && aJSONObj.get( "MultipleChoiceAnswers" ) != null
                            && aJSONObj.get( "MultipleChoiceAnswers" ) instanceof JSONArray ) {
                        Logger.getInstance().debug( "QS", "getQuestions --- multiple choice answers" );

                        final JSONArray answersJSONArr = (JSONArray) aJSONObj.get( "MultipleChoiceAnswers" );

                        // An empty answers array also leaves choices null rather than setting a
                        // zero-length array.
                        if( answersJSONArr.length() > 0 ) {
                            // The array is sized to the full JSON length, so each position matches
                            // its JSON index even when some entries are stubs.
                            final ChoiceAnswer answers[] = new ChoiceAnswer [answersJSONArr.length()];

                            Logger.getInstance().debug( "QS", "getQuestions --- answers size is greater than 0" );

                            for( int j = 0; j < answersJSONArr.length(); j++ ) {
                                // A non-object entry becomes a stub with id -1 and item null,
                                // which keeps the index alignment. For example,
                                // [{"ID":3,"Item":"Yes"}, 5] yields (3,"Yes") followed by
                                // (-1,null).
                                if( answersJSONArr.get( j ) == null || !(answersJSONArr.get( j ) instanceof JSONObject) ) {
                                    Logger.getInstance().debug( "QS", "getQuestions --- no names, add stub" );

                                    answers[j] = new ChoiceAnswer();

                                    continue;
                                }

                                Logger.getInstance().debug( "QS", "getQuestions --- answers size is greater than 0" );

                                final JSONObject answersJSONObj = (JSONObject) answersJSONArr.get( j );
                                final ChoiceAnswer answer = new ChoiceAnswer();
                                // An empty object skips this block and is also stored with the
                                // stub defaults of -1 and null.
                                if( answersJSONObj.names() != null ) {
                                    Logger.getInstance().debug( "QS", "getQuestions --- has names" );

                                    // An answer that has keys but no integer ID gets 0, which sets
                                    // it apart from the -1 used by stubs.
                                    int innerId = 0;
                                    if( HtmlFormatter.isOfType( answersJSONObj, "ID", Integer.class ) ) {
                                        innerId = answersJSONObj.getInt( "ID" );
                                    }
                                    answer.setId( innerId );
                                    answer.setItem( HtmlFormatter.getString( answersJSONObj, "Item" ) );
                                }
                                answers[j] = answer;
                            }

                            item.setChoices( answers );
                        }
                    }
                    list.add( item );
                }
                return list;
            }
        } catch( Exception exception ) {
            Logger.getInstance().debug( "QS", "getQuestions --- exception" );

            exception.printStackTrace();
        }
        return new ArrayList();

    }
}
