package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * SignallingIDMappingRule defines a single mapping expression and replacement. The whole line SIP URI is used
 *	by this object. The match areas specified in the expression (i.e. "(alpha)") may be used in the replacement
 *	expression using $# notation where # is the match group number (start at 1). The expression in this object
 *	is converted to a Pattern which is subsequently used by a Matcher to determine which groups are found in the SIP
 *	URI. This matcher is applied in the applyRule() method.
 * 
 */
public class SignallingIDMappingRule implements Serializable
{
	/**
	 * Object instance version serial id
	 */
	private static final long serialVersionUID = -9221261068167944003L;
	
	/**
	 * Mapping expression. See Java Pattern class for legal characters.
	 */
	private String expression;
	
	/**
	 * Mapping expression replacement. Use $# where # is a one-based number that corresponds to one of the 
	 * "(alpha)" patterns found in the expression. (i.e. (2010) in the expression can be used with a replacement of
	 * $1 if (2010) represents a range of extensions that are all to be mapped to one extension). See Java Matcher
	 * class for replacement legal characters.
	 */
	private String replacement;
	
	/**
	 * Pattern which corresponds to the expression
	 */
	private Pattern pattern;
	
	/** Creates an empty instance
	 * 
	 */
	public SignallingIDMappingRule()
	{
	}
	
	/** Creates an instance with a valid expression and replacement.
	 * 
	 * @param expression see Pattern class for allow characters
	 * @param replacement see Matcher class for allow characters
	 */
	public SignallingIDMappingRule(String expression, String replacement)
	{
		setExpression(expression);
		setReplacement(replacement);
	}
	
	/** Applies the rule to the supplied ID. If the whole ID matches, the replacement text with its groups filled in
	 * is returned. Otherwise the original ID is returned. If the ID is null or if no pattern is set, the ID is
	 *	returned.
	 * 
	 * @param originalID full SIP URI of from signalling ID to apply rule to. 
	 * @return result or original ID
	 */
	public String applyRule(String originalID)
	{
		if(originalID==null || pattern==null)
		{
			return originalID;
		}
		
		// Create a matcher to dig through the pattern
		Matcher m = pattern.matcher(originalID);
		if(!m.matches())
		{
			return originalID;
		}
		
		// Walk through the replacement once and build the result
		StringBuilder updatedReplacement = new StringBuilder();
		int len = replacement.length();
		int pos = 0;
		
		while(pos<len)
		{
			char c = replacement.charAt(pos);
			int ref = 0;
			int end = pos+1;
			if(c=='$')
			{
				// Take the longest group number that exists
				while(end<len && replacement.charAt(end)>='0' && replacement.charAt(end)<='9')
				{
					int next = ref*10 + (replacement.charAt(end)-'0');
					if(next<1 || next>m.groupCount())
					{
						break;
					}
					ref = next;
					end++;
				}
			}
			
			if(ref>0)
			{
				// Updated replaced expression - replace $# with matched group
				String group = m.group(ref);
				if(group!=null)
				{
					updatedReplacement.append(group);
				}
				pos = end;
			}
			else
			{
				updatedReplacement.append(c);
				pos++;
			}
		}
		
		// Return modifed original
		return updatedReplacement.toString();
	}

	/** Returns a mapping expression for this rule.
	 * 
	 * @return the mapping expression
	 */
	public String getExpression()
	{
		return expression;
	}

	/** Sets a mapping expression for this rule. The expression cannot be null and must be valid. If an exception is
	 *	thrown by the call Pattern.compile, this method will throw a IllegalArgumentException.
	 * 
	 * @param expression see Pattern class for allow characters
	 */
	public void setExpression(String expression)
	{
		if(expression==null || "".compareTo(expression)==0)
		{
			throw new IllegalArgumentException("Request does not specify expression");
		}
		
		try
		{
			// Save expression
			this.expression = expression;
			
			// Try to generate a pattern...
			pattern = Pattern.compile(this.expression);
		}
		catch(PatternSyntaxException e)
		{
			throw new IllegalArgumentException("Bad expression: "+expression, e);
		}
	}

	/** Returns a mapping replacement for this rule.
	 * 
	 * @return the mapping replacement
	 */
	public String getReplacement()
	{
		return replacement;
	}

	/** Sets a mapping replacement for this rule. A null replacement is stored as an empty string.
	 * 
	 * @param replacement see Matcher class for allow characters
	 */
	public void setReplacement(String replacement)
	{
		if(replacement==null)
		{
			// Allow for blank (null) filters
			this.replacement = "";
		}
		else
		{
			this.replacement = replacement;
		}
	}	
}
