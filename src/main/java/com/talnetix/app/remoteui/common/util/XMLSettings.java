/*
 * Static pass-through accessors that read and store settings objects on two shared singletons. UI
 * display and UI configuration settings go to the RemoteUIDB instance. Line, manual and automatic
 * archive, network, general and time/date settings go to the EmbeddedDB instance. Each get/save
 * pair only delegates, so persistence, copying and null handling are whatever those singleton
 * classes do.
 */
package com.talnetix.app.remoteui.common.util;

import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.OBSOLETELineConfiguration;
import com.talnetix.base.settings.OBSOLETENetworkSettings;
import com.talnetix.base.settings.RemoteUIDB;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UIDisplaySettings;

/**
 * This class will be used to provide convenience functions for loading and saving settings.

 */

public class XMLSettings
{
  /**
   * Both singletons are fetched once, when this class is initialized. The fields are public and
   * non-final, so any code can reassign them and thereby redirect every accessor below.
   */
  public static RemoteUIDB gui = RemoteUIDB.getInstance();
  public static EmbeddedDB embed = EmbeddedDB.getInstance();
  
  /** Creates a new instance of XMLSettings */
  public XMLSettings()
  {
  }
  
  public static UIDisplaySettings getDisplaySettings()
  {
	return gui.getUIDisplaySettings();
  }
  
  /**
   * Each save method hands its argument straight to the matching setter without any check, so a
   * null argument reaches the singleton unchanged.
   */
  public static void saveDisplaySettings(UIDisplaySettings options)
  {
	  gui.setUIDisplaySettings(options);
  }
  
  public static UIConfigurationSettings getConfigurationSettings()
  {
	  return gui.getUIConfigurationSettings();
  }
  
  public static void saveConfigurationSettings(UIConfigurationSettings options)
  {
	  gui.setUIConfigurationSettings(options);
  }
  
  public static OBSOLETELineConfiguration getLineConfiguration()
  {
	  return embed.getLineConfiguration();
  }
  
  public static void saveLineConfiguration(OBSOLETELineConfiguration lc)
  {
	  embed.setLineConfiguration(lc);
  }
 
  public static ManualArchiveSettings getManualArchiveSettings()
  {
	  return embed.getManualArchiveSettings();
  }
  
  public static void saveManualArchiveSettings(ManualArchiveSettings as)
  {  
	  embed.setManualArchiveSettings(as);
  }
  
  public static void saveAutoArchiveSettings(AutoArchiveSettings as)
  {  
	  embed.setAutoArchiveSettings(as);
  }
  
  public static AutoArchiveSettings getAutoArchiveSettings()
  {	
	 return embed.getAutoArchiveSettings();
  }
  
  public static OBSOLETENetworkSettings getNetworkSettings(){
	  
	  // Only this getter writes to standard output; every other accessor here is silent.
	  System.out.println("Load network settings...");
	  return embed.getNetworkSettings();
	  
  }
  
  public static void saveNetworkSettings(OBSOLETENetworkSettings ns){
	  embed.setNetworkSettings(ns);
  }
  public static GeneralSettings getGeneralSettings(){
	  return embed.getGeneralSettings();
}
  public static void saveGeneralSettings(GeneralSettings ns){
	  embed.setGeneralSettings(ns);
 }
  public static TimeDateSettings getTimeDateSettings(){
	  return embed.getTimeDateSettings();
}
  
  public static void saveTimeDateSettings(TimeDateSettings ns){
	  embed.setTimeDateSettings(ns);
 }
  
}
