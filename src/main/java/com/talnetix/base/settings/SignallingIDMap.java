package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is responsible for maintaining a list of id mapping
 * rules which can be used to convert "raw" signalling ids into a
 * form that makes sense to a user for presentation in a GUI, or write
 * to a CDR, etc.
 */
public class SignallingIDMap implements Serializable {

	private static final long serialVersionUID = 4709469024660702735L;

	private ArrayList rules;

	
	/* ---------------------------- 
	 * C'tors and such
	 * ----------------------------
	 */
	/**
	 * This constructor sets up the arraylist of rules, but doesn't
	 * actually add anything to the list of rules.
	 */
	public SignallingIDMap()
	{
		this.rules = new ArrayList();
	}
	
	/**
	 * Creates a copy of the specified signalling ID map
	 * 
	 * @param aMap The map to copy
	 */
	public SignallingIDMap(SignallingIDMap aMap)
	{
		// Each rule is rebuilt with its own strings, so editing the copy never changes the rules
		// of aMap. A rule with a null expression or replacement makes this throw
		// NullPointerException.
		this.rules = new ArrayList(aMap.rules.size());
		
		SignallingIDMappingRule nextRule;
		for (int i = 0; i < aMap.rules.size(); i++)
		{
			nextRule =(SignallingIDMappingRule)aMap.getRules().get(i);
			this.rules.add(new SignallingIDMappingRule(new String(nextRule.getExpression()),
					                                   new String(nextRule.getReplacement())));
		}
	}
	
	/* ---------------------------------
	 * Accessors for the ArrayList of rules.
	 * ---------------------------------
	 */
	
	/**
	 * Get the array list of rules.
	 * @return ArrayList The rules
	 */
	public ArrayList getRules() {
		// Returns the live list, so changes made through it change this map.
		return rules;
	}

	/**
	 * Set the array list of rules. 
	 * @param rules The rules to use
	 */
	public void setRules(ArrayList rules) {
		this.rules = rules;
	}
	
	/**
	 * Removes all mapping rules from this map.
	 */
	public void clearRules()
	{
		rules.clear();
	}
	
	/**
	 * Adds a new rule, consisting of an expression to be matched,
	 * and the string which will be output if the expression matches.
	 */
	public void addRule(String expression, String replacement)
	{
		rules.add(new SignallingIDMappingRule(expression, replacement));
	}
	
	/**
	 * Removes the rule which matches the given index
	 */
	public void removeRule(int n)
	{
		rules.remove(n);
	}
	
	/**
	 * Gets the rule matching the given index in the list
	 */
	public SignallingIDMappingRule getRule(int n)
	{
		// Out-of-range indexes, including negative ones, return null instead of throwing.
		if(n < 0 || n >= rules.size())
		{
			return null;
		}
		else
			return (SignallingIDMappingRule)rules.get(n);
	}
	
	/**
	 * Sets the specified rule to use the given expression and replacement
	 */
	public void setRule(int n, String expression, String replacement)
	{
		SignallingIDMappingRule rule = new SignallingIDMappingRule(expression, replacement);
		
		// Only n equal to the current size gets past add here, and the rule is appended. A
		// negative n, or one past the size, throws IndexOutOfBoundsException.
		if(n < 0 || n >= rules.size())
		{
			rules.add(n, rule);
		}
		else
			rules.set(n, rule);
	}

	/**
	 * Applies the rules to the original signalling id and returns the
	 * modified string.
	 */
	public String getMappedSignallingID(String rawID)
	{
		SignallingIDMappingRule rule = null;
		String mappedID = rawID;
		
		// Rules apply in list order, each to the output of the one before, so reordering rules can
		// change the result. With no rules the raw ID comes back unchanged.
		for (int i = 0; i < rules.size(); i++)
		{
			rule = (SignallingIDMappingRule)rules.get(i);
			mappedID = rule.applyRule(mappedID);
		}
		
		return mappedID;
	}
	
	/**
	 * Just a quick test function for this class
	 */
	public static void main(String[] args)
	{
		SignallingIDMap map = new SignallingIDMap();
		
		map.addRule("EXT([0-9]{3})", "$1");
		map.addRule("002(.*)", "02$1");
		
		System.out.println(map.getMappedSignallingID("EXT500"));
		System.out.println(map.getMappedSignallingID("00297482304"));	
		System.out.println(map.getMappedSignallingID("EXT200"));
	}
}
