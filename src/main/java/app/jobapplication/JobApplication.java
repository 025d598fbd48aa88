/*
 * Holds one job application record: its id, whether and when the user applied, descriptive texts
 * and a disclaimer. parseList turns a JSON array stored under a given key into a list of these
 * records. It skips entries that are not objects or are empty, and reads each field through
 * HtmlFormatter. parseList never returns null; a missing key or any failure yields an empty list.
 */
package app.jobapplication;

import util.HtmlFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobApplication implements Serializable {

    private boolean alreadyApplied;
    private String appliedDate;
    private String disclaimerMessage;
    private int id;
    private String longDescription;
    private String methodDescription;

    /**
     * Starts with id -1, alreadyApplied false and empty strings, so no field is null unless a
     * setter later stores null.
     */
    public JobApplication() {
        this( -1, false, "", "", "" );
    }

    /**
     * disclaimerMessage is not a parameter; it always starts as "" and can be changed only through
     * setDisclaimerMessage.
     */
    public JobApplication( int id, boolean alreadyApplied, String appliedDate, String methodDescription, String longDescription ) {
        this.id = id;
        this.alreadyApplied = alreadyApplied;
        this.appliedDate = appliedDate;
        this.methodDescription = methodDescription;
        this.longDescription = longDescription;
        this.disclaimerMessage = "";
    }

    public boolean isAlreadyApplied() {
        return alreadyApplied;
    }

    public String getAppliedDate() {
        return appliedDate;
    }

    public String getDisclaimerMessage() {
        return disclaimerMessage;
    }

    public int getId() {
        return id;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getMethodDescription() {
        return methodDescription;
    }

    public void setAlreadyApplied( boolean alreadyApplied ) {
        this.alreadyApplied = alreadyApplied;
    }

    public void setAppliedDate( String appliedDate ) {
        this.appliedDate = appliedDate;
    }

    public void setDisclaimerMessage( String disclaimerMessage ) {
        this.disclaimerMessage = disclaimerMessage;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public void setLongDescription( String longDescription ) {
        this.longDescription = longDescription;
    }

    public void setMethodDescription( String methodDescription ) {
        this.methodDescription = methodDescription;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[id=" + id + ",alreadyApplied=" + alreadyApplied + ",appliedDate=" + appliedDate
                + ",methodDescription=" + methodDescription + ",longDescription=" + longDescription + ",disclaimerMessage=" + disclaimerMessage + "]";
    }

    /**
     * Returns a raw List whose elements are JobApplication objects. For example, the array
     * [{"ID":7,"AppliedDate":"x"}, "y", {}] gives one item with id 7. The string is skipped
     * because it is not an object, and {} is skipped because org.json's names() returns null for
     * an empty object.
     */
    public static List parseList( JSONObject jsonobject, String key ) {
        try {
            // A missing key or a non-array value produces an empty, modifiable list rather than
            // null.
            if( !jsonobject.has( key ) || jsonobject.get( key ) == null || !(jsonobject.get( key ) instanceof JSONArray) ) {
                return new ArrayList();
            }

            final JSONArray jsonArray = jsonobject.getJSONArray( key );
            final List list = new ArrayList();

            if( jsonArray.length() > 0 ) {
                final int iLen = jsonArray.length();
                for( int i = 0; i < iLen; i++ ) {
                    if( jsonArray.get( i ) == null || !(jsonArray.get( i ) instanceof JSONObject) ) {
                        continue;
                    }

                    final JSONObject aJsonObject = (JSONObject) jsonArray.get( i );
                    if( aJsonObject.names() == null ) {
                        continue;
                    }

                    // The id defaults to 0, not the constructor's -1, when HtmlFormatter.isOfType
                    // does not report an Integer under "ID". Parsed items without an id therefore
                    // carry 0.
                    int id = 0;
                    final JobApplication item = new JobApplication();
                    if( HtmlFormatter.isOfType( aJsonObject, "ID", Integer.class ) ) {
                        id = aJsonObject.getInt( "ID" );
                    }
                    item.setId( id );

                    // These fields are filled from whatever HtmlFormatter returns for each key,
                    // replacing the "" defaults set by the constructor.
                    item.setAlreadyApplied( HtmlFormatter.getBoolean( aJsonObject, "AlreadyApplied" ) );
                    item.setAppliedDate( HtmlFormatter.getString( aJsonObject, "AppliedDate" ) );
                    item.setDisclaimerMessage( HtmlFormatter.getString( aJsonObject, "DisclaimerMessage" ) );
                    item.setLongDescription( HtmlFormatter.getString( aJsonObject, "LongDescription" ) );
                    item.setMethodDescription( HtmlFormatter.getString( aJsonObject, "MethodDescription" ) );
                    list.add( item );
                }
            }

            return list;
        } catch( Exception exception ) {
            exception.printStackTrace();
        }
        return new ArrayList();
    }
}
