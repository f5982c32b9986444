package org.brinelio.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Attribute for reading a time value from a log line and combining it with a
 * previously parsed date.
 */
public class TimeAttribute extends AttributeBase
{
    private static Logger logger = Logger.getLogger("org.brinelio.parser");
    /**
     * Field initializers run after the superclass constructor returns, so getFormat() already sees
     * the state built from the element passed to super(e).
     */
    private String timeFormatString = getFormat();
    private SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormatString);

    public TimeAttribute(Element e)
    {
        super(e);
    }

    /**
     * Returns the date for this log line for the time attribute described by
     * this class. For example if the date argument is "01-01-2001" and the
     * time read from the line is "12:34:56", the result will be
     * "01-01-2001 12:34:56".
     * 
     * @param date
     *            The date attribute parsed before. The time in the date
     *            attribute is ignored by this method.
     * @param line
     *            The log line.
     * @return The date attribute set to the date from the one in the
     *         <code>date</code> parameter, but with the time read from the
     *         <code>line</code> parameter. Returns null if no time format is
     *         given or the time cannot be parsed.
     */
    public Date getDate(Date date, String line)
    {
        return getDateForVal(date, getValueString(line));
    }

    /**
     * Same as getDate(Date, String), but the value is taken from a line already split into parts.
     */
    public Date getDate(Date date, String[] lineParts)
    {
        return getDateForVal(date, getValueString(lineParts));
    }

    /**
     * Helper function for the above respective functions.
     */
    private Date getDateForVal(Date date, String val)
    {
        try
        {
            // A missing or empty time format yields null before any parsing is tried.
            if (dateFormat == null || timeFormatString == null
                    || timeFormatString.length() <= 0)
                return null;

            // A value that does not match the format throws ParseException, which is caught below
            // and turned into null.
            Date time = dateFormat.parse(val);

            // Year, month and day come from date; only hour, minute and second are copied from the
            // parsed time. Milliseconds of date are kept, so 01-01-2001 08:00:00.250 with 12:34:56
            // gives 01-01-2001 12:34:56.250.
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            Calendar timeCal = Calendar.getInstance();
            timeCal.setTime(time);
            dateCal.set(Calendar.HOUR_OF_DAY, 
                    timeCal.get(Calendar.HOUR_OF_DAY));
            dateCal.set(Calendar.MINUTE, 
                    timeCal.get(Calendar.MINUTE));
            dateCal.set(Calendar.SECOND, 
                    timeCal.get(Calendar.SECOND));
            return dateCal.getTime();
        } catch (ParseException e)
        {
            logger.warning("Cannot parse date from " + val);
            return null;
        }
    }
}
