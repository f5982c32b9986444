/*
 * Keeps three ordered lists of channel settings (analog, ISDN and VoIP) and maps them onto one
 * channel ID space numbered from 1. Analog channels take the first IDs, ISDN follows directly
 * after them, and VoIP follows ISDN. Each start ID is derived from the sizes of the lists before
 * it, so it shifts whenever one of those lists grows or shrinks. getChannelSettings and
 * setChannelSettings turn a global ID into an index in the matching list. The custom writeObject
 * and readObject store each list as a count followed by its entries, in analog, ISDN, VoIP order.
 */
package com.talnetix.base.settings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists up the dedicated analog, ISDN and VoIP channels.   
 */
public class ChannelConfiguration implements Serializable
{
   private static final long serialVersionUID = 3766044240474878834L;
   
   /**
    * Entries must be AnalogChannelSettings, because the copy constructor and both serialization
    * methods cast them to that type.
    */
   private List analogChannelSettings;
   private List isdnChannelSettings;
   private List voipChannelSettings;
   
   /**
    * The given lists are stored as passed, not copied, so later changes made by the caller show up
    * here; a null list becomes an empty one.
    */
   public ChannelConfiguration(final List analogChannelSettings, final List isdnChannelSettings, final List voipChannelSettings)
   {
      setAnalogChannelSettings(analogChannelSettings);
      setIsdnChannelSettings(isdnChannelSettings);
      setVoipChannelSettings(voipChannelSettings);
   }
   
   /**
    * Makes a deep copy: each entry is rebuilt through its copy constructor, so edits to the new
    * entries do not reach the entries of otherConfig.
    */
   public ChannelConfiguration(final ChannelConfiguration otherConfig)
   {
      analogChannelSettings = new ArrayList();
      isdnChannelSettings = new ArrayList();
      voipChannelSettings = new ArrayList();
      
      AnalogChannelSettings cs = null;
      ChannelSettings sCs = null;
      
      final Iterator aItr = otherConfig.getAnalogChannelSettings().iterator();
      while (aItr.hasNext())
      {
         cs = (AnalogChannelSettings)aItr.next();
         analogChannelSettings.add(new AnalogChannelSettings(cs));
      }
      
      final Iterator isdnItr = otherConfig.getIsdnChannelSettings().iterator();
      while (isdnItr.hasNext())
      {
         sCs = (ChannelSettings)isdnItr.next();
         isdnChannelSettings.add(new ChannelSettings(sCs));
      }
      
      final Iterator vItr = otherConfig.getVoipChannelSettings().iterator();
      while (vItr.hasNext())
      {
         sCs = (ChannelSettings)vItr.next();
         voipChannelSettings.add(new ChannelSettings(sCs));
      }
      
   }
   
   public ChannelConfiguration()
   {
      analogChannelSettings = new ArrayList();
      isdnChannelSettings = new ArrayList();
      voipChannelSettings = new ArrayList();
   }
   
   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("\nChannelConfiguration");
      sb.append("\nanalogChannelSettings = ");
      sb.append(analogChannelSettings.toString());
      sb.append("\nisdnChannelSettings = ");
      sb.append(isdnChannelSettings.toString());
      sb.append("\nvoipChannelSettings = ");
      sb.append(voipChannelSettings.toString());
      return sb.toString();
   }
   
   public int getChannelCount()
   {
      return getAnalogChannelCount() + getIsdnChannelCount() + getVoipChannelCount();
   }
   
   public int getAnalogChannelCount()
   {
      return analogChannelSettings.size();
   }
   
   public int getIsdnChannelCount()
   {
      return isdnChannelSettings.size();
   }
   
   public int getVoipChannelCount()
   {
      return voipChannelSettings.size();
   }
   
   public int getStartChannel()
   {
      // Channel IDs are 1-based, and every other start ID is computed from this one.
      return 1;
   }
   
   public int getAnalogStartChannel()
   {
      return getStartChannel();
   }
   
   public int getIsdnStartChannel()
   {
      // Example: with 4 analog, 2 ISDN and 3 VoIP channels, analog IDs run 1 to 4, ISDN starts at
      // 5, and VoIP starts at 7 and ends at 9.
      return getAnalogStartChannel() + analogChannelSettings.size();
   }

   public int getVoipStartChannel()
   {
      return getIsdnStartChannel() + isdnChannelSettings.size();
   }

   public List getAnalogChannelSettings()
   {
      // Returns the live list; adding or removing entries moves the start IDs of the channel kinds
      // that follow it.
      return analogChannelSettings;
   }
   
   public void setAnalogChannelSettings(List analogChannelSettings)
   {
      // Use an empty list if request specifies null
      if (analogChannelSettings == null)         
         this.analogChannelSettings = new ArrayList();
      else
      this.analogChannelSettings = analogChannelSettings;
   }

   public List getIsdnChannelSettings()
   {
      return isdnChannelSettings;
   }
   
   public void setIsdnChannelSettings(List isdnChannelSettings)
   {
      // Use an empty list if request specifies null
      if (isdnChannelSettings == null)
         this.isdnChannelSettings = new ArrayList();
      else
         this.isdnChannelSettings = isdnChannelSettings;
   }
   
   public List getVoipChannelSettings()
   {
      return voipChannelSettings;
   }

   public void setVoipChannelSettings(List voipChannelSettings)
   {
      // Use an empty list if request specifies null
      if (voipChannelSettings == null)
         this.voipChannelSettings = new ArrayList();
      else
         this.voipChannelSettings = voipChannelSettings;
   }
   
   /**
    * Returns true if the supplied channel ID is an Analog channel
    */
   public boolean isAnalogChannel(final int channelId)
   {
      boolean itIs = false;
      // True for IDs from the analog start up to, but not including, start plus count; with no
      // analog channels every ID gives false.
      if (channelId >= getAnalogStartChannel() && channelId < getAnalogStartChannel()+getAnalogChannelCount())
         itIs = true;
         
      return itIs;
   }
   
   public void setChannelSettings(final int channelId, final ChannelSettings settings)
   {
      // Valid IDs run from 1 through the total count, since numbering starts at 1 and has no gaps.
      if (channelId < getStartChannel() || channelId > getChannelCount())
         throw new IllegalArgumentException("Invalid channel ID " + channelId);
      else if (settings == null)
         throw new IllegalArgumentException("Request does not specify channel settings");
      
      // The three ranges never overlap, so at most one of these blocks runs; each list must
      // support List.set, which replaces an entry in place.
      if (channelId >= getVoipStartChannel() && channelId < getVoipStartChannel()+getVoipChannelCount())
      {
         List l = getVoipChannelSettings();
         l.set(channelId-getVoipStartChannel(), settings);
      }
      if (channelId >= getIsdnStartChannel() && channelId < getIsdnStartChannel()+getIsdnChannelCount())
      {
         List l = getIsdnChannelSettings();
         // The index is the offset from the block's start; with 4 analog and 2 ISDN channels, ID 6
         // maps to ISDN index 1.
         l.set(channelId-getIsdnStartChannel(), settings);
      }
      if (channelId >= getAnalogStartChannel() && channelId < getAnalogStartChannel()+getAnalogChannelCount())
      {
         List l = getAnalogChannelSettings();
         l.set(channelId-getAnalogStartChannel(), settings);
      }
      
   }
   
   public ChannelSettings getChannelSettings(final int channelId)
   {
      ChannelSettings cs = null;

      // Tests the highest block first, so the first start that the ID reaches chooses the list,
      // and empty lists are skipped by their count check. Example with 4 analog, 2 ISDN and 3 VoIP
      // channels: ID 6 fails the VoIP test (6 < 7) and becomes ISDN index 1. An ID below 1 matches
      // no branch and returns null, while an ID past the last channel makes List.get throw.
      if (getVoipChannelCount() > 0 && channelId >= getVoipStartChannel())
         cs = (ChannelSettings)voipChannelSettings.get(channelId-getVoipStartChannel());
      else if (getIsdnChannelCount() > 0 && channelId >= getIsdnStartChannel())
         cs = (ChannelSettings)isdnChannelSettings.get(channelId-getIsdnStartChannel());
      else if (getAnalogChannelCount() > 0 && channelId >= getAnalogStartChannel())
         cs = (ChannelSettings)analogChannelSettings.get(channelId-getAnalogStartChannel());
      
      return cs;
      
   }
   
   private void writeObject(ObjectOutputStream out) throws IOException
   {
      // Each list is written as its size followed by its entries, and readObject must read them
      // back in this same order.
      out.writeInt(analogChannelSettings.size());
      for (int i=0; i<analogChannelSettings.size(); i++)
         out.writeObject((AnalogChannelSettings)analogChannelSettings.get(i));
      out.writeInt(isdnChannelSettings.size());
      for (int i=0; i<isdnChannelSettings.size(); i++)
         out.writeObject((ChannelSettings)isdnChannelSettings.get(i));
      out.writeInt(voipChannelSettings.size());
      for (int i=0; i<voipChannelSettings.size(); i++)
         out.writeObject((ChannelSettings)voipChannelSettings.get(i));
   }
   
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      // Counts and entries are read in exactly the order writeObject wrote them, and each list is
      // rebuilt as a new ArrayList sized to its count.
      int dspSize = in.readInt();
      analogChannelSettings = new ArrayList(dspSize);
      for (int i=0; i<dspSize; i++)
         analogChannelSettings.add((AnalogChannelSettings)in.readObject());
      
      int isdnSize = in.readInt();
      isdnChannelSettings = new ArrayList(isdnSize);
      for (int i=0; i<isdnSize; i++)
         isdnChannelSettings.add((ChannelSettings)in.readObject());
      
      int snifferSize = in.readInt();
      voipChannelSettings = new ArrayList(snifferSize);
      for (int i=0; i<snifferSize; i++)
         voipChannelSettings.add((ChannelSettings)in.readObject());
   }
  
}
