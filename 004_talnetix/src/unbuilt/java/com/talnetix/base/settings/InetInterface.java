/*
 * Describes one network interface: its name, hardware address, optional IPv4 address, netmask and
 * VLAN id, a derived network address, a description and four flags recording which services use
 * it. The main constructor passes each value through the setters and then derives the network from
 * the stored address and netmask. The setters enforce the field rules: name and hardware address
 * must be non-blank, while a blank address, netmask, network or VLAN id is stored as null. The
 * copy constructor copies the fields directly and skips those checks.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.StringTokenizer;

public class InetInterface implements Serializable {
    private static final long serialVersionUID = -2534318767549627674L;

    private static final String PERIOD = ".";

    private String name;

    private String hardwareAddress;

    private String ipAddress;

    private String netmask;

    private String network;

    private String vlanId;

    private String description;

    private boolean usedByRmi;

    private boolean usedBySnmpAgent;

    private boolean usedByLocalSniffer;

    private boolean usedByRemoteSniffer;




    private String parseNetwork(String ipAddress, String netmask) {
        if ((ipAddress == null) || (netmask == null)) {
            return null;
        }

        StringTokenizer ipTokenizer = new StringTokenizer(ipAddress, PERIOD);
        StringTokenizer netmaskTokenizer = new StringTokenizer(netmask, PERIOD);

        String ipStr;
        String netmaskStr;

        int[] ipaddressArr = new int[4];
        int[] netmaskArr = new int[4];
        int[] networkArr = new int[4];

        // Only the first four tokens are read, so any extra parts after the fourth are ignored.
        for (int i = 0; i < 4; i++) {
            ipStr = ipTokenizer.nextToken();
            netmaskStr = netmaskTokenizer.nextToken();

            ipaddressArr[i] = Integer.parseInt(ipStr);
            netmaskArr[i] = Integer.parseInt(netmaskStr);

            networkArr[i] = ipaddressArr[i] & netmaskArr[i];
        }

        return networkArr[0] + PERIOD + networkArr[1] + PERIOD + networkArr[2] + PERIOD + networkArr[3];
    }


    /**
     * Comparing strings in the presence of nulls.
     * 
     * @param s1
     * @param s2
     * @return True if both are null or equal.
     */
    private boolean stringsEquals(String s1, String s2) {
        if (s1 == null && s2 == null) {return true;}
        if (s1 == null || s2 == null) {
            return false;
        } else {
            return s1.equals(s2);
        }
    }
    
    
    /**
     * The default has a fixed name and hardware address and no address, netmask or VLAN id, so its
     * network is null as well.
     */
    public InetInterface() {
        this("eth0", "00:05:FF:00:A9:52", null, null, null);
    }


    public InetInterface(String name, String hardwareAddress, String ipAddress, String netmask, String vlanId) {
        setName(name);
		setHardwareAddress(hardwareAddress);
		setIpAddress(ipAddress);
		setNetmask(netmask);
		setVlanId(vlanId);

        // Reads the fields rather than the arguments so that blank inputs, already turned into
        // null by the setters, yield a null network. The network is derived only here; later
        // setIpAddress or setNetmask calls leave it as it was.
        setNetwork(parseNetwork(this.ipAddress, this.netmask));

        setDescription(null);

        setUsedByRmi(false);
        setUsedBySnmpAgent(false);
        setUsedByLocalSniffer(false);
        setUsedByRemoteSniffer(false);
    }

    
    /**
     * This is the copy constructor.
     */
    public InetInterface(InetInterface org) {
      // Fields that are null in the source keep their default of null, and no setter validation
      // runs, so the copy takes the source's values exactly.
      if (org.name != null)            { this.name            = new String(org.name); }
      if (org.ipAddress != null)       { this.ipAddress       = new String(org.ipAddress); }
      if (org.netmask != null)         { this.netmask         = new String(org.netmask); }
      if (org.hardwareAddress != null) { this.hardwareAddress = new String(org.hardwareAddress); }
      if (org.network != null)         { this.network         = new String(org.network); }
      if (org.description != null)     { this.description     = new String(org.description); }
      if (org.vlanId != null)          { this.vlanId          = new String(org.vlanId); }
    
      this.usedByRmi = org.usedByRmi;
      this.usedBySnmpAgent = org.usedBySnmpAgent;
      this.usedByLocalSniffer = org.usedByLocalSniffer;
      this.usedByRemoteSniffer = org.usedByRemoteSniffer;
    }


    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    
    /**
     * Treats two interfaces as equal when name, address, netmask and VLAN id match, with two nulls
     * counting as a match. Hardware address, network, description and the usage flags are not
     * compared.
     */
    public boolean equals(InetInterface intf) {
        return stringsEquals(name, intf.name)
                && stringsEquals(ipAddress,intf.ipAddress)
                && stringsEquals(netmask,intf.netmask)
                && stringsEquals(vlanId,intf.vlanId);
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        // The blank check trims, but the name is stored untrimmed, so " eth0 " is accepted and
        // kept with its spaces.
        if ((name == null) || ("".compareTo(name.trim()) == 0)) {
            throw new IllegalArgumentException("Request does not specify interface name.");
        }

        this.name = name;
    }

    /**
     * @return Returns the hardwareAddress.
     */
    public String getHardwareAddress() {
        return hardwareAddress;
    }

    /**
     * @param address The hardwareAddress to set.
     */
    public void setHardwareAddress(String address) {
        if ((address == null) || ("".compareTo(address.trim())==0)) {
            throw new IllegalArgumentException("Request does not specify hardware address.");
        }

        hardwareAddress = address;
    }

    /**
     * @return Returns the ipAddress.
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * @param ipAddress The ipAddress to set.
     */
    public void setIpAddress(String ipAddress) {
        // Blank input is stored as null so that the network derivation and equality treat "" and a
        // missing address the same way.
        if ((ipAddress == null) || ("".compareTo(ipAddress.trim()) == 0)) {
            this.ipAddress = null;
        } else {
            this.ipAddress = ipAddress;
        }
    }

    /**
     * @return Returns the netmask.
     */
    public String getNetmask() {
        return netmask;
    }

    /**
     * @param netmask The netmask to set.
     */
    public void setNetmask(String netmask) {
        if ((netmask == null) || ("".compareTo(netmask.trim()) == 0)) {
            this.netmask = null;
        } else {
            this.netmask = netmask;
        }
    }

    /**
     * @return Returns the network.
     */
    public String getNetwork() {
        return network;
    }

    /**
     * @param network The network to set.
     */
    public void setNetwork(String network) {
        if ((network == null) || ("".compareTo(network.trim()) == 0)) {
            this.network = null;
        } else {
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
     * @return Returns the vlanId.
     */
    public String getVlanId() {
        return vlanId;
    }
    /**
     * @param vlanId
     */
    public void setVlanId(String vlanId) {
        if ((vlanId == null) || ("".compareTo(vlanId.trim()) == 0)) {
            this.vlanId = null;
        } else {
            this.vlanId = vlanId;
        }
        
    }


    public boolean isUsedByRmi() {
        return usedByRmi;
    }


    public void setUsedByRmi(boolean usedByRmi) {
		this.usedByRmi = usedByRmi;
    }


    public boolean isUsedBySnmpAgent() {
        return usedBySnmpAgent;
    }


    public void setUsedBySnmpAgent(boolean usedBySnmpAgent) {
        this.usedBySnmpAgent = usedBySnmpAgent;
    }


    /**
     * True when either the local or the remote sniffer flag is set.
     */
    public boolean isUsedBySniffer() {
        return isUsedByLocalSniffer() || isUsedByRemoteSniffer();
    }


    public boolean isUsedByLocalSniffer() {
        return usedByLocalSniffer;
    }


    public void setUsedByLocalSniffer(boolean usedByLocalSniffer) {
        this.usedByLocalSniffer = usedByLocalSniffer;
    }


    public boolean isUsedByRemoteSniffer() {
        return usedByRemoteSniffer;
    }


    public void setUsedByRemoteSniffer(boolean usedByRemoteSniffer) {
        this.usedByRemoteSniffer = usedByRemoteSniffer;
    }

    
    public String toString() {
        return ("{ "
                +"name=" + name + ", "
                +"hardwareAddress=" + hardwareAddress + ", "
                +"ipAddress=" + ipAddress + ", "
                +"netmask=" + netmask + ", "
                +"network=" + network + ", "
                +"vlanId=" + vlanId + ", "
                +"usedByRmi=" + usedByRmi + ", "
                +"usedBySnmpAgent=" + usedBySnmpAgent + ", "
                +"usedByLocalSniffer=" + usedByLocalSniffer + ", "
                +"usedByRemoteSniffer=" + usedByRemoteSniffer + ", "
                +"description=" + description
                +" }"
               );
    }
    
}
