/*
 * Holds nine job requirement values as strings, all null until their setters are called. Only
 * hiringRequirements has a getter; the other eight can be read back only through toString.
 */
package app.jobapplication;

import java.io.Serializable;

public class JobRequirements implements Serializable {

    /**
     * Every field is a String, including the age, the test flag and the license values, and each
     * is stored exactly as given with no parsing or validation.
     */
    private String minimumAge = null;
    private String ageReason = null;
    private String testRequired = null;
    private String testDescription = null;
    private String hiringRequirements = null;
    private String minimumEducation = null;
    private String minimumExperience = null;
    private String driversLicense = null;
    private String skills = null;

    public JobRequirements() {
    }

    /**
     * This is the only accessor in the class; the other fields have setters only.
     */
    public String getHiringRequirements() {
        return hiringRequirements;
    }

    public void setAgeReason( String ageReason ) {
        this.ageReason = ageReason;
    }

    public void setDriversLicense( String driversLicense ) {
        this.driversLicense = driversLicense;
    }

    public void setHiringRequirements( String hiringRequirements ) {
        this.hiringRequirements = hiringRequirements;
    }

    public void setMinimumAge( String minimumAge ) {
        this.minimumAge = minimumAge;
    }

    public void setMinimumEducation( String minimumEducation ) {
        this.minimumEducation = minimumEducation;
    }

    public void setMinimumExperience( String minimumExperience ) {
        this.minimumExperience = minimumExperience;
    }

    public void setSkills( String skills ) {
        this.skills = skills;
    }

    public void setTestDescription( String testDescription ) {
        this.testDescription = testDescription;
    }

    /**
     * The value is kept as text; nothing here converts it to a boolean or checks its form.
     */
    public void setTestRequired( String testRequiredBoolean ) {
        this.testRequired = testRequiredBoolean;
    }

    @Override
    public String toString() {
        // This string lists all nine fields and is the only place where eight of them can be read.
        return getClass().getName() + "[minimumAge=" + minimumAge + ",ageReason=" + ageReason + ",testRequired=" + testRequired + ",testDescription="
                + testDescription + ",hiringRequirements=" + hiringRequirements + ",minimumEducation=" + minimumEducation + ",minimumExperience="
                + minimumExperience + ",driversLicense=" + driversLicense + ",skills=" + skills + "]";
    }
}
