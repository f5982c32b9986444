package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This class describes a network interface and service mappings to this interface.
 */
public class InetInterface implements Serializable {


  private static final long serialVersionUID = -2534318767549627674L;
  private static final String PERIOD = "."; //$NON-NLS-1$

  private String name;
  private String hardwareAddress;
  private String ipAddress;
  private String netmask;
  private String network;
  private String vlanId;
  private String description;
  private String oldIpAddress;

    
//services mappings
  private boolean usedByRmi;
  private boolean usedBySnmpAgent;
  private boolean usedByLocalSniffer;   //use this interface to sniff
  private boolean usedByRemoteSniffer;  //use this interface to receive remote traffic
  private boolean usedByRtpStreams;
  private boolean usedByRtpStreamPairs;   //use this ip to accept streams pairs
  private boolean usedByVrpService;
  private boolean usedByMsSip;            //use interface for MS SIP address 
  private boolean usedByMsRtp;            //use interface for MS RTP address

  /**
   * This method transforms ip address and netmask into string representation of network address. 
   * Example of net address  is 10.8.8.0
   * @param ipAddress interface IP address
   * @param netmask interface netmask
   * @return network address, or null if ip address or netmask is missing
   */
  private String parseNetwork(String ipAddress, String netmask){
    
    
    if(ipAddress != null && netmask != null ){
      
      StringTokenizer ipTokenizer = new StringTokenizer(ipAddress,PERIOD);
      StringTokenizer netmaskTokenizer = new StringTokenizer(netmask,PERIOD);
      int [] ipaddressArr = new int[4];
      int [] netmaskArr = new int[4];
      int [] networkArr = new int[4];
    
      for( int i=0; i<4; i++){
        String ipStr  = ipTokenizer.nextToken();
        String netmaskStr = netmaskTokenizer.nextToken();
        ipaddressArr[i] = Integer.parseInt(ipStr);
        netmaskArr[i] = Integer.parseInt(netmaskStr);
        networkArr[i] = ipaddressArr[i] & netmaskArr[i] ;
      }
    
      return "" + networkArr[0] + PERIOD + networkArr[1] + PERIOD + networkArr[2] + PERIOD + networkArr[3]; //$NON-NLS-1$
    }
    
    
    return null;
  }

  /**
   * Compares two strings: s1 and s2.
   * @param s1 string instance
   * @param s2 string instance
   * @return true if strings are equals.
   */
  private boolean stringsEquals(String s1, String s2){
    boolean res;

    if(s1 == null && s2 == null){
      res = true;
    }
    else if(s1 == null || s2 == null){
      res = false;
    }
    else{
      res = s1.equals(s2);
    }

    return res;
  }

  /**
   * Constructor
   *
   */
  public InetInterface() {
    this("eth0", "00:05:FF:00:A9:52",null,null,null); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  
  /**
   * Constructor
   * @param name interface name
   */
  public InetInterface(String name, String hardwareAddress, String ipAddress, String netmask, String vlanId) {
    setName(name);
    setHardwareAddress(hardwareAddress);
    setIpAddress(ipAddress);
    setNetmask(netmask);
    setNetwork(parseNetwork(this.ipAddress, this.netmask));
    setVlanId(vlanId);
    setDescription(null);
    setOldIpAddress(ipAddress);

    setUsedByRmi(false);
    setUsedBySnmpAgent(false);
    setUsedByLocalSniffer(false);
    setUsedByRemoteSniffer(false);
    setUsedByRtpStreams(false);
    setUsedByRtpStreamPairs(false);
    setUsedByVrpService(false);
    setUsedByMsSip(false);
    setUsedByMsRtp(false);

  }
  
  /**
   * Copy constructor
   * @param org object to be copied
   */
  public InetInterface(InetInterface org){
    if(org.name!=null){
      this.name = new String(org.name);
    }
    
    if(org.ipAddress!=null){
      this.ipAddress = new String(org.ipAddress);
    }
    if(org.netmask!=null){
      this.netmask = new String(org.netmask);
    }
    if(org.hardwareAddress!=null){
      this.hardwareAddress = new String(org.hardwareAddress);
    }
    if(org.network!=null){
      this.network = new String(org.network);
    }
    if(org.vlanId!=null){
      this.vlanId = new String(org.vlanId);
    }
    if(org.description!=null){
      this.description = new String(org.description);
    }
    if(org.getOldIpAddress()!=null){
      this.oldIpAddress = new String(org.oldIpAddress);
    }

    this.usedByRmi = org.usedByRmi;
    this.usedBySnmpAgent  = org.usedBySnmpAgent;
    this.usedByLocalSniffer  = org.usedByLocalSniffer;
    this.usedByRemoteSniffer  = org.usedByRemoteSniffer;
    this.usedByRtpStreams  = org.usedByRtpStreams;
    this.usedByRtpStreamPairs = org.usedByRtpStreamPairs;
    this.usedByVrpService   = org.usedByVrpService;
    this.usedByMsSip        = org.usedByMsSip;
    this.usedByMsRtp        = org.usedByMsRtp;
  }
  
  /**
   * This method compares another InetInterface with this. It compares only name, 
   * IP address, netmask and VLAN id.
   * @param intf InetInterface instance
   * @return true if this object equals to parameter.
   */
  public boolean equals(InetInterface intf){
    return stringsEquals(this.name, intf.name) && 
           stringsEquals(this.ipAddress, intf.ipAddress) && 
           stringsEquals(this.netmask, intf.netmask) &&
           stringsEquals(this.vlanId,intf.vlanId);
  }
  
  /**
   * Returns interface name.
   * @return interface name
   */
  public String getName() {
    return this.name;
  }
  
  /**
   * Interface name setter.
   * @param name name to set
   */
  public void setName(String name) {
    if(name == null || "".compareTo(name.trim())==0){ //$NON-NLS-1$
      throw new IllegalArgumentException("Request does not specify interface name."); //$NON-NLS-1$
    }
    else{
      this.name = name;
    }
  }
  
  /**
   * Returns interface hardware address.
   * @return interface hardware address
   */
  public String getHardwareAddress() {
    return this.hardwareAddress;
  }
  
  /**
   * Hardware address setter.
   * @param address hardware address to set
   */
  public void setHardwareAddress(String address) {
    if(address == null || "".compareTo(address.trim())==0){ //$NON-NLS-1$
      throw new IllegalArgumentException("Request does not specify hardware address."); //$NON-NLS-1$
    }
    else{
      this.hardwareAddress = address;
    }
  }
  /**
   * Returns interface IP address.
   * @return interface IP address.
   */
  public String getIpAddress() {
    return this.ipAddress;
  }
  /**
   * IP address setter.
   * @param ipAddress IP address to set
   */
  public void setIpAddress(String ipAddress) {
    if(ipAddress == null || "".compareTo(ipAddress.trim())==0){ //$NON-NLS-1$
      this.ipAddress = null;
    }
    else{
      this.ipAddress = ipAddress;
    }
  }
  /**
   * Returns interface netmask.
   * @return interface netmask.
   */
  public String getNetmask() {
    return this.netmask;
  }
  /**
   * Netmask setter.
   * @param netmask interface netmask.
   */
  public void setNetmask(String netmask) {
    if(netmask == null || "".compareTo(netmask.trim())==0){ //$NON-NLS-1$
      this.netmask = null;
    }
    else{
      this.netmask = netmask;
    }
  }
  /**
   * Returns network for interface.
   * @return network for interface.
   */
  public String getNetwork() {
    return this.network;
  }
  /**
   * Network setter.
   * @param network network for interface.
   */
  public void setNetwork(String network) {
    if(network == null || "".compareTo(network.trim())==0){ //$NON-NLS-1$
      this.network = null;
    }
    else{
      this.network = network;
    }
  }

  /**
   * @return Returns the description.
   */
  public String getDescription() {
    return description;
  }
  /**
   * @param description The description to set.
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @return Returns the VLAN id.
   */
  public String getVlanId() {
    return vlanId;
  }
  /**
   * @param vlanId The VLAN id to set.
   */
  public void setVlanId(String vlanId) {
    if(vlanId == null || "".compareTo(vlanId.trim())==0){ //$NON-NLS-1$
      this.vlanId = null;
    }
    else{
      this.vlanId = vlanId;
    }
  }

  /**
   * @param value The oldIpAddress to set.
   */
  public void setOldIpAddress(String value) {
    this.oldIpAddress= value;
  }

  /**
   * @return Returns the oldIpAddress
   */
  public String getOldIpAddress() {
    return oldIpAddress;
  }

  /**
   * Returns true if this interface is used for a service that requires an IP address.
   * @return true if this interface is used for a service that requires an IP address.
   */
  public boolean isIPMandatory(){
    
    return isUsedByRmi() || isUsedBySnmpAgent() || isUsedByRemoteSniffer() || isUsedByRtpStreams() || isUsedByRtpStreamPairs() ||
            isUsedByVrpService() || isUsedByMsSip() || isUsedByMsRtp();
  }
  
  public boolean isUsedByTelephonyProvider(){
    return  isUsedBySniffer() || isUsedByRtpStreams() || isUsedByRtpStreamPairs() || isUsedByVrpService() ||
              isUsedByMsSip() || isUsedByMsRtp();
  }
  
  /**
   * Returns true if interface is mapped to RMI service.
   * @return true if interface is mapped to RMI service.
   */
  public boolean isUsedByRmi() {
    return usedByRmi;
  }
  
  /**
   * Method to set "RMI" mapping.
   * @param usedByRmi flag value
   */
  public void setUsedByRmi(boolean usedByRmi) {
    this.usedByRmi = usedByRmi;
  }
  
  /**
   * Returns true if interface is mapped to snmp agent service.
   * @return true if interface is mapped to snmp agent service.
   */
  public boolean isUsedBySnmpAgent() {
    return usedBySnmpAgent;
  }
  
  /**
   * Method to set "SNMP agent" mapping.
   * @param usedBySnmpAgent flag value
   */
  public void setUsedBySnmpAgent(boolean usedBySnmpAgent) {
    this.usedBySnmpAgent = usedBySnmpAgent;
  }
  
  /**
   * Returns true if interface is used by the local or the remote sniffer.
   * @return true if interface is used by a sniffer
   */
  public boolean isUsedBySniffer() {
    return isUsedByLocalSniffer() || isUsedByRemoteSniffer();
  }
  
  /**
   * @return Returns Local Sniffer Network Interface Status
   */
  public boolean isUsedByLocalSniffer() {
    return usedByLocalSniffer;
  }
  
  /**
   * @return Returns Remote Sniffer Network Interface Status
   */
  public boolean isUsedByRemoteSniffer() {
    return usedByRemoteSniffer;
  }
  
  public void setUsedByLocalSniffer(boolean value) {
    usedByLocalSniffer = value;
  }
  
  public void setUsedByRemoteSniffer(boolean value) {
    usedByRemoteSniffer = value;
  }
  
  public boolean isUsedByRtpStreams() {
    return usedByRtpStreams;
  }

  public void setUsedByRtpStreams(boolean value) {
    usedByRtpStreams = value;
  }

  public boolean isUsedByRtpStreamPairs() {
    return usedByRtpStreamPairs;
  }

  public void setUsedByRtpStreamPairs(boolean value) {
    usedByRtpStreamPairs = value;
  }

  public boolean isUsedByVrpService() {
    return usedByVrpService;
  }

  public void setUsedByVrpService(boolean value) {
    usedByVrpService = value;
  }

  public boolean isUsedByMsSip() {
    return usedByMsSip;
  }

  public void setUsedByMsSip(boolean usedByMsSip) {
    this.usedByMsSip = usedByMsSip;
  }
  
  public boolean isUsedByMsRtp() {
    return usedByMsRtp;
  }

  public void setUsedByMsRtp(boolean usedByMsRtp) {
    this.usedByMsRtp = usedByMsRtp;
  }

  public String toString(){
    return "{ " +
      "name=" + this.name +
      ", hardwareAddress=" + this.hardwareAddress +
      ", ipAddress=" + this.ipAddress +
      ", netmask=" + this.netmask +
      ", network=" + this.network + 
      ", vlanId=" +  this.vlanId + 
      ", oldIpAddrss=" + this.oldIpAddress+
      ", usedByRmi=" + this.usedByRmi +
      ", usedBySnmpAgent=" + this.usedBySnmpAgent +
      ", usedByLocalSniffer=" + this.usedByLocalSniffer +
      ", usedByRemoteSniffer=" + this.usedByRemoteSniffer +
      ", usedByRtpStreams=" + this.usedByRtpStreams +
      ", usedByRtpStreamPairs=" + this.usedByRtpStreamPairs +
      ", usedByVrpService=" + this.usedByVrpService +
      ", usedByMsSip=" + this.usedByMsSip +
      ", usedByMsRtp=" + this.usedByMsRtp +
      ", description=" + this.description +
      " }";
  }

}
