package org.brinelio.parser;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Filters the lines a parser handles. Built from a Filter element:
 * 
 * <pre>
 * &lt;Filter&gt;
 *   &lt;Include pattern="regex"/&gt;
 *   &lt;Exclude pattern="regex"/&gt;
 * &lt;/Filter&gt;
 * </pre>
 * 
 * A line is valid when no Exclude pattern is found in it and, if there are
 * Include patterns, at least one of them is found in it.
 */
public class Filter {

	private ArrayList includes = new ArrayList();

	private ArrayList excludes = new ArrayList();

	public Filter(Element filterElement) {
		addPatterns(filterElement.getElementsByTagName("Include"), includes);
		addPatterns(filterElement.getElementsByTagName("Exclude"), excludes);
	}

	public boolean isValid(String line) {
		for (int i = 0; i < excludes.size(); i++) {
			if (((Pattern) excludes.get(i)).matcher(line).find()) {
				return false;
			}
		}
		if (includes.isEmpty()) {
			return true;
		}
		for (int i = 0; i < includes.size(); i++) {
			if (((Pattern) includes.get(i)).matcher(line).find()) {
				return true;
			}
		}
		return false;
	}

	private void addPatterns(NodeList elements, ArrayList patterns) {
		for (int i = 0; i < elements.getLength(); i++) {
			Element e = (Element) elements.item(i);
			patterns.add(Pattern.compile(e.getAttribute("pattern")));
		}
	}
}
