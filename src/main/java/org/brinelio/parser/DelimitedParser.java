/*
 * Builds, from an XML parser element, a line pattern, a split delimiter, an optional filter, a
 * call-type map and a list of field attributes, then turns accepted lines into CDRs. parse rejects
 * null lines, lines the filter refuses and lines that do not wholly match the pattern. It splits
 * the rest and fills CDR fields by attribute type. handleLine forwards non-null results to the
 * listener. A failure in one attribute is logged and skipped, so a CDR can come back partly
 * filled.
 */
package org.brinelio.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brinelio.base.AttributeType;
import org.brinelio.base.CDR;
import org.brinelio.base.CallType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DelimitedParser implements SMDRParser {

	/**
	 * Used as a regular expression for String.split, not as a literal; the default \s splits on
	 * one whitespace character, so two spaces in a row yield an empty field.
	 */
	private String delimiter;

	/**
	 * A list of AttributeBase objects representing each
	 * field to parse.
	 */
	private ArrayList attributeList;

	/**
	 * A listener 
	 */
	private SMDRParserListener listener;

	/**
	 * An optional Filter used to filter out certain lines.
	 */
	private Filter filter;

	/**
	 * A map associating call type strings with call type names.
	 */
	private Map callTypeMap = new HashMap();

	/**
	 * A regex used to identify which lines this parser handles
	 */
	private Pattern lineMatch;

	/**
	 * Creates the parser from the XML Element in the parser xml
	 * @param parserElement
	 */
	public DelimitedParser(Element parserElement) {
		attributeList = new ArrayList();

		// Parse the line match.  This allows only processing of lines that match a pattern
		String lineMatchStr = parserElement.getAttribute("lineMatch");
		if (lineMatchStr == null || lineMatchStr.equals("")) {
			lineMatchStr = ".*";
		}
		
		System.out.println("LineMatchStr=" + lineMatchStr);
		
		// DOTALL lets .* cross line breaks, so a line carrying an embedded CR or LF still matches
		// the default pattern.
		this.lineMatch = Pattern.compile(lineMatchStr,Pattern.DOTALL);

		// Parse the delimiter
		this.delimiter = parserElement.getAttribute("delimiter");
		if (delimiter==null || delimiter.equals("")) {
			delimiter = "\\s";
		}
		
		System.out.println("Delimiter=" + delimiter);
		
		// Parse the Fields
		NodeList fieldNodes = parserElement.getElementsByTagName("Fields");
		if (fieldNodes.getLength() == 0) {
			System.out.println("No Fields");
			// Returning here also skips the filter and the call-type map, leaving the filter null
			// and the map empty.
			return;
		}
		// Only the first Fields element is used.
		Element fieldElt = (Element) fieldNodes.item(0);
		createAttrListFromElement(fieldElt);

		
		// Parse the filter
		NodeList filterNodes = parserElement.getElementsByTagName("Filter");
		if (filterNodes.getLength() == 0) {
			System.out.println("No Filter");
		} else {
			this.filter = new Filter((Element) filterNodes.item(0));
		}
		
		// Parse the call types
		NodeList typeStringElts = parserElement.getElementsByTagName("CallTypeString");
		if (typeStringElts.getLength() == 0) {
			System.out.println("No TypeMap");
		} else {
			for (int i = 0; i < typeStringElts.getLength(); i++) {
				Element typeElt = (Element) typeStringElts.item(i);
				String key = typeElt.getAttribute("string");
				String type = typeElt.getAttribute("type");
				System.out.println("Add TypeMap Entry " + key + "->" + type);
				// A duplicate string key keeps the later type, since put replaces the earlier
				// mapping.
				callTypeMap.put(key, type);
			}
		}

	}

	public CDR parse(String line) {
		System.out.println("Handling line: " + line);

		if (line == null ) {
			return null;
		}
		// The filter runs before the pattern, so both must accept a line.
		if (filter != null) {
			if (!filter.isValid(line)) {
				return null;
			}
		}

		Matcher m = lineMatch.matcher(line);

		// matches() needs the whole line to fit, not just a part; for example, pattern A.* accepts
		// "A123" but not "xA123".
		if (!m.matches()) {
			System.out.println("Line "+line+" doesn't match "+m.pattern().pattern());
			return null;
		}

		/*
		 * Split the fields into an array of strings
		 */
		String[] lineParts = line.split(this.delimiter);


		/*
		 * Parse each filed
		 */
		CDR cdr = new CDR();
		for (int i = 0; i < attributeList.size(); i++) {
			AttributeBase attr = null;
			try {
				attr = (AttributeBase) attributeList.get(i);
				// An attribute whose type matches none of the branches below leaves the CDR
				// unchanged.
				AttributeType type = AttributeType.lookup(attr.getType());
				if (type == AttributeType.CALLING_NUMBER) {
					cdr.setCallingNumber(attr.getValueString(lineParts));
				} else if (type == AttributeType.DATE_ANSWERED) {
					cdr.setDateTimeAnswered(((DateAttribute) attr)
							.getDate(lineParts));
				} else if (type == AttributeType.TIME_ANSWERED) {
					// The time is merged into the date already set, so the date field must come
					// before the time field in the Fields list.
					cdr.setDateTimeAnswered(((TimeAttribute) attr).getDate(cdr
							.getDateTimeAnswered(), lineParts));
				} else if (type == AttributeType.CALL_TYPE) {
					cdr.setCallType(CallType
							.lookup(((CallTypeAttribute) attr)
									.getTypeString(lineParts)));
				} else if (type == AttributeType.CALLED_NUMBER) {
					cdr.setCalledNumber(attr.getValueString(lineParts));
				} else if (type == AttributeType.DURATION_ANSWERED) {
					cdr.setDurationAnswered(((DurationAttribute) attr)
							.getDurationSeconds(lineParts));
				}
			} catch (StringIndexOutOfBoundsException e) {
				// A bad position or number abandons only this attribute; for example, position 7
				// on a line split into five parts is logged and the loop moves on.
				System.out.println("Failed to parser attr " + attr
						+ "for line " + line);
			} catch (ArrayIndexOutOfBoundsException e) {
				System.out.println("Failed to parser attr " + attr
						+ "for line " + line);
			} catch (NumberFormatException e) {
				System.out.println("Failed to parser attr " + attr
						+ "for line " + line);
			}
		}
		// A CDR is returned even when every attribute failed, so any line that passes the filter
		// and the pattern yields a non-null record.
		return cdr;
	}

	public void handleLine(String line) {
		CDR cdr = parse(line);
		if (cdr != null) {
			if (listener != null) {
				listener.handleCDR(cdr);
			}
		}
	}

	private void createAttrListFromElement(Element e) {

		// The name * lists all descendant elements in document order, nested ones included, so
		// this order sets the order fields are applied in parse.
		NodeList elementList = e.getElementsByTagName("*");

		for (int i = 0; i < elementList.getLength(); i++) {
			Element fieldElt = (Element) elementList.item(i);
			String type = fieldElt.getNodeName();
			if ((type != null) && (!type.equals(""))) {

				if (type.equalsIgnoreCase("dateAnswered")) {
					attributeList.add(new DateAttribute(fieldElt));
				} else if (type.equalsIgnoreCase("answered")) {
					attributeList.add(new AnsweredAttribute(fieldElt));
				} else if (type.equalsIgnoreCase("dateDialled")) {
					attributeList.add(new DateAttribute(fieldElt));
				} else if (type.equalsIgnoreCase("timeDialled")) {
					attributeList.add(new TimeAttribute(fieldElt));
				} else if (type.equalsIgnoreCase("timeAnswered")) {
					attributeList.add(new TimeAttribute(fieldElt));
				} else if (type.equalsIgnoreCase("durationOverall")) {
					attributeList.add(new DurationAttribute(fieldElt));
				} else if (type.equalsIgnoreCase("durationAnswered")) {
					attributeList.add(new DurationAttribute(fieldElt));
				} else if (type.equalsIgnoreCase("CallType")) {
					attributeList.add(new CallTypeAttribute(fieldElt,
							callTypeMap));
				} else if (type.equalsIgnoreCase("Cost")) {
					attributeList.add(new CostAttribute(fieldElt));
				} else if (type.equalsIgnoreCase("extensionNumber")) {
					attributeList.add(new ExtensionNumberAttribute(fieldElt));
				} else {
					// Any other name gets the base class, which reads a plain string by position
					// or columns; no isValid check drops it here.
					attributeList.add(new AttributeBase(fieldElt));
				}

			} else {
					attributeList.add(new AttributeBase(fieldElt));
			}
		}

	}

	public void handleCollectorFailure(String message) {
		if (listener != null) {
			listener.handleCollectorFailure(message);
		}
	}

	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void addListener(SMDRParserListener listener) {
		this.listener = listener;

	}

}
