/*
 * Holds a form's text, its view count and its permission flags. The constructor sets every field
 * to a "not loaded" default (id -1, null strings, false flags, zero views). isValid accepts a form
 * only once a positive id and a non-blank name have been set.
 */
package app.jobapplication;

public class Form {

    private String description;
    private String instructions;
    /**
     * This field is transient and is set only through the constructor; no setter exists, so it
     * cannot change after construction.
     */
    private transient boolean enabled;

    private boolean canUse;
    /**
     * canUse and canNotUseReason have setters but no getters, so they are visible only through
     * toString.
     */
    private String canNotUseReason;

    private boolean canEdit;

    private int id;

    private String name;
    private int views;

    /**
     * A form built without arguments is enabled.
     */
    public Form() {
        this( true );
    }

    public Form( boolean enabled ) {
        this.enabled = enabled;
        id = -1;
        name = null;
        description = null;
        instructions = null;
        canUse = false;
        canNotUseReason = null;
        canEdit = false;
        views = 0;
    }

    public String getDescription() {
        return description;
    }

    public String getInstructions() {
        return instructions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getViews() {
        return views;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The default id of -1 fails this check, and so does 0. A name of "  " trims to "" and fails,
     * so a form with id 4 and name "  " is invalid, while id 4 with name "Intake" is valid.
     */
    public boolean isValid() {
        return id > 0 && name != null && !"".equals( name.trim() );
    }

    public void setDescription( String description ) {
        this.description = description;
    }

    public void setInstructions( String instructions ) {
        this.instructions = instructions;
    }

    public void setCanEdit( boolean canEdit ) {
        this.canEdit = canEdit;
    }

    public void setCanNotUseReason( String canNotUseReason ) {
        this.canNotUseReason = canNotUseReason;
    }

    public void setCanUse( boolean canUse ) {
        this.canUse = canUse;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setViews( int views ) {
        this.views = views;
    }

    @Override
    public String toString() {
        // This string leaves out description, instructions and enabled.
        return getClass().getName() + "[id=" + id + ", name=" + name + ", views=" + views + ", bCanEdit=" + canEdit + ", canUse=" + canUse
                + ", canNotUseReason=" + canNotUseReason + "]";
    }
}
