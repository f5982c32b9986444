/*
 * Holds an ordered list of network interface objects and offers lookups across them: every
 * assigned address and every name. updateInterface replaces or appends an entry by name. The copy
 * constructor gives the new object a list of its own, while the list constructor and setInetList
 * keep the caller's list, so later changes to that list show up here. Every element is cast to
 * InetInterface, so another element type causes a ClassCastException.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.ArrayList;

public class InetSettings implements Serializable {
    private static final long serialVersionUID = 1429349345950806133L;

    private ArrayList inetList = null;


    public InetSettings() {
        this.inetList = new ArrayList();
    }

    /**
     * Copy constructor
     * @param inetSettings
     */
    public InetSettings(InetSettings inetSettings) {
        // Each interface is copied through its copy constructor, so changes to the copy's
        // interfaces do not reach the source.
        this.inetList = new ArrayList();
        
        ArrayList orgList = inetSettings.getInetList();
        InetInterface ii;
      
        for (int i=0; i<orgList.size(); i++) {
            ii = new InetInterface((InetInterface) orgList.get(i));
            this.inetList.add(ii);
        }
    }

    public InetSettings(ArrayList inetList) {
        this.inetList = inetList;
    }


    /**
     * Works in two passes: the first counts interfaces with a non-null address to size the array,
     * the second fills it in list order. For example, three interfaces where one has no address
     * give an array of length 2. An empty list gives an empty array.
     */
    public String[] getAllIPAddresses() {
      String[] ips;
      String ipAddr;
      int ipCnt = 0;

      for (int i=0; i<inetList.size(); i++) {
        ipAddr = ((InetInterface) inetList.get(i)).getIpAddress();
        if (ipAddr != null) {
          ipCnt++;
        }
      }

      ips = new String[ipCnt];

      if (ipCnt <= 0) { return ips; }

      int ipIdx = 0;
      for (int i=0; i<inetList.size(); i++) {
        ipAddr = ((InetInterface) inetList.get(i)).getIpAddress();
        if (ipAddr != null) {
          ips[ipIdx++] = new String(ipAddr);
        }
      }

      return ips;
    }


    /**
     * Return all the interface names. If there are no interfaces, it will
     * return an empty array.
     * @return Array of names.
     */
    public String[] getAllNames() {
      String[] names = new String[inetList.size()];

      for (int i=0; i<names.length; i++) {
        String n = ((InetInterface) inetList.get(i)).getName();
        names[i] = new String(n);
      }

      return names;
    }


    /**
     * Matches by name. Every entry with that name is replaced, because the loop does not stop at
     * the first match. The interface is appended only when no name matched.
     */
    public void updateInterface(InetInterface inetInterface) {
        boolean done = false;

        for (int i=0; i < inetList.size(); i++) {
            InetInterface orgInt = (InetInterface) inetList.get(i);

            if ( orgInt.getName().equals(inetInterface.getName()) ) {
                inetList.set(i,inetInterface);
                done=true;
            }
        }

        if (!done) {
            inetList.add(inetInterface);
        }
    }


    /**
     * @return Returns the inetList.
     */
    public ArrayList getInetList() {
        return inetList;
    }

    /**
     * @param inetList The inetList to set.
     */
    public void setInetList(ArrayList inetList) {
        this.inetList = inetList;
    }


}
