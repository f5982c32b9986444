/*
 * Keeps one shared copy of the UI display settings and the UI configuration settings. Each is
 * loaded through the inherited loadSettings when the instance is built, with a default object used
 * if that load throws IOException. Each setter replaces the held object, persists it with
 * writeSettings and then tells every registered SettingsListener which of the two changed. Callers
 * reach the instance through getInstance, and restartSingleton swaps in a freshly loaded one.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RemoteUIDB extends SettingsDB
{
  /**
   * Codes passed to notifyListeners to choose which listener callback fires.
   */
  private static final int ST_DISPLAY_SETTINGS = 1;
  private static final int ST_CONFIGURATION_SETTINGS = 2;
  private static Logger logger = Logger.getLogger("com.talnetix.base.settings"); // NOI18N

  private UIConfigurationSettings configurationSettings;
  private UIDisplaySettings       displaySettings;
  /**
   * Listeners are held per instance, so after restartSingleton the new instance starts with an
   * empty list and earlier registrations no longer receive events.
   */
  private Vector                  listeners = new Vector();
  /**
   * Built during class initialization, so both settings objects are loaded the first time the
   * class is used.
   */
  private static RemoteUIDB       sInstance = new RemoteUIDB();

  public static RemoteUIDB getInstance()
  {
    return sInstance;
  }

  public void addListener(SettingsListener aListener)
  {
    listeners.add(aListener);
  }

  private RemoteUIDB()
  {
    try
    {
      // The xml directory under the temporary path is created before either settings object is
      // loaded.
      String fullPathName = FileMgr.getTemporaryPath() + File.separator + "xml";
      FileMgr.makeDirs(fullPathName);

      System.out.println("### RemoteUIDB - Loading UI display DB ...");
      displaySettings =
          (UIDisplaySettings)loadSettings("UIDisplaySettings",UIDisplaySettings.class);
    }
    catch (IOException e)
    {
      System.out.println("### RemoteUIDB - Using DEFAULT UI display settings...");
      displaySettings = new UIDisplaySettings();
    }

    // A separate try block means a failed display load does not stop the configuration load, and
    // each one falls back to its default independently.
    try
    {
        System.out.println("### RemoteUIDB - Loading UI configuration DB...");
        configurationSettings = 
           (UIConfigurationSettings)loadSettings("UIConfigurationSettings",UIConfigurationSettings.class);
    }
    catch (IOException e)
    {
        System.out.println("### RemoteUIDB - Using DEFAULT UI configuration settings...");
        e.printStackTrace();
        configurationSettings = new UIConfigurationSettings();
    }
  } 

  private void notifyListeners(int settingChanged)
  {
     Iterator iter = listeners.iterator();
     while(iter.hasNext())
     {
       SettingsListener listener = (SettingsListener)iter.next();
       // Codes other than the two constants fire nothing.
       switch(settingChanged)
       {
         case ST_DISPLAY_SETTINGS:
           listener.UIDisplaySettingsChanged();
           break;
         case ST_CONFIGURATION_SETTINGS:
           listener.UIConfigurationSettingsChanged();
           break;
       }
     }
  }

  public UIDisplaySettings getUIDisplaySettings()
  {
    return displaySettings;
  }

  public UIConfigurationSettings getUIConfigurationSettings()
  {
    return configurationSettings;
  }

  public void setUIDisplaySettings(UIDisplaySettings displaySettings)
  {
    this.displaySettings = displaySettings;
    writeSettings("UIDisplaySettings", displaySettings);
    notifyListeners(ST_DISPLAY_SETTINGS);
  }

  public void setUIConfigurationSettings(
       UIConfigurationSettings configuration)
  {
    this.configurationSettings = configuration;
    // If reading user profile 0 or its TR profile 0 throws, the exception leaves this method after
    // the field has been replaced but before anything is written or any listener is told.
    debugSettings(configuration);
    writeSettings("UIConfigurationSettings", configurationSettings);

    notifyListeners(ST_CONFIGURATION_SETTINGS);
  }

  void restartSingleton()
  {
    sInstance = new RemoteUIDB();
  }
  
  void removeFiles()
  {
      // Both names are relative, so the files resolve against the process working directory, and
      // the delete results are ignored.
      File file = new File("UIDisplaylSettings.xml");
      file.delete();
      file = new File("UIConfigurationSettings.xml");
      file.delete();
  }

  private void debugSettings(UIConfigurationSettings settings)
  {
    UserProfile u1 = settings.getUserProfile(0);
    u1.getTRProfile(0);
  }
  
  public static void main(String[] args)
  {
      RemoteUIDB settings = RemoteUIDB.getInstance();
      TestSettingsListener listener = new TestSettingsListener();

      settings.addListener( listener );

      UIConfigurationSettings uiSettings = settings.getUIConfigurationSettings();
    
      UserProfile u1 = uiSettings.getUserProfile(0);
      TRProfile trProf = u1.getTRProfile(0);
      System.out.println("TRProf: " + trProf.getAuthorizedExtensions().toString());
  }
}
