/*
 * Carries the full detail of one job on top of its list header. fromJson first lets the inherited
 * read fill the header fields, then reads each detail field with an empty-string, zero or false
 * default. It then discards the item when the header has no job id. The join helper combines two
 * optional texts for the salary and note getters, and the has-methods tell callers which optional
 * text sections are worth showing. A reference header, when set, stands in for this item in
 * favourite and recent-job requests.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import search.DetailRequest;

/** The detail of one job: its header plus the texts, requirements and properties. */
public class ExpandableResearchItem extends JobHeader {

    private String address;
    private String fullAddress;
    private String destination;
    private boolean locationMissing;
    private String summary;
    private String shortDescription;
    private String requirements;
    private String secondSection;
    private String thirdSection;
    private String fourthSection;
    private String tasks;
    private String qualifications;
    private String skills;
    private String applyUrl;
    private int applyMethod;
    private String applyMethodText;
    private String salaryText;
    private int salaryLevel;
    private String contractText;
    private int openings;
    private String scheduleText;
    private String educationText;
    private String educationLevelLabel;
    private String languages;
    private String experienceText;
    private int experienceYears;
    private String licenseText;
    private boolean license;
    private int minimumAge;
    private int wpmLevel;
    private String certificate;
    private int certificateId;
    private String note;
    private String importanceNote;
    private String category;
    private String shareText;
    private boolean expired;
    private boolean preferred;
    /**
     * Seven requirement flags and eight property flags, filled by position from the JSON arrays;
     * unset positions stay false.
     */
    private boolean[] requirementFlags = new boolean[7];
    private boolean[] propertyFlags = new boolean[8];
    /**
     * When set, getResourceId returns it in place of this item.
     */
    private JobHeader reference;
    /**
     * Transient, so serialising the item leaves the request out, and a deserialised item has it
     * null.
     */
    private transient DetailRequest request;

    public ExpandableResearchItem() {
        // Type 2 is the job row type the header class documents, so every detail item counts as a
        // job.
        super(2);
    }

    /** Reads a job detail object; null when it has no job id. */
    public static ExpandableResearchItem fromJson(JSONObject json) {
        ExpandableResearchItem item = new ExpandableResearchItem();
        // The inherited read must run first, since isValid below checks the jobId it sets.
        item.read(json);
        item.address = json.optString("Address", "");
        item.fullAddress = json.optString("FullAddress", "");
        item.destination = json.optString("Destination", "");
        item.locationMissing = json.optBoolean("LocationMissing");
        item.summary = json.optString("Summary", "");
        item.shortDescription = json.optString("ShortDescription", "");
        item.requirements = json.optString("Requirements", "");
        item.secondSection = json.optString("SecondSection", "");
        item.thirdSection = json.optString("ThirdSection", "");
        item.fourthSection = json.optString("FourthSection", "");
        item.tasks = json.optString("Tasks", "");
        item.qualifications = json.optString("Qualifications", "");
        item.skills = json.optString("Skills", "");
        item.applyUrl = json.optString("ApplyUrl", "");
        item.applyMethod = json.optInt("ApplyMethod", 0);
        item.applyMethodText = json.optString("ApplyMethodText", "");
        item.salaryText = json.optString("SalaryText", "");
        item.salaryLevel = json.optInt("SalaryLevel", 0);
        item.contractText = json.optString("ContractText", "");
        item.openings = json.optInt("Openings", 0);
        item.scheduleText = json.optString("ScheduleText", "");
        item.educationText = json.optString("EducationText", "");
        item.educationLevelLabel = json.optString("EducationLevelLabel", "");
        item.languages = json.optString("Languages", "");
        item.experienceText = json.optString("ExperienceText", "");
        item.experienceYears = json.optInt("ExperienceYears", 0);
        item.licenseText = json.optString("LicenseText", "");
        item.license = json.optBoolean("License");
        item.minimumAge = json.optInt("MinimumAge", 0);
        item.wpmLevel = json.optInt("WpmLevel", 0);
        item.certificate = json.optString("Certificate", "");
        item.certificateId = json.optInt("CertificateId", 0);
        item.note = json.optString("Note", "");
        item.importanceNote = json.optString("ImportanceNote", "");
        item.category = json.optString("Category", "");
        item.shareText = json.optString("ShareText", "");
        item.expired = json.optBoolean("Expired");
        item.preferred = json.optBoolean("Preferred");
        // Missing arrays leave all flags false; readFlags decides how the array and flag lengths
        // are matched.
        readFlags(json.optJSONArray("RequirementFlags"), item.requirementFlags);
        readFlags(json.optJSONArray("PropertyFlags"), item.propertyFlags);
        // The item is fully parsed before this check, so a detail without a non-blank JobId costs
        // the parsing and still yields null.
        return item.isValid() ? item : null;
    }

    private static void readFlags(JSONArray array, boolean[] flags) {
        // Copies only as many entries as both lengths allow. A 10-entry array fills all 7
        // requirement flags and ignores the rest, while a 3-entry array sets flags 0 to 2 and
        // leaves 3 to 6 false. optBoolean gives false for entries it cannot read as a boolean.
        for (int i = 0; array != null && i < array.length() && i < flags.length; i++) {
            flags[i] = array.optBoolean(i);
        }
    }

    private static String join(String first, String second) {
        // A null or whitespace-only string counts as absent, the same test the has-methods use.
        boolean hasFirst = first != null && !"".equals(first.trim());
        boolean hasSecond = second != null && !"".equals(second.trim());
        // For example, ("A","B") gives "A\nB", ("A","  ") gives "A" and (null,null) gives "". Kept
        // texts are returned untrimmed.
        return hasFirst && hasSecond ? first + "\n" + second : hasFirst ? first : hasSecond ? second : "";
    }

    /** The salary text and/or the contract text, one a line. */
    public String getSalaryInformation(boolean salary, boolean contract) {
        // Passing false for a part swaps its text for null, which join treats as absent. With both
        // true and an empty contract text, only the salary text comes back.
        return join(salary ? salaryText : null, contract ? contractText : null);
    }

    /** The note and/or the category, one a line. */
    public String getNote(boolean withNote, boolean withCategory) {
        // Works like getSalaryInformation, with the note first and the category second.
        return join(withNote ? note : null, withCategory ? category : null);
    }

    /** The number of requirements shown, one per set requirement flag. */
    public int getRequirementsCount() {
        // Counts the true entries of the seven requirement flags, so the result runs from 0 to 7.
        int count = 0;
        for (boolean flag : requirementFlags) {
            count += flag ? 1 : 0;
        }
        return count;
    }

    @Override
    public JobHeader getResourceId() {
        // Returns the reference header when one was set with setReference, otherwise this item
        // itself.
        return reference != null ? reference : this;
    }

    public void setReference(JobHeader reference) {
        this.reference = reference;
    }

    public void setRequest(DetailRequest request) {
        this.request = request;
    }

    public String getAddress() {
        return address;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getDestination() {
        return destination;
    }

    public boolean isLocationMissing() {
        return locationMissing;
    }

    public String getSummary() {
        return summary;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getRequirements() {
        return requirements;
    }

    public boolean hasSecondSection() {
        // After fromJson the section is never null, but it may be empty or only whitespace, which
        // this reports as no section. The other has-methods below follow the same rule.
        return secondSection != null && !"".equals(secondSection.trim());
    }

    public String getSecondSection() {
        return secondSection;
    }

    public boolean hasThirdSection() {
        return thirdSection != null && !"".equals(thirdSection.trim());
    }

    public String getThirdSection() {
        return thirdSection;
    }

    public boolean hasFourthSection() {
        return fourthSection != null && !"".equals(fourthSection.trim());
    }

    public String getFourthSection() {
        return fourthSection;
    }

    public boolean hasTasks() {
        return tasks != null && !"".equals(tasks.trim());
    }

    public String getTasks() {
        return tasks;
    }

    public boolean hasQualifications() {
        return qualifications != null && !"".equals(qualifications.trim());
    }

    public String getQualifications() {
        return qualifications;
    }

    public boolean hasSkills() {
        return skills != null && !"".equals(skills.trim());
    }

    public String getSkills() {
        return skills;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public int getApplyMethod() {
        return applyMethod;
    }

    public String getApplyMethodText() {
        return applyMethodText;
    }

    public String getSalaryText() {
        return salaryText;
    }

    public int getSalaryLevel() {
        return salaryLevel;
    }

    public String getContractText() {
        return contractText;
    }

    public int getOpenings() {
        return openings;
    }

    public String getScheduleText() {
        return scheduleText;
    }

    public String getEducationText() {
        return educationText;
    }

    public String getEducationLevelLabel() {
        return educationLevelLabel;
    }

    public String getLanguages() {
        return languages;
    }

    public String getExperienceText() {
        return experienceText;
    }

    public int getExperienceYears() {
        return experienceYears;
    }

    public String getLicenseText() {
        return licenseText;
    }

    public boolean hasLicense() {
        return license;
    }

    public int getMinimumAge() {
        return minimumAge;
    }

    public int getWpmLevel() {
        return wpmLevel;
    }

    public String getCertificate() {
        return certificate;
    }

    public int getCertificateId() {
        return certificateId;
    }

    public String getImportanceNote() {
        return importanceNote;
    }

    public String getCategory() {
        return category;
    }

    public String getShareText() {
        return shareText;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public boolean[] getRequirementFlags() {
        // Returns the internal array itself, so writes through it change this item's flags.
        return requirementFlags;
    }

    public boolean[] getPropertyFlags() {
        // Same as getRequirementFlags: the live eight-entry array, not a copy.
        return propertyFlags;
    }
}
