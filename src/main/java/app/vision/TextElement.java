/*
 * Wraps one h_2 symbol, exposing its g value as the language and its e value as the text.
 */
package app.vision;

import com.google.android.gms.internal.vision.h_2;

public
class TextElement{

    private h_2 element= null;

    TextElement(h_2 element){
        this.element= element;
    }

    public String getLanguage(){
        return(element.g);
    }

    public String getText(){
        return(element.e);
    }
}
