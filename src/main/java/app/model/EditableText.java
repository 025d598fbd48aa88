/*
 * Holds a serializable text value. The no-argument constructor starts it empty and marks it as a
 * placeholder, while the text constructor clears that mark.
 */
package app.model;

import java.io.Serializable;

public
class EditableText
implements Serializable{

    private String text;
    private boolean placeholder;

    public
    EditableText(){
        this.placeholder= true;
        this.text= ""; // by default, empty
    }

    public
    EditableText(String text){
        this.text= text;
        this.placeholder= false;
    }

    public String getText(){
        return(text);
    }

    public void setText(String text){
        this.text=text;
    }
}
