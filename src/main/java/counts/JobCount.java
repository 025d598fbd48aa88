package counts;

import results.DistanceSorter;
import time.DateStamp;

/** The number of jobs a saved search found on a date; the code is the search's key. */
public class JobCount {

    private String code;
    private Integer count;
    private String date;

    /** The count of a search reply, stamped with today's date. */
    public static JobCount fromResponse(DistanceSorter response) {
        JobCount count = new JobCount();
        count.setDate(new DateStamp().format(2));
        count.setCode(response.getSearchRequest() != null ? response.getSearchRequest().getCode() : "");
        count.setCount(response.getJobs() != null ? response.getJobs().size() : 0);
        return count;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
