package org.brinelio.parser;

import org.brinelio.base.AttributeType;
import org.w3c.dom.Element;

/**
 * Base class for an attribute parser. Defaults to
 * parsing a fixed width string
 */
public class AttributeBase {

	/**
	 * Columns are 0-based and inclusive at both ends. For example, startCol=3 and endCol=7 read
	 * five characters, indexes 3 to 7.
	 */
	int startCol;

	int endCol;
	
	AttributeType type;
	
	/**
	 * Position is a 0-based index into the split line. Zero also means "not set", so isValid
	 * cannot tell a field at position 0 from an unset one.
	 */
	int position;
	String format;

	/**
	 * Creates the attribute from an Element from the XML
	 * @param e
	 */
	public AttributeBase(Element e) {
		// A fixed-width field needs both columns; an absent endCol reads as an empty string and
		// makes parseInt throw from the constructor.
		if (e.getAttribute("startCol") != null && !e.getAttribute("startCol").equals("")) {  // Fixed width processing
		startCol = Integer.parseInt(e.getAttribute("startCol"));
		endCol = Integer.parseInt(e.getAttribute("endCol"));

		}
		if (e.getAttribute("position")!= null && !e.getAttribute("position").equals("")) { // Delimited field processing
			position = Integer.parseInt(e.getAttribute("position"));
		}
		
		format = e.getAttribute("format");
		type = AttributeType.lookup(e.getNodeName());
	}
	
	/**
	 * Checks whether this is a valid attribute and has been parsed correctly
	 * @return
	 */
	public boolean isValid() {
		// Valid when either a delimited position or a fixed-width end column is set
		return !(position == 0) || !(endCol==0) ;
	}
	
	public String toString() {
		return "ATTR: " + type + ", startCol=" + startCol + ", endCol=" + endCol + 
			", position="+position + ", format=" + format;
	}
	
	public AttributeType getType() {
		return this.type;
	}
	
	public String getFormat() {
		return this.format;
	}
	
	/**
	 * Parses a String value of the field from a String split up by delimiter
	 * @param line
	 * @return
	 */
	public String getValueString(String[] line) {
		// An index past the split array throws ArrayIndexOutOfBoundsException for the calling
		// parser to catch.
		return line[position];
	}

	/**
	 * Parses a String value of the field from a fixed-width string
	 * @param line
	 * @return
	 */
	public String getValueString(String line) {
		// A line shorter than endCol+1 throws StringIndexOutOfBoundsException.
		String value = line.substring(startCol, endCol+1).trim();
		return value;
	}

	/**
	 * Parses an int value of the field from a fixed-width string
	 * @param line
	 * @return
	 */
	public int getIntValue(String line) {
		String value = "";
		
		try {
			// An unparsable value yields 0, so 0 cannot be told apart from a real zero.
			value = line.substring(startCol, endCol+1).trim();
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			System.out.println( getType().toString() + " - Cannot parse int from " + value);
			System.out.println("Line="+line);
			System.out.println("SubString="+line.substring(startCol, endCol+1));
			System.out.println("StartCol="+startCol);
			System.out.println("EndCol="+endCol);
			return 0;
		}
	}
	
	/**
	 * Parses an int value from a split field
	 * @param lineParts
	 * @return
	 */
	public int getIntValue(String[] lineParts) {
		String value = getValueString(lineParts);
		// Unlike the fixed-width overload, a NumberFormatException propagates to the caller here.
		return Integer.parseInt(value);
	}
}
