/*
 * Holds the shared login state: whether the session is timed out, the current user's security key,
 * and the listeners told of each change. A new instance starts timed out, so no user counts as
 * logged in until setSessionTimeout(false) is called.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.event.SessionTimeoutEvent;
import com.talnetix.app.embeddedui.common.event.SessionTimeoutListener;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.dom.status.RecorderStatusMgr;

import java.util.Vector;

public class SessionState {
    private boolean sessionTimeOut = true;
    public SecurityKey securityKey;
    private Vector listeners = new Vector();

    private static SessionState instance;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    /**
     * Returns false when no key is set; otherwise the key decides whether it has the admin level.
     */
    public boolean isAdminUser() {
        if( securityKey != null ) {
            return securityKey.isOfSecurityLevel(SecurityLevelType.ADMIN);
        } else {
            return false;
        }
    }

    public boolean isStandardUser() {
        if( securityKey != null ) {
            return securityKey.isOfSecurityLevel(SecurityLevelType.USER);
        } else {
            return false;
        }
    }

    public void addSessionTimeoutListener( SessionTimeoutListener l ) {
        listeners.add(l);
    }

    /**
     * First sets the recorder's logged-in flag to the inverse of the given flag. Then it calls
     * every listener, in order of registration, with sessionTimedout or sessionActive, and it does
     * so even if the flag did not change.
     */
    public void setSessionTimeout( boolean flag ) {
        RecorderStatusMgr.setUserLoggedIn(!flag);
        sessionTimeOut = flag;
        for( int i=0; i<listeners.size(); i++ )
                {
            if( sessionTimeOut ) {
                ((SessionTimeoutListener)listeners.get(i)).sessionTimedout(new SessionTimeoutEvent( this ));
            } else {
                ((SessionTimeoutListener)listeners.get(i)).sessionActive(new SessionTimeoutEvent( this ));
            }
        }
    }

    public boolean isSessionTimedOut() {
        return sessionTimeOut;
    }
}
