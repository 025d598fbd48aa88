/*
 * Holds one employer's profile fields and its list of open jobs for display. populate copies the
 * string fields from a JSON object into an instance the caller supplies and leaves the jobs alone.
 * The jobs arrive separately through setJobs, so a full record needs both calls. Getters hand back
 * the stored references as they are.
 */
package employee;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.JobHeader;

/**
 * An employer as the employer research screen shows it, with its open jobs.
 */
public class EmpInfoDetails implements Serializable {

    private String name;
    private String about;
    private String backgroundInfo;
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String locality;
    private String phone;
    private String searchKeyword;
    private String website;
    /**
     * Stays null until setJobs is called, so callers of getJobs must handle null; toString then
     * reports 0 jobs.
     */
    private ArrayList<JobHeader> jobs = null;

    /**
     * Reads the employer keys Name, About, BackgroundInfo, AddressLine1-3, Locality, Phone,
     * SearchKeyword and Website; missing keys stay null.
     */
    public static void populate(JSONObject root, EmpInfoDetails details) {
        // Each call overwrites every profile field, so reusing an instance clears any field whose
        // key is missing from the new JSON; a present value of another type is stored as its text.
        details.name = root.optString("Name", null);
        details.about = root.optString("About", null);
        details.backgroundInfo = root.optString("BackgroundInfo", null);
        details.addressLine1 = root.optString("AddressLine1", null);
        details.addressLine2 = root.optString("AddressLine2", null);
        details.addressLine3 = root.optString("AddressLine3", null);
        details.locality = root.optString("Locality", null);
        details.phone = root.optString("Phone", null);
        details.searchKeyword = root.optString("SearchKeyword", null);
        details.website = root.optString("Website", null);
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public String getBackgroundInfo() {
        return backgroundInfo;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public String getLocality() {
        return locality;
    }

    public String getPhone() {
        return phone;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * Returns the held list itself, so a caller that edits it changes this object's jobs.
     */
    public ArrayList<JobHeader> getJobs() {
        return jobs;
    }

    public void setJobs(ArrayList<JobHeader> jobs) {
        this.jobs = jobs;
    }

    @Override
    public String toString() {
        // Prints a summary only: four of the fields and the job count rather than the jobs
        // themselves.
        return getClass().getName() + "[name=" + name + ", locality=" + locality + ", phone=" + phone + ", website=" + website
                + ", jobs=" + (jobs != null ? jobs.size() : 0) + "]";
    }
}
