/*
 * Holds the texts and the user's search area shown in the weekly certification panel, as a plain
 * mutable, serialisable bean. Each field has a getter and a setter, nothing is checked or derived,
 * and every field starts null until set.
 */
package app.model;

import java.io.Serializable;

/** The weekly certification panel: reemployment instructions, statistics and the user's search area. */
public class ReemploymentInfo implements Serializable {

    /**
     * The four texts below are kept as given; the class neither parses nor joins them.
     */
    private String strategyInstructions;
    private String reemploymentStatistics;
    private String last7DaysStatistics;
    private String todaysStatistics;
    /**
     * The state, zip and occupation code of the user's search area, each null until its setter
     * runs.
     */
    private String userState;
    private String userZip;
    private String userOnet;
    /**
     * An Integer rather than an int, so null can mean no radius was set, as distinct from a zero
     * radius.
     */
    private Integer radius;

    public String getStrategyInstructions() {
        return strategyInstructions;
    }

    public void setStrategyInstructions(String strategyInstructions) {
        this.strategyInstructions = strategyInstructions;
    }

    public String getReemploymentStatistics() {
        return reemploymentStatistics;
    }

    public void setReemploymentStatistics(String reemploymentStatistics) {
        this.reemploymentStatistics = reemploymentStatistics;
    }

    public String getLast7DaysStatistics() {
        return last7DaysStatistics;
    }

    public void setLast7DaysStatistics(String last7DaysStatistics) {
        this.last7DaysStatistics = last7DaysStatistics;
    }

    public String getTodaysStatistics() {
        return todaysStatistics;
    }

    public void setTodaysStatistics(String todaysStatistics) {
        this.todaysStatistics = todaysStatistics;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getUserZip() {
        return userZip;
    }

    public void setUserZip(String userZip) {
        this.userZip = userZip;
    }

    public String getUserOnet() {
        return userOnet;
    }

    public void setUserOnet(String userOnet) {
        this.userOnet = userOnet;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }
}
