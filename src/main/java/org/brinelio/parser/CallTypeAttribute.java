package org.brinelio.parser;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Attribute for reading the call type of a log line. The string read from
 * the line is translated through the parser's CallTypeString map (string ->
 * call type name, e.g. "I" -> "IncomingCall").
 */
public class CallTypeAttribute extends AttributeBase
{
    private Map callTypeMap;

    public CallTypeAttribute(Element e, Map callTypeMap)
    {
        super(e);
        this.callTypeMap = callTypeMap;
    }

    /**
     * Returns the call type name for the line: the mapped name of the
     * string read, or the string itself if it has no mapping.
     */
    public String getTypeString(String line)
    {
        return getTypeForVal(getValueString(line));
    }

    public String getTypeString(String[] lineParts)
    {
        return getTypeForVal(getValueString(lineParts).trim());
    }

    private String getTypeForVal(String val)
    {
        String type = (String) callTypeMap.get(val);
        if (type == null)
        {
            return val;
        }
        return type;
    }
}
