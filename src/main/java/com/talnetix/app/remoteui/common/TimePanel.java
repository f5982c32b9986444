/*
 * Puts a single time field in a Swing panel, centred in a border layout with 2-pixel top and
 * bottom and 25-pixel side padding. Each setter also zeroes the smaller units below the one it
 * sets.
 */
package com.talnetix.app.remoteui.common;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TimePanel extends JPanel {

    TalnetixTimeField timeField = new TalnetixTimeField();

    public TimePanel() {
        timeField.setMaximumSize(new Dimension(50,25));
        setLayout(new BorderLayout());
        add(timeField, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(2,25,2,25));
    }

    public void setHours(int hours) {
        // Minutes and seconds are zeroed, so setHours(14) leaves the field at 14:00:00.
        timeField.setHoursOfTheDay(hours);
        timeField.setMinutes(0);
        timeField.setSeconds(0);
    }

    public void setMinutes(int minutes) {
        timeField.setMinutes(minutes);
        timeField.setSeconds(0);
    }

    public void setTime(String time) {
        // Accepts "H", "H:M" or "H:M:S" after clearing every value, so "9:30" gives 9:30:00; a
        // non-numeric part throws NumberFormatException and keeps the units already set.
        String[] timeParts = time.split(":");
        timeField.setValues(0,0,0,0);
        if (timeParts.length>0) {
            timeField.setHoursOfTheDay(Integer.parseInt(timeParts[0]));
        }
        if (timeParts.length>1) {
            timeField.setMinutes(Integer.parseInt(timeParts[1]));
        }
        if (timeParts.length>2) {
            timeField.setSeconds(Integer.parseInt(timeParts[2]));
        }
    }

    /**
     * @return The hour and minute separated by a colon, NOT in display format.
     */
    public String getSimpleTimeString() {
        return new StringBuffer().append(timeField.getHour()).append(":")
                .append(timeField.getMinute()).toString();
    }
}
