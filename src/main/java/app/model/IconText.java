/*
 * Extends EditableText with an icon and a size, and the constructor stores both through the
 * setters.
 */
package app.model;

import search.IconResource;

public
class IconText
extends EditableText{

    private boolean active= true;
    private Integer size;
    private IconResource icon;

    public
    IconText(IconResource icon, Integer size){
        setIcon(icon);
        // A null size becomes 0, so getSize returns null only after an explicit setSize(null).
        setSize((size!=null)?(size):(0));
    }

    public IconResource getIcon(){
        return(icon);
    }

    public Integer getSize(){
        return(size);
    }

    public void setSize(Integer size){
        this.size= size;
    }

    public void setIcon(IconResource icon){
        this.icon= icon;
    }
}
