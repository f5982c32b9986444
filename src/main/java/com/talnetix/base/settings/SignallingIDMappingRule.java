package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents a rule used to map "raw" signalling IDs
 * to something which makes sense to a user.  For example, the rule
 * might be EXT([0-9]{3}) => $1.  This rule would input "EXT201" and 
 * would output "201".  These rules are joined
 * in a list contained in SignallingIDMap, and will all be applied
 * in order to create the new signalling ID.
 */
public class SignallingIDMappingRule implements Serializable {
	
	private static final long serialVersionUID = -9221261068167944003L;
	
	Pattern pattern;
	private String replacement;
	private String expression;
		
	/**
	 * Constructs the rule, and doesn't set any properties.
	 */
	public SignallingIDMappingRule()
	{
		
	}
	
	/**
	 * Constructs a new rule given a matching expression and a replacement string.
	 * @param expression
	 * @param replacement
	 */
	public SignallingIDMappingRule(String expression, String replacement)
	{
		this.pattern = Pattern.compile(expression);
		
		this.replacement = replacement;
		this.expression = expression;
	}
	
	/**
	 * Applies this rule to the given source string, and returns the
	 * resulting signalling ID.
	 * 
	 * @param originalID
	 * 		The raw signalling ID
	 * @return
	 * 		The new signalling ID.  If nothing matched, the original string is
	 * 		returned.
	 */
	public String applyRule(String originalID)
	{
		Matcher m = pattern.matcher(originalID);
		if(m.matches() == false)
			return originalID;
		
		String updatedReplacement = new String(replacement);
		
		for(int i = m.groupCount(); i >= 1; i--)
		{
			String replacementPattern = "\\$" + i;
			updatedReplacement = updatedReplacement.replaceAll(replacementPattern, Matcher.quoteReplacement(m.group(i) == null ? "" : m.group(i)));
		}
		
		return updatedReplacement;
	}

	/**
	 * Gets the match expression
	 * @return String
	 * 		The regexp used to match our rule
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * Sets the expression this rule is going to use.
	 * 	 
	 * @param expression The new expression to use.
	 */
	public void setExpression(String expression) {
		this.expression = expression;
		
		this.pattern = Pattern.compile(expression);
	}

	/**
	 * Gets the replacement expression string used in this rule.
	 * 
	 * @return String
	 * 		Our replacement expression string
	 */
	public String getReplacement() {
		return replacement;
	}

	/**
	 * @param replacement The replacement to set.
	 */
	public void setReplacement(String replacement) {
		this.replacement = replacement;
	}
	
	public static void main(String[] args)
	{
		SignallingIDMappingRule rule = new SignallingIDMappingRule("EXT([0-9]{3})", "$1");
		
		System.out.println("EXT200->" + rule.applyRule("EXT200"));
					  
	}
}
