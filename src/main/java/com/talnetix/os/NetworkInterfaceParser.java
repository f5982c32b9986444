package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class NetworkInterfaceParser extends SimpleProcessParser {
    private static Logger _log = Logger.getLogger("com.talnetix.os");

    private String inetDevice;

    public NetworkInterfaceParser(String inetDevice) {
        this.inetDevice = inetDevice;
    }

    public ProcessObject parseInputStream(InputStream ios) throws IOException {
         
        InputStreamReader inputStreamReader = new InputStreamReader(ios);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line = null;
        String ethernetAddress = null;
        String ipAddress = null;
        String netmask = null;
                
        /*
eth0      Link encap:Ethernet  HWaddr 00:40:05:21:55:07  
          inet addr:192.168.0.200  Bcast:192.168.0.255  Mask:255.255.255.0
          inet6 addr: fe80::240:5ff:fe21:5507/64 Scope:Link
          UP BROADCAST NOTRAILERS RUNNING  MTU:1500  Metric:1
          RX packets:3877104 errors:0 dropped:41 overruns:0 frame:0
          TX packets:1165055 errors:0 dropped:0 overruns:0 carrier:0
          collisions:0 txqueuelen:1000 
          RX bytes:714333984 (681.1 Mb)  TX bytes:150336818 (143.3 Mb)
          Interrupt:169 
        */         
        while ((line = bufferedReader.readLine()) != null) {

            // Trimming puts "inet addr:" at index 0, which the fixed offset of 10 below depends
            // on.
            line = line.trim();
            if (line.indexOf("Link encap:Ethernet") != -1) {
                int index = line.indexOf("HWaddr");
                // Takes everything after the six characters of "HWaddr", e.g. "00:40:05:21:55:07".
                ethernetAddress = line.substring(index + 6).trim();
            
            } else if (line.indexOf("inet addr:") != -1) {
                int bcast = line.indexOf("Bcast:");
                int mask = line.indexOf("Mask:");

                ipAddress = (bcast != -1 ? line.substring(10, bcast - 1) : line.substring(10)).trim().split("\\s+")[0];
                netmask = line.substring(mask + 5).trim();
            } else if (line.startsWith("ether ")) {            // net-tools 2 prints "ether <mac>"
                ethernetAddress = line.split("\\s+")[1];
            } else if (line.startsWith("inet ") && line.indexOf("netmask") != -1) {
                // The space in the "inet " prefix keeps "inet6" lines out of this branch.
                String[] fields = line.split("\\s+");      // "inet <ip>  netmask <mask> ..."
                ipAddress = fields[1];
                netmask = fields[3];
            }
        }

        _log.debug("\"eth addr=" + ethernetAddress + "\", ipadress=\"" + ipAddress + "\", netmask=\"" + netmask + "\"");

        return new NetworkInfoProcessObject(inetDevice, ethernetAddress, ipAddress, netmask);
    }
}
