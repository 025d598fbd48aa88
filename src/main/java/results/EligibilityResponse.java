package results;

import base.BaseResponse;

/**
 * What the server knows of the user for a match, crowd or ladder search; EligibilityTask reads the
 * flags.
 */
public class EligibilityResponse extends BaseResponse {

    private boolean hasEduLevel;
    private boolean hasGeoCode;
    private boolean hasIndEmployerHistory;
    private boolean hasJobLooking;
    private boolean hasOnetCode;
    private boolean hasSalaryRange;
    private boolean hasZip;

    public void setHasEduLevel(boolean hasEduLevel) {
        this.hasEduLevel = hasEduLevel;
    }

    public void setHasGeoCode(boolean hasGeoCode) {
        this.hasGeoCode = hasGeoCode;
    }

    public void setHasIndEmployerHistory(boolean hasIndEmployerHistory) {
        this.hasIndEmployerHistory = hasIndEmployerHistory;
    }

    public void setHasJobLooking(boolean hasJobLooking) {
        this.hasJobLooking = hasJobLooking;
    }

    public void setHasOnetCode(boolean hasOnetCode) {
        this.hasOnetCode = hasOnetCode;
    }

    public void setHasSalaryRange(boolean hasSalaryRange) {
        this.hasSalaryRange = hasSalaryRange;
    }

    public void setHasZip(boolean hasZip) {
        this.hasZip = hasZip;
    }

    /** A zip and a geocode are known. */
    public boolean hasLocation() {
        return hasZip && hasGeoCode;
    }

    public boolean hasSalaryRange() {
        return hasSalaryRange;
    }

    /** The profile has an education level, an employer history, an O*NET code and a job-looking status. */
    public boolean hasProfile() {
        return hasEduLevel && hasIndEmployerHistory && hasOnetCode && hasJobLooking;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", hasEduLevel=" + hasEduLevel + ", hasGeoCode=" + hasGeoCode + ", hasIndEmployerHistory=" + hasIndEmployerHistory
                + ", hasJobLooking=" + hasJobLooking + ", hasOnetCode=" + hasOnetCode + ", hasSalaryRange=" + hasSalaryRange + ", hasZip=" + hasZip + "]";
    }
}
