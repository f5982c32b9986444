/*
 * Holds the idle timeout and whether a session expires, defaulting to
 * EmbedConstants.SESSION_TIMEOUT and true.
 */
package com.talnetix.base.settings;

import com.talnetix.app.embeddedui.common.EmbedConstants;

import java.io.Serializable;

public class SessionSettings implements Serializable
{
  /**
   * Uses the same unit as EmbedConstants.SESSION_TIMEOUT, since nothing here converts it.
   */
  private long idleTimeout;
  private boolean sessionExpires;

  public SessionSettings()
  {
    this.idleTimeout = EmbedConstants.SESSION_TIMEOUT;
    this.sessionExpires = true;
  }
  
  /**
   * The int timeout is widened to the long field, and the lockGUI argument becomes sessionExpires.
   */
  public SessionSettings(int idleTimout, boolean lockGUI)
  {
    this.idleTimeout = idleTimout;
    this.sessionExpires = lockGUI;
  }

  public long getIdleTimeout()
  {
    return idleTimeout;
  }

  public void setIdleTimeout(long idleTimeout)
  {
    this.idleTimeout = idleTimeout;
  }

  public boolean isSessionExpires()
  {
    return sessionExpires;
  }

  public void setSessionExpires(boolean sessionExpires)
  {
    this.sessionExpires = sessionExpires;
  }

  public String toString()
  {
      StringBuffer sb = new StringBuffer();

      sb.append("SessionSettings");
      sb.append("\nidleTimeout=");
      sb.append(idleTimeout);
      sb.append("\nsessionExpires=");
      sb.append(sessionExpires);

      return sb.toString();
  }
}
