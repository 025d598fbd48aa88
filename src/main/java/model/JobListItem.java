package model;

import java.io.Serializable;

/** A row of a job result list: the job headers and the rows built around them. */
public abstract class JobListItem implements Serializable {
}
