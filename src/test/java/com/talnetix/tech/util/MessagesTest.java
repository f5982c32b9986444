package com.talnetix.tech.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.base.settings.TriggerType;

/** The texts of the user interface, from the language bundle. */
public class MessagesTest
{
    @Test
    public void keyResolvesToItsText()
    {
        assertEquals("Connecting to TR...", Messages.getString("AddTRDlg.Connecting_to_TR..._9"));
        assertEquals("VOX 3", TriggerType.VOX_3.toString());
        assertEquals("Displaying 5 calls",
                StringUtils.printf(Messages.getString("SearchControl.Displaying_%d_calls"), 5));
    }

    @Test
    public void unknownKeyIsShownAsTheKey()
    {
        assertEquals("NoSuchDlg.No_such_text_1", Messages.getString("NoSuchDlg.No_such_text_1"));
        assertEquals("no_such_text", LanguageBundle.getInstance().getText("no_such_text"));
    }
}
