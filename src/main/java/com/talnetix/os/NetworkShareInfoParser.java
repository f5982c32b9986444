package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * A parser for the output of
 * /bin/df path
 */
public class NetworkShareInfoParser extends SimpleProcessParser {
    private static Logger _log = Logger.getLogger("com.talnetix.os");

    public ProcessObject parseInputStream(InputStream ios) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(ios);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        NetworkShareProcessObject processObject = new NetworkShareProcessObject();
        String line = null;
        StringBuffer fields = new StringBuffer();

        /*
Filesystem           1K-blocks      Used Available Use% Mounted on
//192.168.0.19/archive
                      20482872   6149064  14333808  31% /mnt/archiver
        */
        while ((line = bufferedReader.readLine()) != null) {
            _log.debug("Parsing: " + line);
            if (!line.startsWith("Filesystem")) {
                // a long file system name puts the figures on the next line
                fields.append(line).append(" ");
            }
        }

        StringTokenizer st = new StringTokenizer(fields.toString());
        if (st.countTokens() >= 4) {
            try {
                // file system, then size
                st.nextToken();
                st.nextToken();
                processObject.setUsedSpace(Long.parseLong(st.nextToken()) * 1024);
                processObject.setFreeSpace(Long.parseLong(st.nextToken()) * 1024);
            } catch (NumberFormatException nfe) {
                _log.warn("unable to parse df output: " + fields);
            }
        }
        return processObject;
    }
}
