package com.talnetix.os;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * NtpFileReader - reads ntp.conf style "server" entries.
 * 
 */
public class NtpFileReader extends AbstractFileReader {

    public static final String SERVER = "server";

    public static final String HASH = "#";

    private static Logger _log = Logger.getLogger("com.talnetix.os");

    List servers;

    public NtpFileReader() {
        servers = new ArrayList(5);
    }

    /*
    * (non-Javadoc)
    * 
    * @see com.talnetix.os.AbstractFileReader#processLine (java.lang.String)
    */
    public void processLine(String line) throws IOException {
        if (line.startsWith(HASH)) {
            _log.debug("bypassing comment line: " + line);
        } else {
            StringTokenizer st = new StringTokenizer(line);
            if (st.countTokens() > 1 && st.nextToken().equals(SERVER)) {
                // the host follows the keyword; options (iburst, ...) are not kept
                String server = st.nextToken();
                servers.add(server);
                _log.debug("added " + server + " to " + servers);
                if (!values.containsKey(SERVER)) {
                    values.put(SERVER, servers);
                }
            }
            _log.debug("values after parsing=" + values);
        }
    }
}
