/*
 * Parses resolv.conf-style lines: lines starting with '#' or ';' are skipped, each 'nameserver'
 * value is appended to one list stored under NAME_SERVER, and the value of a 'domain' line is
 * stored under DOMAIN. Other lines are ignored.
 */
package com.talnetix.os;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DNSFileReader - reads resolv.conf style "nameserver" and "domain" entries.
 * 
 */
public class DNSFileReader extends AbstractFileReader {

    public static final String NAME_SERVER = "nameserver";

    public static final String DOMAIN = "domain";

    public static final String HASH = "#";

    public static final String SEMICOLON = ";";

    private static Logger _log = Logger.getLogger("com.talnetix.os");

    /**
     * Created once per reader and placed in the map by reference, so servers added by later lines
     * show up through the map entry.
     */
    List nameservers;

    public DNSFileReader() {
        nameservers = new ArrayList(5);
    }

    /*
    * (non-Javadoc)
    * 
    * @see com.talnetix.os.AbstractFileReader#processLine (java.lang.String)
    */
    public void processLine(String line) throws IOException {
        if (line.startsWith(HASH) || line.startsWith(SEMICOLON)) {
            _log.debug("bypassing comment line: " + line);
        } else {
            if (line.startsWith(NAME_SERVER)) {
                String nameserver = line.substring(NAME_SERVER.length()).trim();
                // A bare 'nameserver' line adds nothing to the list but still puts the list,
                // possibly empty, into the map.
                if (nameserver.length() > 0) {
                    nameservers.add(nameserver);
                    _log.debug("added " + nameserver + " to " + nameservers);
                }
                if (!values.containsKey(NAME_SERVER)) {
                    values.put(NAME_SERVER, nameservers);
                }
            } else if (line.startsWith(DOMAIN)) {
                String domain = line.substring(DOMAIN.length()).trim();
                // A later domain line replaces an earlier one.
                values.put(DOMAIN, domain);
                _log.debug("added " + domain + " to " + values);
            }
            _log.debug("values after parsing=" + values);
        }
    }
}
