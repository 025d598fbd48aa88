/*
 * Extends EditableText with a count, a caption and a subtitle, which start at 0, empty and empty,
 * and are read and replaced through plain accessors.
 */
package app.model;

public
class CountedText
extends EditableText {
    private boolean flagged;
    private int count;
    private String caption;
    private String subtitle;

    /**
     * The no-argument EditableText constructor runs first, so the inherited text also starts
     * empty.
     */
    public
    CountedText(){
        this.flagged= false;
        this.count= 0;
        this.caption= "";
        this.subtitle= "";
    }

    public String getSubtitle(){
        return(subtitle);
    }

    public String getCaption(){
        return(caption);
    }

    public int getCount(){
        return(count);
    }

    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    public void setCaption(String caption){
        this.caption = caption;
    }

    public void setCount(int count){
        this.count =count;
    }
}
