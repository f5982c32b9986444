package com.talnetix.base.pmodelRI;

import static org.junit.Assert.fail;

import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;

import java.rmi.server.UnicastRemoteObject;

import org.junit.Before;
import org.junit.Test;

/** The remote MainDB serves only callers with a valid security key. */
public class MainDBImplSecurityTest
{
    private MainDBImpl mainDB;

    @Before
    public void setUp() throws Exception
    {
        mainDB = new MainDBImpl(0);
        // called directly here, not over RMI
        UnicastRemoteObject.unexportObject(mainDB, true);
    }

    @Test
    public void callerWithoutValidKeyIsRefused() throws Exception
    {
        try {
            mainDB.getMatchingRecordings(new SearchCriteria(), "not a key");
            fail("search allowed without a valid key");
        } catch (TalnetixSecurityException e) {
            // expected
        }
        try {
            mainDB.getSearchRangeResult("not a key", new SearchCriteria());
            fail("search range allowed without a valid key");
        } catch (TalnetixSecurityException e) {
            // expected
        }
        try {
            mainDB.addNote(new Recording(1), "not a key");
            fail("note allowed without a valid key");
        } catch (TalnetixSecurityException e) {
            // expected
        }
    }
}
