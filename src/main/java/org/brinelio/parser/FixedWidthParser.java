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

/**
 * An SMDRParser that can parse CDRs from fixed-width
 * fields.
 * 
 * Fields are supplied by the XML file, and can be a
 * number of types, including:
 * 
 *  * CallingNumber
 *  * CallType
 *  * DateAnswered
 *  * Duration
 *   
 *   etc
 * 
 * 
 * 
 */

public class FixedWidthParser implements SMDRParser {
	/**
	 * A list of AttributeBase objects representing each field to parse.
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
	 * 
	 * @param parserElement
	 */
	public FixedWidthParser(Element parserElement) {
		attributeList = new ArrayList();

		// Parse the line match. This allows only processing of lines that match
		// a pattern
		String lineMatchStr = parserElement.getAttribute("lineMatch");
		if (lineMatchStr == null || lineMatchStr.equals("")) {
			lineMatchStr = ".*";
		}

		// No DOTALL here, unlike DelimitedParser, so ".*" fails on a line containing "\n" or "\r".
		this.lineMatch = Pattern.compile(lineMatchStr);

		// Parse the Fields
		NodeList fieldNodes = parserElement.getElementsByTagName("Fields");
		if (fieldNodes.getLength() == 0) {
			System.out.println("No Fields");
			// Without Fields the filter and call type map are never read, and every matching line
			// yields an empty CDR.
			return;
		}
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
		NodeList typeStringElts = parserElement
				.getElementsByTagName("CallTypeString");
		if (typeStringElts.getLength() == 0) {
			System.out.println("No TypeMap");
		} else {
			for (int i = 0; i < typeStringElts.getLength(); i++) {
				Element typeElt = (Element) typeStringElts.item(i);
				String key = typeElt.getAttribute("string");
				String type = typeElt.getAttribute("type");
				System.out.println("Add TypeMap Entry " + key + "->" + type);
				callTypeMap.put(key, type);
			}
		}

	}

	public CDR parse(String line) {
		if (line == null) {
			return null;
		}
		System.out.println("Handling line: " + line);
		if (filter != null) {
			if (!filter.isValid(line)) {
				return null;
			}
		}

		Matcher m = lineMatch.matcher(line);

		// Non-matching lines are dropped without logging.
		if (!m.matches()) {
			return null;
		}

		/*
		 * Parse each field
		 */
		CDR cdr = new CDR();
		for (int i = 0; i < attributeList.size(); i++) {
			AttributeBase attr = null;
			try {
				attr = (AttributeBase) attributeList.get(i);
				AttributeType type = AttributeType.lookup(attr.getType());
				if (type == AttributeType.CALLING_NUMBER) {
					cdr.setCallingNumber(attr.getValueString(line));
				} else if (type == AttributeType.CALLED_NUMBER) {
					cdr.setCalledNumber(attr.getValueString(line));
				} else if (type == AttributeType.DURATION_ANSWERED) {
					cdr.setDurationAnswered(((DurationAttribute) attr)
							.getDurationSeconds(line));
				} else if (type == AttributeType.CALL_TYPE) {
					cdr.setCallType(CallType.lookup(((CallTypeAttribute) attr)
							.getTypeString(line)));
				} else if (type == AttributeType.DATE_ANSWERED) {
					// The date must be set before TIME_ANSWERED reads it back, so the Fields order
					// has to list the date first.
					cdr.setDateTimeAnswered(((DateAttribute) attr).getDate(line));
				} else if (type == AttributeType.TIME_ANSWERED) {
					cdr
							.setDateTimeAnswered(((TimeAttribute) attr).getDate(
									cdr.getDateTimeAnswered(), line));
				}
			} catch (StringIndexOutOfBoundsException e) {
				System.out.println("Failed to parser attr " + attr
						+ "for line " + line);
			} catch (ArrayIndexOutOfBoundsException e) {
				System.out.println("Failed to parser attr " + attr
						+ "for line " + line);
			}
		}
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

	private void createAttrListFromElement(Element fieldElement) {
		NodeList elements = fieldElement.getElementsByTagName("*");

		for (int i = 0; i < elements.getLength(); i++) {
			Element e = (Element) elements.item(i);
			String type = e.getNodeName();
			AttributeBase attr = null;
			if (type.equalsIgnoreCase("dateDialled")) {
				attr = new DateAttribute(e);
			} else if (type.equalsIgnoreCase("dateAnswered")) {
				attr = new DateAttribute(e);
			} else if (type.equalsIgnoreCase("timeAnswered")) {
				attr = new TimeAttribute(e);
			} else if (type.equalsIgnoreCase("timeDialled")) {
				attr = new TimeAttribute(e);
			} else if (type.equalsIgnoreCase("durationOverall")) {
				attr = new DurationAttribute(e);
			} else if (type.equalsIgnoreCase("durationAnswered")) {
				attr = new DurationAttribute(e);
			} else if (type.equalsIgnoreCase("CallType")) {
				attr = new CallTypeAttribute(e, callTypeMap);
			} else if (type.equalsIgnoreCase("Cost")) {
				attr = new CostAttribute(e);
			} else if (type.equalsIgnoreCase("extensionNumber")) {
				attr = new ExtensionNumberAttribute(e);
			} else if (type.equalsIgnoreCase("answered")) {
				attr = new AnsweredAttribute(e);
			} else {
				attr = new AttributeBase(e);
			}

			// Only fields with a nonzero position or endCol are kept; a one-character field at
			// column 0 is dropped.
			if (attr.isValid()) {
				System.out.println("Adding " + attr);
				attributeList.add(attr);
			}
		}
	}

	public void handleCollectorFailure(String message) {
		if (listener != null) {
			listener.handleCollectorFailure(message);
		}
	}

	public void addListener(SMDRParserListener listener) {
		this.listener = listener;

	}

}
