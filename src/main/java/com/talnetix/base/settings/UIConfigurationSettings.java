package com.talnetix.base.settings;

import com.talnetix.base.util.SimpleStringEncrypter;

import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This encapsulates all the settings for the system
 */
public class UIConfigurationSettings
	implements Serializable
{
	private String lastUser;
	private Vector userProfiles;
	private String localIPAddress;
	private int managerBasePort;
	
	public static final int DEFAULT_MANAGER_BASE_PORT = 10001;
	
	/**
	* Create empty UIConfigurationSettings object.
	*/
	public UIConfigurationSettings()
	{
		super();
		logger.debug("Create new UIConfigurationSettings");

		userProfiles = new Vector();
		localIPAddress = null;
		managerBasePort =  DEFAULT_MANAGER_BASE_PORT;
		setUserProfile(new UserProfile());
	}
	
	/**
	 * Copy constructor
	 * 
	 * @param org
	 */
	public UIConfigurationSettings(UIConfigurationSettings org) {
		super();
		this.managerBasePort = org.managerBasePort;
		if(org.lastUser != null) {
			this.lastUser = new String(org.lastUser);
		}
		if(org.localIPAddress != null) {
			this.localIPAddress = new String(org.localIPAddress);
		}
		this.userProfiles = new Vector(org.userProfiles.size());		
		for(int i=0; i<org.userProfiles.size(); ++i) {
			this.userProfiles.add(new UserProfile((UserProfile)org.userProfiles.get(i)));
		}
		
	}
	
	/**
	 * Get the number of user profiles
	 */
	public int getNumberOfUsers()
	{
		return userProfiles.size();
	}
	/**
	 * Get the number of user profiles that are Administrator Users
	 */
	public int getNumberAdminUsers()
	{
		int adminUsers = 0;
		for(int i = 0 ; i < userProfiles.size() ; i++ )
		{
			UserProfile profile = (UserProfile)userProfiles.elementAt(i);
			if (profile.isAdminUser())
				adminUsers++;
		}
		return adminUsers;
	}

	/**
	 * Remove the user profile at the specified index
	 *
	 * @param index index
	 */	
	public void removeUserProfile(int index)
	{
		userProfiles.remove(index);
	}
	
	/**
	 * Get an array of UserProfile objects corresponding to the records found.
	 *
	 * @return array of UserProfile objects.
	 */
	public UserProfile[] getUserProfiles()
	{
		UserProfile[] retProfiles = new UserProfile[userProfiles.size()];

		if (userProfiles.size() > 0)
		{
			userProfiles.copyInto(retProfiles);	
		}

		return retProfiles;
	}

	/**
	 * Set the user profiles
	 *
	 * @param newProfiles array of user profiles.
	 */
	public void setUserProfiles(UserProfile[] newProfiles)
	{
		logger.debug("Set user profiles " + newProfiles.length);
		userProfiles = new Vector(newProfiles.length);	

		for (int i = 0 ; i < newProfiles.length ; i++ )
		{
			userProfiles.addElement(newProfiles[i]);
		}
	}

	/**
	 * Get the user profile at the specified index
	 *
	 * @param i index
	 */
	public UserProfile getUserProfile(int i)
	{
		return (UserProfile)userProfiles.elementAt(i);
	}

	/**
	 * Get the user profile for to the specified user name
	 *
	 * @param userName the user name
	 */
	public UserProfile getUserProfile(String userName)
	{
		for (int i = 0 ; i < userProfiles.size() ; i++)
		{
			UserProfile up = (UserProfile)userProfiles.get(i);
			if (up.getUserName().equals(userName))
				return up;
		}
		
		return null;
	}

	/**
	 * Set the user profile to the specified profile. This method uses the
	 * user name in the profile to determine which profile to update. The last
	 * updated profile is set as the last used profile.
	 *
	 * @param profile the profile to update
	 */
	public void setUserProfile(UserProfile profile)
	{
		logger.debug("Set user profile " + profile.getUserName());
		for (int i = 0 ; i < userProfiles.size() ; i++)
		{
			UserProfile up = (UserProfile)userProfiles.get(i);
			if (up.getUserName().equals(profile.getUserName()))
			{
				userProfiles.setElementAt(profile,i);
				lastUser = up.getUserName();
			}
		}
	}

	/**
	 * Add the user profile to the list of profiles. This method replaces the
	 * last used profile.
	 *
	 * @param profile to add
	 */
	public void addUserProfile(UserProfile profile)
	{
		logger.debug("Add new user profile " + profile.getUserName());
		userProfiles.add(profile);
		lastUser = profile.getUserName();
	}

	/**
	 * Approve a login
	 *
	 * @param userName the user name
	 * @param password the password
	 */
	public boolean approveUser(String userName, String password)
	{
		UserProfile user = getUserProfile(userName);
		if (user == null)
			return false;

     	// Encrypt the password
     	if (user.getPassword().equals(SimpleStringEncrypter.getInstance().encrypt(password)))
     	{
	   	 	return true;	
	    }

	    return false;
	}

	/**
	 * Get the last user
	 */
	public String getLastUser()
	{
		return lastUser;
	}

	/**
	 * Set the last user
	 */
	public void setLastUser(String name)
	{
		lastUser = name;
	}
	
	/**
	 * Get the local IP address of the host
	 */
	public String getLocalIPAddress()
	{
		return localIPAddress;
	}
	
	/**
	 * Set the local IP address
	 */
	public void setLocalIPAddress(String localIPAddress)
	{
		this.localIPAddress = localIPAddress;
	}

	/**
	 * is this the first time the settings are loaded
	 */
	public boolean isFirstTimeLoading()
	{
		return lastUser == null;
	}

	/**
	 * getter for manager base port number
	 * 
	 * @return int manager base port number
	 */
	public int getManagerBasePort() {
		return managerBasePort;
	}

	/**
	 * setter for manager base port number
	 * 
	 * @param managerBasePort port number
	 */
	public void setManagerBasePort(int managerBasePort) {
		this.managerBasePort = managerBasePort;
	}
	
	/**
	 * Method toString
	 *
	 * @return String
	 *
	 */
	public String toString() 
	{
		StringBuffer buf = new StringBuffer();
		buf.append("UIConfigurationSettings : ");
	
		for(int i = 0; i < userProfiles.size() ; i++)
		{
			UserProfile up = (UserProfile)userProfiles.get(i);
			if (up!= null)
			{
				buf.append("\nUser " + i + " *** " + up.toString());
			}
		}	
		return buf.toString();	
	}	
	
	
	
	public static void main(String[] args) {
		UIConfigurationSettings uc = RemoteUIDB.getInstance().getUIConfigurationSettings();
		System.out.println(uc.toString());
	}

	private static Logger logger =
		Logger.getLogger("com.talnetix.base.settings");
}
