package com.talnetix.app.remote;

import java.rmi.Remote;

/**
 * The remote manual call control service. TRRemoteUtility looks it up; the recorder serves no implementation of it.
 */
public interface TRManualCallControlServiceRI extends Remote {
}
