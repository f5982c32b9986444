package com.talnetix.os;

/**
 * A time zone (e.g. "Australia/Sydney") and its description, as a row of
 * zone.tab lists them. Ordered by the name of the zone.
 */
public class TimeZoneData implements Comparable {

    private String zone;
    private String description;

    public TimeZoneData(String zone, String description) {
        this.zone = zone;
        this.description = description;
    }

    public String getZone() {
        return zone;
    }

    public String getDescription() {
        return description;
    }

    public int compareTo(Object o) {
        return zone.compareTo(((TimeZoneData) o).zone);
    }

    public String toString() {
        if (description == null) {
            return zone;
        }
        return zone + " (" + description + ")";
    }
}
