package com.talnetix.base.settings;

import java.io.Serializable;

public class ISDNProviderSettings implements Serializable {
    private static final long serialVersionUID = 3363358303709421056L;

	public static final int MAX_CARDS = 4;

    private ISDNCardSettings[] cardSettings = null;

    private boolean differentCards = false;


    public ISDNProviderSettings(ISDNCardSettings[] cardSettings) {
        setCardSettings(cardSettings);
        setDifferentCards(false);
    }
    
    /**
     * This is the copy constructor.
     * 
     * @param settings
     */
    public ISDNProviderSettings(ISDNProviderSettings settings) {
        this.cardSettings = new ISDNCardSettings[settings.cardSettings.length];
        for (int i=0; i<settings.cardSettings.length; i++ ) {
            if (settings.cardSettings[i]==null) {
                this.cardSettings[i] = null;
            } else {
                this.cardSettings[i] = new ISDNCardSettings(settings.cardSettings[i]);
            }
        }
        this.differentCards = settings.differentCards;
    }
    
    public ISDNProviderSettings() {
        this.cardSettings = new ISDNCardSettings[MAX_CARDS];
        for(int crdIdx=0; crdIdx<MAX_CARDS; crdIdx++) {
            this.cardSettings[crdIdx] = null;
        }
        this.differentCards = false;
    }


    public ISDNCardSettings[] getCardSettings() {
        return cardSettings;
    }


    /**
     * <PRE>
     *
     *     Precondition:  Length of cardSettings must not exceed MAX_CARDS.
     * </PRE>
     *
     * @param cardSettings ISDN card settings.
     */
    public void setCardSettings(ISDNCardSettings[] cardSettings) {
        if(cardSettings == null) {
            throw new IllegalArgumentException("Request does not specify ISDN card settings");
        }

        if(cardSettings.length > MAX_CARDS) {
            throw new IllegalArgumentException("Too many ISDN cards. Max " +MAX_CARDS);
        }

        if(cardSettings.length < MAX_CARDS) {
            ISDNCardSettings[] padded = new ISDNCardSettings[MAX_CARDS];
            System.arraycopy(cardSettings, 0, padded, 0, cardSettings.length);
            cardSettings = padded;
        }

        this.cardSettings = cardSettings;
    }
    
    public void clearCardSettings() {
	    for(int crdIdx=0; crdIdx<MAX_CARDS; crdIdx++) {
	        this.cardSettings[crdIdx] = null;
	    }
    }


    public boolean isDifferentCards() {
        return differentCards;
    }

    public void setDifferentCards(boolean differentCards) {
        this.differentCards = differentCards;
    }

    
	public int getCardCount() {
	    int cnt = 0;
	    
	    for(int cardIdx=0; cardIdx<MAX_CARDS; cardIdx++) {
	        if(this.cardSettings[cardIdx] != null) {
			    cnt += 1;
			}
	    }
	    
	    return cnt;
	}
	
	
	/**
	 * Return the span count for all non-null cards.
	 * 
	 * @return The span count.
	 */
	public int getSpanCount() {
	    int cnt = 0;
	    
	    for(int cardIdx=0; cardIdx<MAX_CARDS; cardIdx++) {
	        if(this.cardSettings[cardIdx] != null) {
			    cnt += this.cardSettings[cardIdx].getSpanCount();
			}
	    }
	    
	    return cnt;
	}
	
	
	/**
	 *	  Return the port count for all non-null cards.
	 * 
	 * @return The port count.
	 */
	public int getPortCount() {
	    int cnt = 0;
	    
	    for(int cardIdx=0; cardIdx<MAX_CARDS; cardIdx++) {
	        if(this.cardSettings[cardIdx] != null) {
			    cnt += this.cardSettings[cardIdx].getPortCount();
			}
	    }
	    
	    return cnt;
	}


    public boolean hasCardSettings() {
	    for(int cardIdx=0; cardIdx<MAX_CARDS; cardIdx++) {
	        if(this.cardSettings[cardIdx] != null) {
	            return true;
	        }
	    }
	    
	    return false;
	}

	
	public ISDNCardSettings getCardSettings(int cardIdx) {
		if(0<=cardIdx && cardIdx < MAX_CARDS) {
	        return this.cardSettings[cardIdx];
	    }
	    
	    return null;
	}


	public void setCardSettings(int cardIdx, ISDNCardSettings settings) {
		if(0<=cardIdx && cardIdx < MAX_CARDS) {
			this.cardSettings[cardIdx] = settings;
	    } else {
            throw new IllegalArgumentException("Bad ISDN card number. Use 0 to "+MAX_CARDS);
	    }
	}

	
	/**
	 * Return the card type of the first card that has a non-null
	 * card settings.
	 * 
	 * @return The card type, or 0 if no card is set.
	 */
	public int getFirstCardType() {
	    for(int cardIdx=0; cardIdx<MAX_CARDS; cardIdx++) {
	        if(this.cardSettings[cardIdx] != null) {
			    return this.cardSettings[cardIdx].getCardType();
			}
	    }
	    
	    return 0;
	}


    public ISDNSpanSettings getSpanRowSettings()[] {
		ISDNSpanSettings iss[] = new ISDNSpanSettings[MAX_CARDS];
		ISDNSpanSettings ss[];
		int spanIdx;

	    for(spanIdx=0; spanIdx<iss.length; spanIdx++) {
	        iss[spanIdx]=null;
	    }

	    for(int cardIdx=0; cardIdx<MAX_CARDS; cardIdx++) {
	        if(this.cardSettings[cardIdx] == null) {
	            continue;
	        }

			ss = this.cardSettings[cardIdx].getSpanSettings();

            for(spanIdx=0; spanIdx<ss.length; spanIdx++) {
                if(ss[spanIdx] == null) {
                    continue;
                }

                if(iss[spanIdx] == null) {
                    iss[spanIdx] = new ISDNSpanSettings(ss[spanIdx]);
                }
            }
        }

    	return iss;
    }
    

    /**
     * The ISDN cards can be installed in various slots and each card may
     * have multiple ports with each port having its own setting like line interface.
     * But for a row or column the interface should be the same. This method 
     * checks if for each row the interface is the same.
     * 
     * The ports are in a row and each corresponding port belongs to a different
     * card.
     * 
     * @return true If each row has the same interface settings.
     */
    public boolean isCompatibleSpanRowSettings() {
		ISDNSpanSettings iss[] = getSpanRowSettings();
		ISDNSpanSettings ss[];

	    for(int cardIdx=0; cardIdx<MAX_CARDS; cardIdx++) {
	        if(this.cardSettings[cardIdx] == null) {
	            continue;
	        }

			ss = this.cardSettings[cardIdx].getSpanSettings();

            for(int spanIdx=0; spanIdx<ss.length; spanIdx++) {
                if(ss[spanIdx] == null) {
                    continue;
                }

                if(ss[spanIdx].getLineInterface() != iss[spanIdx].getLineInterface()) {
                    return false;
                }
            }
        }

        return true;
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("\nISDNProviderSettings\n");

        for(int cardIdx=0; cardIdx<MAX_CARDS; cardIdx++) {
            sb.append("Slot " + Integer.toString(cardIdx+1) + ": ");

            if(cardSettings[cardIdx] != null) {
                sb.append(cardSettings[cardIdx].toString());
            } else {
                sb.append("No ISDN card.\n");
            }
        }

        return sb.toString();
    }

}
