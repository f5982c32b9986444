/*
 * Decides whether an identifier counts as internal by testing it against an ordered set of regular
 * expressions. Each rule is kept both as a compiled Pattern and as its source text, in two lists
 * that share indexes. addRule, removeRule and clear change both lists together, and that keeps the
 * text at index n matching the pattern at index n.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class InternalDialPlan implements Serializable {
    private static final long serialVersionUID = -8156683148340947933L;
	
	private ArrayList rules = null;
	
	private ArrayList ruleStrings = null;



	public InternalDialPlan() {
	    this.rules = new ArrayList();
	    this.ruleStrings = new ArrayList();
	}

	public InternalDialPlan(String ruleStrings[]) {
	    this.rules = new ArrayList();
	    this.ruleStrings = new ArrayList();

	    for(int i=0; i<ruleStrings.length; i++) {
	        addRule(ruleStrings[i]);
	    }
	}



	public void clear() {
		rules.clear();
		ruleStrings.clear();
	}

	public int size() {
		return rules.size();
	}


	public void addRule(String rule) {
		if((rule == null) || ("".compareTo(rule)==0)) {
	        throw new IllegalArgumentException("Request does not specify rule.");
	    }

		// The rule is compiled before anything is added, so a bad pattern leaves both lists
		// unchanged and they stay the same length.
		try {
			rules.add(Pattern.compile(rule));
			ruleStrings.add(rule);
		} catch (PatternSyntaxException e) {
	        throw new IllegalArgumentException("Bad rule: " + rule, e);
		}
	}


	/**
	 * An out-of-range index is ignored, unlike getRuleString, where the list's get throws for a
	 * bad index.
	 */
	public void removeRule(int n) {
		if((n<0) || (n>=rules.size())) {
			return;
		}

		rules.remove(n);
		ruleStrings.remove(n);
	}


	public String getRuleString(int n) {
		return (String) ruleStrings.get(n);
	}

	public String[] getRules()
	{
		String ruleStringEntrys[] = new String[ruleStrings.size()];
	
		for (int i = 0; i < ruleStrings.size(); i++) {
			ruleStringEntrys[i] = new String((String) ruleStrings.get(i));
		}
	
		return ruleStringEntrys;
	}
	
	/**
	 * The old rules are cleared first. If a later rule fails to compile, the rules added before it
	 * stay and the rest are skipped.
	 */
	public void setRules(String[] sRules) {
       clear();
       for(int i=0; i<sRules.length; i++) {
	        addRule(sRules[i]);
       }
	}


	/**
	 * Uses matches(), which must consume the whole identifier. For example, the rule 1\d{3}
	 * accepts "1234" but not "12345". With no rules the result is false.
	 */
	public boolean isInternal(String id) {
	    Pattern p;

	 	for(int i=0; i<rules.size(); i++) {
	        p = (Pattern) rules.get(i);
	        
			if(p.matcher(id).matches()) {
			    return true;
			}
		}

		return false;
	}

}
