package org.brinelio.processor;

import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * One replacement of the line processing, from an element
 * <code>&lt;Replacement pattern="regex" replacement="text"/&gt;</code>:
 * every match of the pattern in a line is replaced by the replacement
 * (which may refer to groups as $1).
 */
public class ProcessorReplacement
{
	private Pattern pattern;

	private String replacement;

	public ProcessorReplacement(Element element)
	{
		pattern = Pattern.compile(element.getAttribute("pattern"));
		replacement = element.getAttribute("replacement");
	}

	public String doReplacement(String line)
	{
		if (line == null)
		{
			return null;
		}
		return pattern.matcher(line).replaceAll(replacement);
	}
}
