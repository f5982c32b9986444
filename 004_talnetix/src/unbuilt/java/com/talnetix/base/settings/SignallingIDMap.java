package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.ArrayList;

/** Maps signalling IDs based on the user's preferences. These preferences or rules are
 *	applied in succession to the original/raw signalling ID and the result is returned.
 * 
 */
public class SignallingIDMap implements Serializable
{
	/**
	 * Object instance version serial id
	 */
	private static final long serialVersionUID = 4709469024660702735L;

	/**
	 * List of rules to apply
	 */
	private ArrayList rules;
	
	/** Creates a new instance with an empty rules list.
	 * 
	 */
	public SignallingIDMap()
	{
		rules = new ArrayList();
	}
	
	/** Creates a new instance with a copy of the rules from the provided 
	 *	mapping object.
	 * 
	 * @param aMap a SignallingIDMap instance
	 */
	public SignallingIDMap(SignallingIDMap aMap)
	{
		// Rules are rebuilt through addRule, so the new map holds new rule objects in the same
		// order. A null aMap throws NullPointerException.
		rules = new ArrayList(aMap.rules.size());
		
		for(int i = 0; i < aMap.rules.size(); i++)
		{
			SignallingIDMappingRule rule = (SignallingIDMappingRule)aMap.getRules().get(i);
			
			addRule(rule.getExpression(), rule.getReplacement());
		}
	}

	/** Returns the list of SignallingIDMappingRule instances 
	 * 
	 * @return ArrayList of SignallingIDMappingRule objects
	 */
	public ArrayList getRules()
	{
		// This is the live list, not a copy. Changes made through it change this map, and every
		// element must be a SignallingIDMappingRule or the casts elsewhere fail.
		return rules;
	}

	/** Replaces current rules with new rule set. May be null or empty. 
	 * 
	 * @param newRules new rules to set
	 */
	public void setRules(ArrayList newRules)
	{
		// Clear existing mapping rules first
		clearRules();
		// The rules are cleared before this test, so a null or empty argument leaves the map with
		// no rules.
		if(newRules==null || newRules.size()==0)
		{
			return;
		}
		
		for(int i=0; i < newRules.size(); i++)
		{
			// Each element must be a SignallingIDMappingRule or a ClassCastException is thrown,
			// after the old rules are already gone.
			SignallingIDMappingRule rule = (SignallingIDMappingRule)newRules.get(i);
			
			// This makes copies...
			addRule(rule.getExpression(), rule.getReplacement());			
		}
	}
	
	/** Clears all mapping rules
	 * 
	 */
	public void clearRules()
	{
		rules.clear();
	}
	
	/** Adds a mapping rule to the end of the rule list
	 * 
	 * @param expression see SignallingIDMappingRule for allow characters
	 * @param replacement see SignallingIDMappingRule for allow characters
	 */
	public void addRule(String expression, String replacement)
	{
		rules.add(new SignallingIDMappingRule(expression, replacement));
	}

	/** Removes the rule at specified index from rule list. Nothing happens if
	 *	index is out of bounds
	 * 
	 * @param n index into list to remove rule
	 */
	public void removeRule(int n)
	{
		// An out-of-range index is ignored silently rather than thrown.
		if(n<0 || n>=rules.size())
		{
			return;
		}
		
		rules.remove(n);
	}
	
	/** Returns SignallingIDMappingRule at specified index or null.
	 * If supplied index is out of bounds, then null is returned.
	 * 
	 * @param n index into list to for rule
	 * @return SignallingIDMappingRule at index or null
	 */
	public SignallingIDMappingRule getRule(int n)
	{
		// Out-of-range indexes return null instead of throwing, so callers must check for null.
		if(n<0 || n>=rules.size())
		{
			return null;
		}
		
		return (SignallingIDMappingRule)rules.get(n);
	}
	
	/** Sets rule at index. If index is out of bounds, the rule is inserted at that index
	 *	instead, which appends it when the index equals the list size.
	 * 
	 * @param n index into list to for rule
	 * @param expression see SignallingIDMappingRule for allow characters
	 * @param replacement see SignallingIDMappingRule for allow characters
	 */
	public void setRule(int n, String expression, String replacement)
	{
		SignallingIDMappingRule rule = new SignallingIDMappingRule(expression,replacement);
		
		if(n<0 || n>=rules.size())
		{
			// ArrayList.add(n, ...) accepts only n equal to the size, which appends. With 3 rules,
			// n=3 appends, while n=5 or n=-1 throws IndexOutOfBoundsException.
			rules.add(n, rule);
		}
		else
		{
			rules.set(n, rule);
		}
	}
	
	/** Returns a signalling ID as a mapped ID if the ID matches one of the mapping rules. If
	 *	no matches are made, the raw signalling ID is returned.
	 * 
	 * @param rawID raw signalling ID. May be null.
	 * @return mapped signalling ID or original ID if no rules applied or original if null
	 */
	public String getMappedSignallingID(String rawID)
	{
		// A null ID returns before any rule runs, so rules never receive null.
		if(rawID==null)
		{
			return null;
		}
		
		// This may be modified with each iteration...
		String mappedID = rawID;
		
		// Rules run in list order and each gets the previous rule's output, so reordering rules
		// can change the result. With no rules, rawID comes back unchanged.
		for(int i=0; i<rules.size(); i++)
		{
			SignallingIDMappingRule rule = (SignallingIDMappingRule)rules.get(i);
			
			mappedID = rule.applyRule(mappedID);
		}
		
		// Return result... mappedID will be updated only if a rule modified the curr value
		return mappedID;
	}
}
