package com.talnetix.base.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.talnetix.tech.util.DBCodec;

/** Notes are stored encoded (DBCodec), and a note search looks for the encoded words in them. */
public class RecordingNotesEncodingTest
{
    @Test
    public void encodedNotesDecodeAndHoldTheEncodedSearchWord()
    {
        Recording rec = new Recording();
        rec.setNotes("Caf\u00e9 order: 12% off, \"urgent\"");
        String stored = rec.getEncodedNotes();

        Recording fromDb = new Recording();
        fromDb.setNotes(stored);
        assertEquals("Caf\u00e9 order: 12% off, \"urgent\"", fromDb.getNotes());

        // SearchPanel: bareBonesEncode, less the leading byte order mark, searched with LIKE '%...%'
        String word = DBCodec.bareBonesEncode("12% off").replaceFirst("~FE~FF", "");
        assertTrue(stored.indexOf(word) > 0);
        assertTrue(stored.indexOf('%') < 0 && stored.indexOf('"') < 0 && stored.indexOf('\'') < 0);
        assertEquals("12% off", DBCodec.bareBonesDecode(word));
    }
}
