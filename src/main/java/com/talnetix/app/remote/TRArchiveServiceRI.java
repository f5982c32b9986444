package com.talnetix.app.remote;

import java.rmi.Remote;

/**
 * The remote archive service. TRRemoteUtility looks it up; the recorder serves no implementation of it.
 */
public interface TRArchiveServiceRI extends Remote {
}
