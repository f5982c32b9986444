package org.brinelio.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.brinelio.base.CDR;
import org.brinelio.base.CallType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A parser loaded from a parser XML turns CDR lines into CDRs. */
public class ParserLoaderTest
{
    private static final String DELIMITED =
        "  <Parser type=\"Delimited\" delimiter=\",\" lineMatch=\"\\d\\d/.*\">\n"
        + "    <Fields>\n"
        + "      <dateAnswered position=\"0\" format=\"dd/MM/yyyy\"/>\n"
        + "      <timeAnswered position=\"1\" format=\"HH:mm:ss\"/>\n"
        + "      <durationAnswered position=\"2\" format=\"hh:mm:ss\"/>\n"
        + "      <CallType position=\"3\"/>\n"
        + "      <callingNumber position=\"4\"/>\n"
        + "      <calledNumber position=\"5\"/>\n"
        + "    </Fields>\n"
        + "    <Filter><Exclude pattern=\",INT,\"/></Filter>\n"
        + "    <CallTypeString string=\"O\" type=\"OutgoingCall\"/>\n"
        + "    <CallTypeString string=\"I\" type=\"IncomingCall\"/>\n"
        + "  </Parser>\n";

    private static final String FIXED =
        "  <Parser lineMatch=\"\\d+ .*\">\n"
        + "    <Fields>\n"
        + "      <callingNumber startCol=\"0\" endCol=\"3\"/>\n"
        + "      <calledNumber startCol=\"5\" endCol=\"14\"/>\n"
        + "      <durationAnswered startCol=\"17\" endCol=\"24\" format=\"hh:mm:ss\"/>\n"
        + "      <CallType startCol=\"27\" endCol=\"27\"/>\n"
        + "    </Fields>\n"
        + "    <CallTypeString string=\"I\" type=\"IncomingCall\"/>\n"
        + "  </Parser>\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ParserLoader load(String body) throws IOException, ParserLoadFailureException
    {
        File xml = folder.newFile("parser.xml");
        FileWriter w = new FileWriter(xml);
        w.write("<ParserDefinition>\n" + body + "</ParserDefinition>\n");
        w.close();
        ParserLoader loader = new ParserLoader();
        loader.loadFromFile(xml.getPath());
        return loader;
    }

    @Test
    public void delimitedLineGivesItsFieldsAndAFilteredLineNone() throws Exception
    {
        ParserLoader loader = load(
            "  <Processor><Replacement pattern=\"&quot;\" replacement=\"\"/></Processor>\n" + DELIMITED);
        String line = loader.getProcessor().preprocess("\"03/02/2008\",14:25:07,00:03:15,O,201,0123456789");

        CDR cdr = loader.getParser().parse(line);
        assertEquals("201", cdr.getCallingNumber());
        assertEquals("0123456789", cdr.getCalledNumber());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("03/02/2008 14:25:07"),
                     cdr.getDateTimeAnswered());
        assertEquals(195, cdr.getDurationAnswered());
        assertEquals(CallType.OUTGOING_CALL, cdr.getCallType());

        assertNull(loader.getParser().parse("03/02/2008,14:30:00,00:00:10,I,INT,202"));
    }

    @Test
    public void twoParsersAreChainedAndEachTakesItsOwnLines() throws Exception
    {
        SMDRParser parser = load(DELIMITED + FIXED).getParser();

        CDR fixed = parser.parse("201  0123456789  01:00:05  I");
        assertEquals("201", fixed.getCallingNumber());
        assertEquals("0123456789", fixed.getCalledNumber());
        assertEquals(3605, fixed.getDurationAnswered());
        assertEquals(CallType.INCOMING_CALL, fixed.getCallType());

        CDR delimited = parser.parse("03/02/2008,14:25:07,00:00:07,I,203,0987654321");
        assertEquals("203", delimited.getCallingNumber());
        assertEquals(7, delimited.getDurationAnswered());
        assertNull(parser.parse("-- header --"));
    }
}
