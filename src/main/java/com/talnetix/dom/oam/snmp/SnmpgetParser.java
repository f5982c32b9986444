package com.talnetix.dom.oam.snmp;

import com.talnetix.os.ProcessObject;
import com.talnetix.os.SimpleProcessParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A parser for the output of the net-snmp command snmpget, e.g.
 * <pre>
 * SNMPv2-MIB::sysContact.0 = STRING: "John Smith"
 * </pre>
 * The value (without its type and quotes) becomes the output of the
 * ProcessObject; the output is null if snmpget printed no value.
 */
public class SnmpgetParser extends SimpleProcessParser {

    public ProcessObject parseInputStream(InputStream ios) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(ios);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        ProcessObject processObject = new ProcessObject();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            int index = line.indexOf(" = ");
            if (index == -1 || processObject.getOutput() != null) {
                continue;
            }
            String value = line.substring(index + 3).trim();
            // strip the type, e.g. "STRING: "
            int typeEnd = value.indexOf(": ");
            if (typeEnd != -1) {
                value = value.substring(typeEnd + 2).trim();
            } else if (value.endsWith(":")) {
                // an empty string value
                value = "";
            }
            if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            processObject.setOutput(value);
        }
        return processObject;
    }
}
