package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class NetworkDevicesParser extends SimpleProcessParser {
    private static Logger _log = Logger.getLogger("com.talnetix.os");

    public ProcessObject parseInputStream(InputStream ios) throws IOException {
         
        InputStreamReader inputStreamReader = new InputStreamReader(ios);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line = null;
        String inetDevices = new String("");
        String ethLinkEncap = "Link encap:Ethernet";
                
        /*
        loLink encap:Local Loopback
          inet addr:127.0.0.1  Mask:255.0.0.0
          UP LOOPBACK RUNNING  MTU:16436  Metric:1
          RX packets:160 errors:0 dropped:0 overruns:0 frame:0
          TX packets:160 errors:0 dropped:0 overruns:0 carrier:0
          collisions:0 txqueuelen:0 
          RX bytes:12312 (12.0 Kb)  TX bytes:12312 (12.0 Kb)

eth0      Link encap:Ethernet
          inet addr:192.168.0.200  Mask:255.255.255.0
          UP BROADCAST NOTRAILERS RUNNING  MTU:1500  Metric:1
          RX packets:4761352 errors:0 dropped:41 overruns:0 frame:0
          TX packets:1906336 errors:0 dropped:0 overruns:0 carrier:0
          collisions:0 txqueuelen:1000 
          RX bytes:810017612 (772.4 Mb)  TX bytes:364611949 (347.7 Mb)
          Interrupt:169 
        */         
        String name = null; // net-tools 2 heads a device "eth0: flags=..." and ends its "ether" line "(Ethernet)"
        while ((line = bufferedReader.readLine()) != null) {

            if (line.indexOf(": flags=") != -1) {
                name = line.substring(0, line.indexOf(':'));
            } else if (line.indexOf("(Ethernet)") != -1) {
                line = name + " " + ethLinkEncap;
            }
            if (line.indexOf(ethLinkEncap) != -1) {

                 _log.debug("Parsing: " + line);

                // first token is the name
                StringTokenizer st = new StringTokenizer(line);

                if (inetDevices.length() != 0) {
                    inetDevices += " ";
                }
                inetDevices += st.nextToken();

                _log.debug("Inet device list: |" + inetDevices + "|");
            }
        }

        NetworkDevicesProcessObject processObject = new NetworkDevicesProcessObject(inetDevices);
        return processObject;
    }
}
