package location;

import java.io.Serializable;

/** The name of the location picked in the location lists, and the salary range given, for the smart search. */
public class LocationData implements Serializable {

    private String name;
    private String minimumSalary;
    private String maximumSalary;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinimumSalary() {
        return minimumSalary;
    }

    public String getMaximumSalary() {
        return maximumSalary;
    }

    public void setSalary(String minimum, String maximum) {
        this.minimumSalary = minimum;
        this.maximumSalary = maximum;
    }
}
