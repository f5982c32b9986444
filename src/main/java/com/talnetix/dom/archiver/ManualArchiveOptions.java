/*
 * Holds the settings for one manual archive run: the calls type, the device type, whether calls
 * are deleted, and the search criteria. All four values are set once by the constructor and only
 * read through getters, and as a Serializable object it can be written out whole if its field
 * types are serializable too.
 */
package com.talnetix.dom.archiver;

import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;

import java.io.Serializable;

/**
 * The <code>ManualArchiveOptions</code> class
 */
public class ManualArchiveOptions implements Serializable {

    private ArchiveCallsType archiveType;
    private ArchiveDeviceType deviceType;
    private boolean deleteCalls;
    private SearchCriteria searchCriteria;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public ManualArchiveOptions(ArchiveCallsType archiveType, ArchiveDeviceType deviceType, boolean deleteCalls, SearchCriteria criteria) {
        this.archiveType = archiveType;
        this.deviceType = deviceType;
        this.deleteCalls = deleteCalls;
        this.searchCriteria = criteria;
    }

    /**
     * @return Returns the archiveType.
     */
    public ArchiveCallsType getArchiveType() {
        return archiveType;
    }

    /**
     * @return Returns the criteria.
     */
    public SearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    /**
     * @return Returns the deleteCalls.
     */
    public boolean isDeleteCalls() {
        return deleteCalls;
    }

    /**
     * @return Returns the deviceType.
     */
    public ArchiveDeviceType getDeviceType() {
        return deviceType;
    }
}
