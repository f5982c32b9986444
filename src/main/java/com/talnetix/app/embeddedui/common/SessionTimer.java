/*
 * Provides the one timer shared by session timeout tasks; it is created on first request, with
 * true passed as deamon and the name "SessionTimer".
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.tech.timer.SafeTimer;

public class SessionTimer extends SafeTimer {
    private static SessionTimer instance;

    public static SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer(true);
        }
        return instance;
    }

    private SessionTimer(boolean deamon) {
        super(deamon, "SessionTimer");
    }
}
