/*
 * Holds per-line settings in a fixed 32-slot array, with numberOfLines marking how many slots are
 * in use. The line count has to be set before lines are stored, because setLines checks the
 * channel against it; both constructors do this in that order. getLineDescription reads a slot and
 * falls back to the channel number when the slot is empty.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Specifies up to 32 lines and their settings for a given system. This is a nicety, 
 * to make the settings easier to handle and read.
 *
 */
public class OBSOLETELineConfiguration implements Serializable
{
    public final static int MAX_LINES = 32;

    public OBSOLETELineConfiguration()
    {
        // Set first so the setLines calls below pass their channel check.
        setNumberOfLines(32);
        for(int i = 0; i < MAX_LINES; i++)
        {
        	OBSOLETELineSettings lineSettings = new OBSOLETELineSettings();
        	lineSettings.setId(i);
            setLines(i, lineSettings);
        }
            
    }    
    

    public OBSOLETELineConfiguration(OBSOLETELineConfiguration c) {
        setNumberOfLines(c.getNumberOfLines());
        // Only the first numberOfLines slots are copied, each into a new OBSOLETELineSettings.
        // Slots past that stay null.
        for(int i = 0; i < c.getNumberOfLines(); i++)
        {
            setLines(i, new OBSOLETELineSettings(c.getLines(i)));
        }
 	}

	public String toString()
    {
        StringBuffer str = new StringBuffer();
        str.append("NumberOfLines=" + numberOfLines);
        for(int i = 0; i < numberOfLines; i++)
            str.append("\nLine" + i +": " + getLines(i));

        return str.toString();
    }

    public String getLineDescription(int channel)
    {
        OBSOLETELineSettings settings = getLines(channel);
        // An empty slot yields the channel number as text, so channel 5 gives "5".
        if(settings == null)
            return Integer.toString(channel);
        else
        	return getLines(channel).getDescription();
    }
    
    public OBSOLETELineSettings getLines(int channel) {
        return lines[channel];
    }

    public void setLines(int channel, OBSOLETELineSettings settings)
    {
        if(channel > numberOfLines)
            throw new IndexOutOfBoundsException("Channel must be less than " + numberOfLines);
        else
            lines[channel] = settings;
    }

    public int getNumberOfLines() {
        return numberOfLines;
    }

    public void setNumberOfLines(int numberOfLines) {
        // Counts up to MAX_LINES are accepted, so 32 passes and 33 throws.
        if(numberOfLines > MAX_LINES)
            throw new IndexOutOfBoundsException("numberOfLines must be less than " + MAX_LINES);
        
		this.numberOfLines = numberOfLines;
    }
    private OBSOLETELineSettings lines[] = new OBSOLETELineSettings[MAX_LINES];
    private int numberOfLines;
    /**
     * @return Returns the lines.
     */
    public OBSOLETELineSettings[] getLines() {
        // Returns the internal array itself, so writes through it change this configuration.
        return lines;
    }
    /**
     * @param lines The lines to set.
     */
    public void setLines(OBSOLETELineSettings[] lines) {
        // Replaces the whole array but leaves numberOfLines unchanged.
        this.lines = lines;
    }
}
