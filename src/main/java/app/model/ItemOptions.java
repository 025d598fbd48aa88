/*
 * Holds display options for one item: four strings and two flags, set to null and false by the
 * public constructor and changed afterwards through setters.
 */
package app.model;

public
class ItemOptions{

    private String label; // main label of item
    private String hint; // hint of item
    private String caption; // caption of item
    private String link;

    private boolean visible;
    private boolean enabled;

    /**
     * Passes all nulls to the private four-string constructor, which is the only code that calls
     * it.
     */
    public
    ItemOptions(){
        this(null, null, null, null);
    }

    private
    ItemOptions(String label, String hint, String caption, String link){
        this.label= label;
        this.hint= hint;
        this.caption= caption;
        this.link= link;
        this.visible= false;
        this.enabled= false;
    }

    public String getLabel(){
        return(label);
    }

    public String getHint(){
        return(hint);
    }

    public String getCaption(){
        return(caption);
    }

    public String getLink(){
        return(link);
    }

    /**
     * isVisible and setVisible share the field named enabled, and isEnabled and setEnabled share
     * the field named visible. Each getter therefore returns what its matching setter last stored,
     * and both start false.
     */
    public boolean isVisible(){
        return(enabled);
    }

    public boolean isEnabled(){
        return(visible);
    }

    public void setEnabled(boolean enabled){
        this.visible=enabled;
    }

    public void setLabel(String label){
        this.label=label;
    }

    public void setVisible(boolean visible){
        this.enabled=visible;
    }

    public void setHint(String hint){
        this.hint=hint;
    }

    public void setCaption(String caption){
        this.caption=caption;
    }

    public void setLink(String link){
        this.link=link;
    }
}
