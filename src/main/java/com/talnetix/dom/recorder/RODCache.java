package com.talnetix.dom.recorder;

import java.util.Hashtable;

/**
 * Keeps, per extension, the record-on-demand agent logged in on it and the note
 * that agent set for the call, so that the Recorder can put them on the recording
 * of the call on that extension.
 */
public class RODCache {

  private Hashtable agents = new Hashtable();
  private Hashtable notes  = new Hashtable();

  /**
   * Logs an agent in on an extension, replacing any agent logged in before.
   */
  public synchronized void add(String extension, String agentName)
  {
    agents.put(extension, agentName);
  }

  /**
   * Logs the agent out of an extension and drops its note.
   */
  public synchronized void remove(String extension)
  {
    agents.remove(extension);
    notes.remove(extension);
  }

  /**
   * @return the agent logged in on the extension, or null.
   */
  public synchronized String getAgentName(String extension)
  {
    return (String) agents.get(extension);
  }

  public synchronized void setNote(String extension, String note)
  {
    if (note == null)
    {
      notes.remove(extension);
    }
    else
    {
      notes.put(extension, note);
    }
  }

  /**
   * @return the note set for the extension, or null.
   */
  public synchronized String getNote(String extension)
  {
    return (String) notes.get(extension);
  }

  /**
   * Clears what belongs to the call that has ended on the extension (its note);
   * the agent stays logged in.
   */
  public synchronized void reset(String extension)
  {
    notes.remove(extension);
  }
}
