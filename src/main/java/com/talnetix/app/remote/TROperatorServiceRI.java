package com.talnetix.app.remote;

import java.rmi.Remote;

/**
 * The remote operator service. TRRemoteUtility looks it up; the recorder serves no implementation of it.
 */
public interface TROperatorServiceRI extends Remote {
}
