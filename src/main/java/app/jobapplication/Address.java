/*
 * Holds a named postal address with a phone number as seven nullable strings. fromJson builds one
 * from a nested JSON object, reading each field through HtmlFormatter.getString under capitalised
 * keys ("Name", "Address1", and so on). The class has setters and toString but no getters, so its
 * values can be read back only through toString.
 */
package app.jobapplication;

import util.HtmlFormatter;

import java.io.Serializable;

import org.json.JSONObject;

public class Address implements Serializable {

    protected String address1;
    protected String address2;
    protected String city;
    protected String name;
    protected String phone;
    protected String state;
    protected String zip;

    /**
     * Delegating with seven nulls makes every field start as null; fromJson relies on this and
     * then fills each field through the setters.
     */
    public Address() {
        this( null, null, null, null, null, null, null );
    }

    public Address( String name, String address1, String address2, String city, String state, String zip, String phone ) {
        this.name = name;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.phone = phone;
    }

    /**
     * Returns null, never a partial Address, in three cases: the key is absent, its value is not a
     * JSONObject, or any step throws. For example, {"Home":"x"} read with key "Home" gives null
     * because the value is a string. Callers must therefore check for null.
     */
    public static Address fromJson( JSONObject jsonobject, String key ) {
        try {
            if( !jsonobject.has( key ) || jsonobject.get( key ) == null || !(jsonobject.get( key ) instanceof JSONObject) ) {
                return null;
            }

            final JSONObject aJSONObj = (JSONObject) jsonobject.get( key );
            final Address item = new Address();
            item.setName( HtmlFormatter.getString( aJSONObj, "Name" ) );
            item.setAddress1( HtmlFormatter.getString( aJSONObj, "Address1" ) );
            item.setAddress2( HtmlFormatter.getString( aJSONObj, "Address2" ) );
            item.setCity( HtmlFormatter.getString( aJSONObj, "City" ) );
            item.setState( HtmlFormatter.getString( aJSONObj, "State" ) );
            item.setZip( HtmlFormatter.getString( aJSONObj, "Zip" ) );
            item.setPhone( HtmlFormatter.getString( aJSONObj, "Phone" ) );

            return item;
        } catch( Exception exception ) {
            exception.printStackTrace();
        }
        return null;
    }

    public void setAddress1( String address1 ) {
        this.address1 = address1;
    }

    public void setAddress2( String address2 ) {
        this.address2 = address2;
    }

    public void setCity( String city ) {
        this.city = city;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setPhone( String phone ) {
        this.phone = phone;
    }

    public void setState( String state ) {
        this.state = state;
    }

    public void setZip( String zip ) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        // The labels in this string use "str" prefixes that differ from the field names, which
        // matters when searching logs for a field.
        return getClass().getName() + "[strName=" + name + ",strAddress1=" + address1 + ",strAddress2=" + address2 + ",strCity=" + city + ",strState="
                + state + ",strZip=" + zip + ",strPhone=" + phone + "]";
    }
}
