/*
 * Decides whether an id is internal by testing it against a list of regular expressions, keeping
 * each rule both compiled in rules and as text in ruleStrings. An id is internal when any pattern
 * matches the whole id.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class InternalDialPlan implements Serializable {
    private static final long serialVersionUID = -8156683148340947933L;
    
    /**
     * Raw lists: rules holds Pattern and ruleStrings holds String, and index i in one corresponds
     * to index i in the other, which removeRule and getRuleString rely on.
     */
    private ArrayList rules = new ArrayList();
    private ArrayList ruleStrings = new ArrayList();
    
    public InternalDialPlan() {
        
    }

    public void clear() {
        rules.clear();
        ruleStrings.clear();
    }    
    
    public InternalDialPlan(String[] ruleStrings) {
        for (int i=0; i < ruleStrings.length; i++) {
            this.ruleStrings.add(ruleStrings[i]);
            rules.add(Pattern.compile(ruleStrings[i]));
        }
    }

    public int size() {
        return rules.size();
    }
    
    public void addRule(String rule) {
        // Compiling first means an invalid pattern throws PatternSyntaxException before either
        // list changes.
        rules.add(Pattern.compile(rule));
        ruleStrings.add(rule);
    }
    
    public void removeRule(int n) {
        rules.remove(n);
        ruleStrings.remove(n);
    }
    
    public String getRuleString(int n) {
        String str = (String)ruleStrings.get(n);
        
        return str;
    }    
    
    public String[] getRules() {
        String[] ruleStringEntrys = new String[ruleStrings.size()];
        
        for (int i = 0; i < ruleStrings.size(); i++) {
            ruleStringEntrys[i] = new String((String)ruleStrings.get(i));
        }
        
        return ruleStringEntrys;
    }
    
    public void setRules(String[] sRules) {
        // Replaces all rules; if one pattern fails to compile, the rules before it stay and the
        // rest are not added.
        clear();
        for (int i = 0; i < sRules.length; i++) {
            this.addRule(sRules[i]);
        }
    }
    
    public boolean isInternal(String id) {
        for (int i = 0; i < rules.size(); i++) {
            Matcher mId = ((Pattern)rules.get(i)).matcher(id);
            // matches() needs the full id to fit, so "1000" fails [0-9]{3} even though its first
            // three digits fit.
            if (mId.matches()) return true; 
        }
        
        return false;
    }
    
    public static void main(String[] args) {
        // Prints true, false, true: "100" fits the first rule and "0255550104" fits the second.
        InternalDialPlan plan = new InternalDialPlan(new String[] { "[0-9]{3}", "02555501[0-9][0-9]" });
        
        System.out.println(plan.isInternal("100"));
        System.out.println(plan.isInternal("1000"));
        System.out.println(plan.isInternal("0255550104"));
    }
}
