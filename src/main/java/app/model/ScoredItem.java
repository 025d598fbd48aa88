package app.model;

/** A TitledItem with an additional score value and an optional set of tags. */
public
class ScoredItem
extends TitledItem{

    /**
     * Starts at 0. tags stays null until setTags is called, which stores the caller's array
     * itself.
     */
    private int score= 0;
    private String[] tags= null;

    public
    ScoredItem(String title, String subtitle, int code){
        super(title, subtitle, code);
    }

    public int getScore(){
        return(score);
    }

    public String[] getTags(){
        return(tags);
    }

    public void setScore(int score){
        this.score= score;
    }

    public void setTags(String[] tags){
        this.tags= tags;
    }

    /**
     * Adds to the current score. For example, 5 followed by addScore(-2) gives 3. The int sum
     * wraps on overflow.
     */
    public void addScore(int score){
        this.score= (this.score+score);
    }
}
