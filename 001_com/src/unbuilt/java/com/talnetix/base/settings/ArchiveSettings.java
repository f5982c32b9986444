/*
 * Holds archive destination settings: a device type, a network share type, and the share's path,
 * user name and password. Both types are stored as int indexes that the setters check against the
 * types arrays of ArchiveDeviceType and NetworkShareType, and toString uses the same indexes to
 * look up their names. The password is encrypted on every set and decrypted on every get, so the
 * field itself holds only encrypted text, including when the object is serialized.
 */
package com.talnetix.base.settings;

import com.talnetix.base.util.SimpleStringEncrypter;

import java.io.Serializable;

public class ArchiveSettings implements Serializable{
  
  private static final long serialVersionUID = 3000731995965775102L;
  
  private int deviceType;
  private int nsType;
  private String  nsPath;
  private String  nsUserName;
  private String  nsPassword;
  
  public ArchiveSettings(ArchiveDeviceType deviceType,NetworkShareType nsType,String nsPath,String nsUserName,String nsPassword){
    setDeviceType(deviceType.getType());
    setNsType(nsType.getType());
    setNsPath(nsPath);
    setNsUserName(nsUserName);
    setNsPassword(nsPassword);
  }

  /**
   * Copies through the public getters and setters, so the password is decrypted by getNsPassword
   * and encrypted again by setNsPassword. The new String calls cannot meet null, because the
   * setters replace null with an empty string.
   */
  public ArchiveSettings(ArchiveSettings s){
    setDeviceType(s.getDeviceType());
    setNsType(s.getNsType());
    setNsPath(new String(s.getNsPath()));
    setNsUserName(new String(s.getNsUserName()));
    setNsPassword(new String(s.getNsPassword()));
  }
  
  public ArchiveSettings(){ // Default Constructor
    setDeviceType(ArchiveDeviceType.CD.getType()); // Default device type - CD
    setNsType(NetworkShareType.WIN.getType()); // Default network share type
    setNsPath(new String("")); // Default network share path -  ""
    setNsUserName(new String("")); // Default network share user name - ""
    setNsPassword(new String("")); // Default network share password - ""
  }
  
  
  public int getDeviceType(){
    return this.deviceType;
  }
  
  public int getNsType(){
    return this.nsType;
  }
  
  public String getNsPath(){
    return this.nsPath;
  }

  public String getNsUserName(){
    return this.nsUserName;
    }

  public String getNsPassword(){
    return SimpleStringEncrypter.getInstance().decrypt(this.nsPassword);
    }

  // Setters  
  public void setDeviceType(int deviceType){
    // With n entries in the types array, the accepted values are 0 to n-1; anything else throws
    // before the field changes.
    if(deviceType < 0 || deviceType >= ArchiveDeviceType.types.length) 
      throw new IllegalArgumentException ("Invalid archive device type "+deviceType);
    this.deviceType=deviceType;
  }

  public void setNsType(int nsType){
    if(nsType < 0 || nsType >= NetworkShareType.types.length) 
      throw new IllegalArgumentException ("Invalid network share type "+nsType);
    this.nsType=nsType;
  }

  public void setNsPath(String networkShare){
    // Null and whitespace-only values both become the empty string, so getNsPath never returns
    // null; any other value is stored untrimmed.
    if(networkShare == null || "".compareTo(networkShare.trim())==0)
      nsPath="";
    else
      nsPath=networkShare;
  }

  public void setNsUserName(String networkShareUserName){
    if(networkShareUserName == null || "".compareTo(networkShareUserName.trim())==0)
      nsUserName="";
    else
      nsUserName=networkShareUserName;
  }

  public void setNsPassword(String networkSharePassword){
    // A blank password is stored as the encryption of an empty string, so getNsPassword later
    // returns an empty string rather than null.
    if(networkSharePassword == null || "".compareTo(networkSharePassword.trim())==0)
      nsPassword=SimpleStringEncrypter.getInstance().encrypt("");
    else
      nsPassword=SimpleStringEncrypter.getInstance().encrypt(networkSharePassword);
  }

  public String toString(){
    StringBuffer str=new StringBuffer();
    str.append("\ndeviceType=");
    // The stored int is used directly as an array index; the setter checks keep it within bounds.
    str.append(ArchiveDeviceType.types[this.deviceType].toString());
    str.append("\nnsType=");
    str.append(NetworkShareType.types[this.nsType].toString());
    str.append("\nnsPath=");
    str.append(getNsPath());
    str.append("\nnsUserName=");
    str.append(getNsUserName());
    str.append("\nnsPassword=");
    str.append(getNsPassword());
    
    return str.toString();
  }

}
