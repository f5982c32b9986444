/*
 * Holds card settings per slot for up to MAX_CARDS slots, where a null slot means no card, plus a
 * differentCards flag. Card, span and port counts are sums over the non-null slots, with span and
 * port totals taken from each card's own counts. getSpanRowSettings builds one row of spans by
 * taking, for each span index, the span from the first card that has one there, and
 * isCompatibleSpanRowSettings checks every card's spans against that row by line interface type.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class ISDNProviderSettings implements Serializable {
    /**
     * Every slot loop runs to MAX_CARDS, so the array must hold at least four entries; the
     * no-argument constructor and setCardSettings ensure that.
     */
    public static final int MAX_CARDS = 4;

    private ISDNCardSettings[] cardSettings;
    private boolean differentCards;
    
    public ISDNProviderSettings(ISDNCardSettings[] cardSettings) {
        setCardSettings(cardSettings);
        this.differentCards = false;
    }
    
    public ISDNProviderSettings(ISDNProviderSettings settings) {
        // Deep copy: each non-null card goes through the ISDNCardSettings copy constructor, so
        // edits to the copy don't reach the source; the array length follows the source.
        this.cardSettings = new ISDNCardSettings[settings.cardSettings.length];
        for (int i = 0; i < settings.cardSettings.length; i++) {
            if (settings.cardSettings[i] == null) { 
                this.cardSettings[i] = null;
            } else {
                this.cardSettings[i] = new ISDNCardSettings(settings.cardSettings[i]);
            }
        }
        this.differentCards = settings.differentCards;
    }
    
    public ISDNProviderSettings() {
        this.cardSettings = new ISDNCardSettings[MAX_CARDS];
        for (int crdIdx = 0; crdIdx < MAX_CARDS; crdIdx++) {
            this.cardSettings[crdIdx] = null;
        }
        this.differentCards = false;
    }

    public ISDNCardSettings[] getCardSettings() {
        return this.cardSettings;
    }
    
    public void setCardSettings(ISDNCardSettings[] cardSettings) {
        // A shorter array is copied into a new MAX_CARDS array with trailing nulls, so two cards
        // become [c0, c1, null, null]; an array of four or more is stored as given, so later
        // changes by the caller show through.
        if (cardSettings.length < MAX_CARDS) {
            ISDNCardSettings[] padded = new ISDNCardSettings[MAX_CARDS];
            System.arraycopy(cardSettings, 0, padded, 0, cardSettings.length);
            cardSettings = padded;
        }
        this.cardSettings = cardSettings;
    }
    
    /**
     * Empties every slot but keeps the same array, so references obtained from getCardSettings see
     * the nulls.
     */
    public void clearCardSettings() {
        for (int crdIdx = 0; crdIdx < MAX_CARDS; crdIdx++) {
            this.cardSettings[crdIdx] = null;
        }
    }
    
    public boolean isDifferentCards() {
        return this.differentCards;
    }
    
    public void setDifferentCards(boolean differentCards) {
        this.differentCards = differentCards;
    }
    
    public int getCardCount() {
        int cnt = 0;
        
        for (int cardIdx = 0; cardIdx < MAX_CARDS; cardIdx++) {
            if (this.cardSettings[cardIdx] != null) cnt++;            
        }

        return(cnt);
    }
    
    public int getSpanCount() {
        int cnt = 0;
        
        for (int cardIdx = 0; cardIdx < MAX_CARDS; cardIdx++) {
            if (this.cardSettings[cardIdx] != null) {
                cnt += this.cardSettings[cardIdx].getSpanCount();
            }
        }

        return(cnt);
    }
    
    public int getPortCount() {
        int cnt = 0;
        
        for (int cardIdx = 0; cardIdx < MAX_CARDS; cardIdx++) {
            if (this.cardSettings[cardIdx] != null) {
                cnt += this.cardSettings[cardIdx].getPortCount();
            }
        }

        return(cnt);
    }
    
    public boolean hasCardSettings() {
        for (int cardIdx = 0; cardIdx < MAX_CARDS; cardIdx++) {
            if (this.cardSettings[cardIdx] != null) return(true);            
        }
        
        return(false);
    }
    
    /**
     * An index at or above MAX_CARDS gives null; a negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public ISDNCardSettings getCardSettings(int cardIdx) {
        return ((cardIdx >= MAX_CARDS) ? null : this.cardSettings[cardIdx]);
    }
    
    public void setCardSettings(int cardIdx, ISDNCardSettings settings) {
        // An index at or above MAX_CARDS is silently ignored.
        if (cardIdx >= MAX_CARDS) return;
        this.cardSettings[cardIdx] = settings;
    }
    
    /**
     * Card type of the lowest occupied slot, or 0 when no slot holds a card.
     */
    public int getFirstCardType() {
        for (int cardIdx = 0; cardIdx < MAX_CARDS; cardIdx++) {
            if (this.cardSettings[cardIdx] != null) {
                return(this.cardSettings[cardIdx].getCardType());
            }            
        }
        
        return(0);
    }

    /**
     * For each span index keeps a copy of the span from the lowest-numbered card that has one
     * there; later cards never replace it. Example: slot 0 with spans [A, null] and slot 2 with
     * [B, C] give [copy of A, copy of C, null, null].
     */
    public ISDNSpanSettings[] getSpanRowSettings() {
        ISDNSpanSettings[] iss = new ISDNSpanSettings[MAX_CARDS];
        
        for (int spanIdx = 0; spanIdx < iss.length; spanIdx++) {
            iss[spanIdx] = null;            
        }
        
        for (int cardIdx = 0; cardIdx < MAX_CARDS; cardIdx++) {
            if (this.cardSettings[cardIdx] != null) {
                ISDNSpanSettings[] ss = cardSettings[cardIdx].getSpanSettings();
                
                for (int spanIdx = 0; spanIdx < ss.length; spanIdx++) {
                    if ((ss[spanIdx] != null) && (iss[spanIdx] == null)) {
                        iss[spanIdx] = new ISDNSpanSettings(ss[spanIdx]);
                    }
                }
            }
        }
        
        return iss;
    }

    public boolean isCompatibleSpanRowSettings() {
        ISDNSpanSettings[] iss = getSpanRowSettings();
        
        for (int cardIdx = 0; cardIdx < MAX_CARDS; cardIdx++) {
            if (this.cardSettings[cardIdx] != null) {
                ISDNSpanSettings[] ss = cardSettings[cardIdx].getSpanSettings();
                
                for (int spanIdx = 0; spanIdx < ss.length; spanIdx++) {
                    // iss[spanIdx] is non-null here, since getSpanRowSettings filled it from a
                    // card with a span at this index. If either line interface is null the
                    // references are compared, so both null match and one null is a mismatch;
                    // otherwise getType values are compared, and any mismatch returns false.
                    if ((ss[spanIdx] != null) && 
                        (((ss[spanIdx].getLineInterface() == null) || (iss[spanIdx].getLineInterface() == null))
                            ? (ss[spanIdx].getLineInterface() != iss[spanIdx].getLineInterface())
                            : (ss[spanIdx].getLineInterface().getType() != iss[spanIdx].getLineInterface().getType()))) {
                            return(false);                            
                    }
                }
            }
        }
        
        return(true);
    }
    
    @Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("\nISDNProviderSettings\n");
        
        for (int cardIdx = 0; cardIdx < MAX_CARDS; cardIdx++) {
            // Slots are printed one-based, so index 0 shows as "Slot 1".
            sb.append("Slot " + Integer.toString(cardIdx + 1) + ": ");
            
            if (this.cardSettings[cardIdx] != null) {
                sb.append(this.cardSettings[cardIdx].toString());
            } else {
                sb.append("No ISDN card.\n");
            }            
        }

        return(sb.toString());
    }
}
