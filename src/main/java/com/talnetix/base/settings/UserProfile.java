package com.talnetix.base.settings;

import com.talnetix.tech.util.Environment;
import com.talnetix.base.util.SimpleStringEncrypter;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Vector;

public class UserProfile
	implements Serializable
{
	/**
	 * Constants for default user profile settings
	 */
	public static final String DEFAULT_USER = "";
	public static final String DEFAULT_PASSWORD = "";
	public static final String DEFAULT_LANGUAGE = "English";
	public static final String DEFAULT_RESOURCE_CD = null;
	public static final int DEFAULT_PLAYBACK_PORT = 10001;
	public static final int DEFAULT_MONITOR_PORT = 10002;
	public static final int DEFAULT_DIALUP_MONITOR_PORT = 10003;
	public static final int DEFAULT_DIALUP_PLAYBACK_PORT = 10004;

	// User name
	private String userName;

	// Password
	private String password;

	// Language
	private String language;

	// Vector of TRProfile objects
	private Vector trProfiles;

	// List of resource paths
	private Vector resourcePathList;

	// Network Archive List
	private Vector networkArchiveList;
	
	// CD drive
	private String resourceCD; 

	// Column Preferences
	private BitSet columnPreferences;
	private String columnPrefsStr;

	// Last Selected Monitor Port
	private int monitorPort;

	// for dialup lines (ports will differ from local)
	private int dialupMonitorPort;

	// Last Selected Playback Port
	private int playbackPort;

	// for dialup lines (ports will differ from local)
	private int dialupPlaybackPort;

	// Next ID for TRProfiles. ID for each TRProfile must be unique within 
	// user.
	private int nextTRProfileID;
	
	// Admin user
	boolean adminUser;

	boolean allowMonitor;
	boolean allowPlay;
	boolean allowConfigure;
	boolean allowLogView;

	// Default Constructor
	public UserProfile()
	{
		this(DEFAULT_USER, SimpleStringEncrypter.getInstance().encrypt(DEFAULT_PASSWORD),
			DEFAULT_LANGUAGE, DEFAULT_RESOURCE_CD, false);
	}

	/**
	 * Constructor
	 */
	public UserProfile(String userName, String password)
	{
		this(userName, password, DEFAULT_LANGUAGE, DEFAULT_RESOURCE_CD,false);
	}

	/**
	 * Constructor
	 *
	 * @param userName
	 * @param password
	 * @param language
	 */
	public UserProfile(String userName, String password, String language)
	{
		this(userName, password, language, DEFAULT_RESOURCE_CD, false);
	}

	/**
	 * Constructor
	 *
	 * @param userName
	 * @param password
	 * @param language
	 * @param resourceCD
	 * @param adminUser
	 */
	public UserProfile(String userName, String password, String language, String resourceCD,
		boolean adminUser)
	{
		this.setUserName(userName);
		this.setPassword(password);
		this.setLanguage(language);
		this.trProfiles = new Vector();
		this.resourcePathList = new Vector();
		this.networkArchiveList = new Vector();
		this.setResourceCD(resourceCD);
		this.columnPreferences = new BitSet(20) ;
		
		//Set the columns ...
		for (int i = 0 ; i <  columnPreferences.size() ; i++)
		{	
			columnPreferences.set(i, false);
		}
		
		//Set the default columns to true as first time
		columnPreferences.set(0, true);
		columnPreferences.set(1, true);
		columnPreferences.set(8, true);  
		
		//Make those columns always visible to true as first time	
		columnPreferences.set(14, true);
		columnPreferences.set(15, true);
		columnPreferences.set(9, true);
		columnPreferences.set(11, true);
		
		this.columnPrefsStr = this.columnPreferences.toString() ;
		this.monitorPort = DEFAULT_MONITOR_PORT;
		this.dialupMonitorPort = DEFAULT_DIALUP_MONITOR_PORT;
		this.playbackPort = DEFAULT_PLAYBACK_PORT;
		this.dialupPlaybackPort = DEFAULT_DIALUP_PLAYBACK_PORT;
		this.nextTRProfileID = 0;
	    this.setAdminUser(adminUser);
	    
		if (isAdminUser())
		{
			allowMonitor = true;
			allowPlay = true;
			allowConfigure = true;
			allowLogView = true;
		}
		else
		{
			allowMonitor = false;
			allowPlay = false;
			allowConfigure = false;
			allowLogView = false;
		}
	}

	/**
	 * Copy constructor
	 * 
	 * @param p
	 */
	public UserProfile(UserProfile p) {
		super();

		if(p.userName != null) {
			this.userName = new String(p.userName);
		}
		if(p.password != null) {
			this.password = new String(p.password);
		}
		if(p.language != null) {
			this.language = new String(p.language);
		}
		this.trProfiles = new Vector(p.trProfiles.size());
		for(int i=0; i<p.trProfiles.size(); ++i) {
			this.trProfiles.add(new TRProfile((TRProfile)p.trProfiles.get(i)));
		}		
		this.resourcePathList = new Vector(p.resourcePathList.size());
		for(int i=0; i< p.resourcePathList.size(); ++i) {
			this.resourcePathList.add((String)p.resourcePathList.get(i));
		}
		this.networkArchiveList = new Vector(p.networkArchiveList.size());
		for(int i =0; i< p.networkArchiveList.size(); ++i) {
			ArchiveSettings archive = 
				new ArchiveSettings((ArchiveSettings) p.networkArchiveList.get(i));
			this.networkArchiveList.add(archive);
		}
		if(p.resourceCD != null) {
			this.resourceCD = new String(p.resourceCD);
		}
		this.columnPreferences = (BitSet) p.columnPreferences.clone();
		if(p.columnPrefsStr != null) {
			this.columnPrefsStr = new String(p.columnPrefsStr);
		}
		this.monitorPort = p.monitorPort;
		this.dialupMonitorPort = p.dialupMonitorPort;
		this.playbackPort = p.playbackPort;
		this.dialupPlaybackPort = p.dialupPlaybackPort;
		this.nextTRProfileID = p.nextTRProfileID;
		this.adminUser = p.adminUser;
		this.allowMonitor = p.allowMonitor;
		this.allowPlay = p.allowPlay;
		this.allowConfigure = p.allowConfigure;
		this.allowLogView = p.allowLogView;
	}

	/**
	 * Get the TRProfile with the specified array position
	 *
	 * @param i the position in the array
	 */
	public TRProfile getTRProfile(int i)
	{
		if (trProfiles.size() >= 1)
		{
			return (TRProfile) trProfiles.elementAt(i);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Get the index of the specified TRProfile instance
	 * 
	 * @param profile the profile to find
	 */
	public int getTRProfileNumber(TRProfile profile)
	{
		if (profile == null)
		{
			return -1;
		}
		
		
		for (int i = 0 ; i < trProfiles.size() ; i++)
		{
			if (trProfiles.get(i) == profile)
			{
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Get the TRProfile with the specified description
	 *
	 * @param description the description of the TRProfile to search for.
	 */
	public TRProfile getTRProfile(String description)
	{
		for (int i = 0 ; i < trProfiles.size() ; i++)
		{
			TRProfile profile = (TRProfile)trProfiles.get(i);
			if (profile.getDescription().equalsIgnoreCase(description))
				return profile;
		}
		
		return null;
	}

	/**
	 * Get the TRProfile with the specified id
	 *
	 * @param id the id of the TRProfile to search for
	 */
	public TRProfile getTRProfileByID(int id)
	{
		for (int i = 0 ; i < trProfiles.size() ; i++)
		{
			TRProfile profile = (TRProfile)trProfiles.get(i);
			if (profile.getProfileID() == id)
				return profile;
		}
		
		return null;
	}

	/**
	 * Get the TRProfile with the specified recorder id.
	 */
	public TRProfile getTRProfileByRecID(int recID)
	{
		for (int i = 0; i < trProfiles.size() ; i++)
		{
			TRProfile profile = (TRProfile)trProfiles.get(i);

	   		if (profile.getRecorderID() == recID)
	   			return profile;
	   	}

		return null;
	}

	/**
	 * Get an array of TRProfile objects corresponding to the records found.
	 *
	 * @return array of TRProfile objects.
	 */
	public TRProfile[] getTRProfiles()
	{
		TRProfile[] retTRProfiles = new TRProfile[trProfiles.size()];

		if (trProfiles.size() > 0)
		{
			trProfiles.copyInto(retTRProfiles);	
		}

		return retTRProfiles;
	}

	/**
	 * Get an array of string for the TRProfiles that are associated with
	 * a physical dialup line.
	 */
	public String[] getTRDialupDescriptions()
	{
		TRProfile profile = null;
		Vector descriptions = new Vector();
        
		for (int i = 0 ; i < trProfiles.size() ; i++)
		{
			profile = (TRProfile)trProfiles.get(i);
	
			if (profile.isDialup())
			{
				descriptions.add(profile.getDescription());	
        	}
		}
		
		String[] strings = new String[descriptions.size()];
		descriptions.copyInto(strings);
		
		return strings;		
	}

	/**
	 * Get an array of TRProfile objects corresponding to the dialup VRoutes
	 * that are cascaded to the specific containing TRProfile.
	 *
	 * @param hostid the host trprofile id
	 */
	public TRProfile[] getCascadeTRsForDialHost(int hostid)
	{
		Vector profiles = new Vector();
        
		TRProfile profile = null;
          
		for (int i = 0 ; i < trProfiles.size() ; i++)
		{
			profile = (TRProfile)trProfiles.get(i);
	
			if (profile.isCascaded() &&
				profile.getCascadeHostID() == hostid)
			{
				profiles.add(profile);	
        	}
		}
		
		TRProfile[] cascades = new TRProfile[profiles.size()];
		profiles.copyInto(cascades);	
		
		return cascades;
	}

	/**
	 * Get an array of TRProfile objects corresponding to the dialup VRoutes.
	 */
	public TRProfile[] getDialupTRs()
	{
		TRProfile profile = null;
		Vector dialups = new Vector();

		for (int i = 0 ; i < trProfiles.size() ; i++)
		{
			profile = (TRProfile)trProfiles.get(i);
	
			if (profile.isDialup())
			{
				dialups.add(profile);	
        	}
		}
		
		TRProfile[] dialProfiles = new TRProfile[dialups.size()];
		dialups.copyInto(dialProfiles);

		return dialProfiles;
	}

	/**
	 * Get the list of resource paths
	 */
	public Vector getResourcePathsList()
	{
		return (Vector)resourcePathList.clone();
	}

	/**
	 * Set the list of resource paths
	 */
	public void setResourcePathsList(String[] list)
	{
		resourcePathList = new Vector(list.length);
		for (int i = 0 ; i < list.length ; i ++ )
		{
			resourcePathList.add(list[i]);
		}
	}

	/**
	 * Set the list of resource paths
	 */
	public void setResourcePathsList(Vector list)
	{
		resourcePathList = null;
		resourcePathList = (Vector)list.clone();
	}

	/**
	 * Get the network archive list
	 */
	public Vector getNetworkArchiveList()
	{
		return (Vector)networkArchiveList.clone();
	}

	/**
	 * Set the network archive list
	 */
	public void setNetworkArchiveList(Vector archiveList)
	{
		networkArchiveList = null;
		networkArchiveList = (Vector)archiveList.clone();
	}

	/**
	 * Set the network archive list
	 */
	public void setNetworkArchiveList(ArchiveSettings[] archiveSettings)
	{
		networkArchiveList.clear();
		for (int i = 0 ; i < archiveSettings.length ; i++ )
		{
			networkArchiveList.add(new ArchiveSettings(archiveSettings[i]));
		}
	}

	/**
	 * Get the TRProfiles vector
	 */
	public Vector getTRProfilesVector()
	{
		return trProfiles;
	}

	/**
	 * Set the TRProfiles
	 *
	 * @param newProfiles an array of TRProfile objects to set
	 */
	public void setTRProfiles(TRProfile[] newProfiles)
	{
		trProfiles = new Vector(newProfiles.length);

		for (int i = 0 ; i < newProfiles.length ; i++ )
		{
			this.trProfiles.addElement(newProfiles[i]);
		}
	}

	/**
	 * Add a new TRProfile to the trunk profile list
	 *
	 * @param profile the profile to add
	 */
	public void addTRProfile(TRProfile profile)
	{
		if (profile.isCascaded())
		{
			int hostIndex = 0;
			for (int i = 0 ; i < trProfiles.size() ; i++)
			{
				if (profile.getCascadeHostID() == ((TRProfile)trProfiles.get(i)).getProfileID())
				{
					hostIndex = i;
				}
			}
			
			trProfiles.insertElementAt(profile, hostIndex+1);
		}
		else
		{
			trProfiles.add(profile);
		}
	}

	/**
	 * Delete a TRProfile with the provided index
	 *
	 * @param index of the profile to delete
	 */
	public void deleteTRProfile(int index)
	{
		trProfiles.removeElementAt(index);
	}

	/**
	 * Get the password
	 */
	public String getPassword()
	{
		return password;
	}
	/**
	 * Set the password
	 *
	 * @param aPassword the password
	 */
	public void setPassword(String aPassword)
	{
		password = aPassword;
	}
	/**
	 * Get the user name
	 */
	public String getUserName()
	{
		return userName;
	}
	/**
	 * Set the user name
	 *
	 * @param aName the user name
	 */
	public void setUserName(String aName)
	{
		userName = aName;
	}
	/**
	 * Set the language
	 */
	public void setLanguage(String language)
	{
		this.language = language;
	}
	/**
	 * Get the language
	 */
	public String getLanguage()
	{
		return language;
	}

	/**
	 * toString of profile
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append("\nName : ");
		buf.append(this.userName);
		buf.append("\nPassword : ");
		buf.append(this.password);
		buf.append("\nLanguage: ");
		buf.append(this.language);
		buf.append("\nDate format: ");
		buf.append("\n");
		for(int i = 0 ; i < trProfiles.size() ; i++)
		{
			buf.append(((TRProfile)trProfiles.get(i)).toString()) ;
			buf.append(" ") ; 
		}
  
		buf.append("\n---------------------------");
		
		return buf.toString();
	}

	/**
	 * Find the cd drive
	 */
	public String findCDDrive() {
		if(resourceCD == null)
		{	
		    System.out.println("Read CD Drive from property file" +Environment.getInstance().getProperty("cd_drive", "D:").substring(0, 2));
         	return Environment.getInstance().getProperty("cd_drive", "D:").substring(0, 2);		    	
		}
		else
		{
	     	return resourceCD;
		}
	}

	/**
	 * Get the resource CD
	 */
	public String getResourceCD()
	{
		return resourceCD; 
	}

	/**
	 * Set the resource CD
	 */
	public void setResourceCD(String resourceCD)
	{
		this.resourceCD = resourceCD; 
	}

	/**
	 * Get the column preferences
	 */
	public BitSet getColumnPreferences()
	{
		BitSet bits = new BitSet(10);
		bits.clear();
		
		String prefs = columnPrefsStr.replaceAll("\\{","");
		String noBraces = prefs.replaceAll("\\}","");
		String[] parts =noBraces.split(","); 
		
		for (int i = 0 ; i < parts.length ; i++)
		{
			String part = parts[i].trim();
			
			if (!part.equals("")) 	// skip empty elements
				bits.set(Integer.parseInt(part));
		}
		
		return bits ;
	}

	/**
	 * Set the column preferences
	 */
	public void setColumnPreferences(BitSet set)
	{
		columnPreferences = set;
		
		//Write the columnPrefs String as well
		columnPrefsStr = set.toString() ;		
	}

	/**
	 * Accessors for the column preferences string
	 */
	public String getDummy()		{	return columnPrefsStr;	}
	public void setDummy( String dummy )	{	columnPrefsStr = dummy;	}

	/**
	 * Get the monitor port
	 */
	public int getMonitorPort()
	{
		return monitorPort;
	}

	/**
	 * Set the monitor port
	 */
	public void setMonitorPort(int port)
	{
		monitorPort = port;
	}

	/**
	 * Get the Dialup monitor port
	 */
	public int getDialupMonitorPort()
	{
		return dialupMonitorPort;
	}

	/**
	 * Set the dialup monitor port
	 */
	public void setDialupMonitorPort(int port)
	{
		dialupMonitorPort = port;
	}

	/**
	 * Get the Dialup playback port
	 */
	public int getDialupPlaybackPort()
	{
		return dialupPlaybackPort;
	}

	/**
	 * Get the playback port
	 */
	public int getPlaybackPort()
	{
		return playbackPort;
	}

	/**
	 * Set the dialup playback port
	 */
	public void setDialupPlaybackPort(int port)
	{
		dialupPlaybackPort = port;
	}

	/**
	 * set the playback port
	 */
	public void setPlaybackPort(int port)
	{
		playbackPort = port;
	}

	
	public int getNextTRProfileID()
	{
		return nextTRProfileID;	
	}

	public int getAndIncNextTRProfileID()
	{
		return nextTRProfileID++;	
	}

	public void setNextTRProfileID(int i )
	{
		this.nextTRProfileID = i;	
	} 
	
	/**
	 * @return Returns the trProfiles.
	 */
	public Vector getTrProfiles() {
		return trProfiles;
	}
	/**
	 * @param trProfiles The trProfiles to set.
	 */
	public void setTrProfiles(Vector trProfiles) {
		this.trProfiles = trProfiles;
	}
	
	/**
	 * @return Returns the resourcePathList.
	 */
	public Vector getResourcePathList() {
		return resourcePathList;
	}
	/**
	 * @param resourcePathList The resourcePathList to set.
	 */
	public void setResourcePathList(Vector resourcePathList) {
		this.resourcePathList = resourcePathList;
	}
	/**
	 * @return Returns the columnPrefsStr.
	 */
	public String getColumnPrefsStr() {
		return columnPrefsStr;
	}
	/**
	 * @param columnPrefsStr The columnPrefsStr to set.
	 */
	public void setColumnPrefsStr(String columnPrefsStr) {
		this.columnPrefsStr = columnPrefsStr;
	}
	/**
	 * @return Returns the adminUser.
	 */
	public boolean isAdminUser() {
		return adminUser;
	}
	/**
	 * @param adminUser The adminUser to set.
	 */
	public void setAdminUser(boolean adminUser) {
		this.adminUser = adminUser;
	}
	/**
	 * @return Returns the allowConfigure.
	 */
	public boolean isAllowConfigure() {
		return allowConfigure;
	}
	/**
	 * @param allowConfigure The allowConfigure to set.
	 */
	public void setAllowConfigure(boolean allowConfigure) {
		this.allowConfigure = allowConfigure;
	}
	/**
	 * @return Returns the allowLogView.
	 */
	public boolean isAllowLogView() {
		return allowLogView;
	}
	/**
	 * @param allowLogView The allowLogView to set.
	 */
	public void setAllowLogView(boolean allowLogView) {
		this.allowLogView = allowLogView;
	}
	/**
	 * @return Returns the allowMonitor.
	 */
	public boolean isAllowMonitor() {
		return allowMonitor;
	}
	/**
	 * @param allowMonitor The allowMonitor to set.
	 */
	public void setAllowMonitor(boolean allowMonitor) {
		this.allowMonitor = allowMonitor;
	}
	/**
	 * @return Returns the allowPlay.
	 */
	public boolean isAllowPlay() {
		return allowPlay;
	}
	/**
	 * @param allowPlay The allowPlay to set.
	 */
	public void setAllowPlay(boolean allowPlay) {
		this.allowPlay = allowPlay;
	}
}
