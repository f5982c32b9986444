package org.brinelio.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Attribute for reading a date value from a log line, in the format given
 * by the format attribute (a SimpleDateFormat pattern, e.g. "dd/MM/yy").
 */
public class DateAttribute extends AttributeBase
{
    private static Logger logger = Logger.getLogger("org.brinelio.parser");
    private SimpleDateFormat dateFormat = new SimpleDateFormat(getFormat());

    public DateAttribute(Element e)
    {
        super(e);
    }

    /**
     * Returns the date read from the line, or null if it cannot be parsed.
     */
    public Date getDate(String line)
    {
        return getDateForVal(getValueString(line));
    }

    public Date getDate(String[] lineParts)
    {
        return getDateForVal(getValueString(lineParts));
    }

    private Date getDateForVal(String val)
    {
        try
        {
            return dateFormat.parse(val.trim());
        } catch (ParseException e)
        {
            logger.warning("Cannot parse date from " + val);
            return null;
        }
    }
}
