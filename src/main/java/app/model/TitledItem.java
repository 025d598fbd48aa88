/*
 * Holds a title, a subtitle and an integer code, and maps a code to a pair of drawable ids from
 * DrawableIds. Only the title has a setter. Code is protected, so subclasses such as
 * ReferencedItem assign it directly, while the subtitle is fixed at construction.
 */
package app.model;

import app.res.DrawableIds;

/** A combination of title, subtitle and code. */
public
class TitledItem{

    protected int code;
    private String title;
    private String subtitle;

    /**
     * Defaults to empty title and subtitle with code 0, which getResourceIds maps to the item0
     * pair.
     */
    public
    TitledItem(){
        this("", "", 0);
    }

    public
    TitledItem(String title, String subtitle, int code){
        this.title= title;
        this.subtitle= subtitle;
        this.code= code;
    }

    /** Returns the pair of drawable ids for the given code, or {-1, -1} if none. */
    public static
    int[] getResourceIds(int code){
        // Each call builds a new array, so a caller may change the result without affecting later
        // calls. Index 0 holds the Icon id and index 1 the IconAlt id.
        int[] resIds= new int[]{-1, -1}; // by default

        // The cases appear out of numeric order, which has no effect in a switch, and each one
        // breaks so none falls into the next. Handled codes are 0, 1, 2, 4 to 13, 15, 16, 22, 26
        // and 27. For example, code 5 yields {item5Icon, item5IconAlt}, while 3, 14 or 23 match no
        // case and keep {-1, -1}.
        switch(code){
            case 0:{
                resIds= new int[]{DrawableIds.item0Icon, DrawableIds.item0IconAlt};
                break;
            } case 1:{
                resIds= new int[]{DrawableIds.item1Icon, DrawableIds.item1IconAlt};
                break;
            } case 2:{
                resIds= new int[]{DrawableIds.item2Icon, DrawableIds.item2IconAlt};
                break;
            } case 22:{
                resIds= new int[]{DrawableIds.item22Icon,DrawableIds.item22IconAlt};
                break;
            } case 26:{
                resIds= new int[]{DrawableIds.item26Icon, DrawableIds.item26IconAlt};
                break;
            } case 27:{
                resIds= new int[]{DrawableIds.item27Icon, DrawableIds.item27IconAlt};
                break;
            } case 4:{
                resIds= new int[]{DrawableIds.item4Icon, DrawableIds.item4IconAlt};
                break;
            } case 5:{
                resIds= new int[]{DrawableIds.item5Icon, DrawableIds.item5IconAlt};
                break;
            } case 15:{
                resIds= new int[]{DrawableIds.item15Icon, DrawableIds.item15IconAlt};
                break;
            } case 11:{
                resIds= new int[]{DrawableIds.item11Icon, DrawableIds.item11IconAlt};
                break;
            } case 8:{
                resIds= new int[]{DrawableIds.item8Icon, DrawableIds.item8IconAlt};
                break;
            } case 16:{
                resIds= new int[]{DrawableIds.item16Icon, DrawableIds.item16IconAlt};
                break;
            } case 9:{
                resIds= new int[]{DrawableIds.item9Icon, DrawableIds.item9IconAlt};
                break;
            } case 6:{
                resIds= new int[]{DrawableIds.item6Icon, DrawableIds.item6IconAlt};
                break;
            } case 7:{
                resIds= new int[]{DrawableIds.item7Icon, DrawableIds.item7IconAlt};
                break;
            } case 13:{
                resIds= new int[]{DrawableIds.item13Icon, DrawableIds.item13IconAlt};
                break;
            } case 12:{
                resIds= new int[]{DrawableIds.item12Icon, DrawableIds.item12IconAlt};
                break;
            }
            case 10:{
                resIds= new int[]{DrawableIds.item10Icon, DrawableIds.item10IconAlt};
                break;
            }

        }

        return(resIds);
    }

    public String getSubtitle(){
        return(subtitle);
    }

    public String getTitle(){
        return(title);
    }

    public int getCode(){
        return(this.code);
    }

    public void setTitle(String title){
        this.title= title;
    }
}
