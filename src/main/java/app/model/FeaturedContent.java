/*
 * Holds a title, a url and a featured flag, all fixed at construction. Title and url have getters,
 * while the flag shows only in toString.
 */
package app.model;

public
class FeaturedContent{

    private String title;
    private String url;
    private boolean featured;

    public
    FeaturedContent(String title, String url, boolean featured){
        this.title= title;
        this.url= url;
        this.featured= featured;
    }

    public String getTitle(){
        return(title);
    }

    public String getUrl(){
        return(url);
    }

    /**
     * Prints the runtime class name and the flag, e.g.
     * app.model.FeaturedContent[bFeaturedContent=true]. Title and url are left out.
     */
    @Override
    public String toString(){
        String info= (getClass().getName()+"[bFeaturedContent="+featured+"]");
        return(info);
    }
}
