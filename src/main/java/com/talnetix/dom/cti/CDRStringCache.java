package com.talnetix.dom.cti;

import java.util.ArrayList;

// Cache of call details records as delivered as SMDR strings for later retrieval and display
public class CDRStringCache
  {
    /**
     * With the default size, adding a 241st string evicts the oldest one.
     */
    public static final int DEFAULT_CACHE_SIZE = 240;  // Maximum number of strings kept in the cache

    private ArrayList strings = new ArrayList();
    private int cacheSize = DEFAULT_CACHE_SIZE;

    /**
     * Return a list of strings kept in the cache
     */
    public String [] getStrings()
      {
        String [] strs = new String [ strings.size() ];
        for ( int i=0; i<strings.size(); i++ ) strs[i] = (String) strings.get(i);
        return strs;
      }

    /**
     * Return the last string kept in the cache
     * @return Last string in the cache, or null if the cache is empty
     */
    public String getLastString()
      {
        // An empty cache returns null rather than throwing.
        if ( strings.size() == 0 ) return null;
        String cdr = (String) strings.get ( strings.size() - 1 );
        return cdr;
      }

    /**
     * Add a string to the cache.  Maintain cache size.
     */
    public void addString ( String str )
      {
        // Maintain cache size
        if ( strings.size() >= cacheSize ) strings.remove ( 0 );
        // The list is kept oldest first, and any eviction at the front happens before this append.
        strings.add ( str );
      }
  }
