package com.talnetix.dom.telephony.sip.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** A sniffed SIP INVITE parses into the parties, the call and its SDP offer. */
public class MessageTest
{
    @Test
    public void inviteGivesPartiesCallIdAndSdpMedia() throws Exception
    {
        String sdp = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
            + "m=audio 40000 RTP/AVP 8 0\r\n";
        String invite = "INVITE sip:2001@127.0.0.1 SIP/2.0\r\n"
            + "Via: SIP/2.0/UDP 127.0.0.1:5060;branch=z9hG4bK1\r\n"
            + "From: \"Front Desk\" <sip:1001@127.0.0.1:5062>;tag=abc\r\n"
            + "To: sip:2001@127.0.0.1\r\n"
            + "Call-ID: call-1@127.0.0.1\r\n"
            + "CSeq: 1 INVITE\r\n"
            + "Contact: <sip:1001@127.0.0.1:5062>\r\n"
            + "Content-Type: application/sdp\r\n"
            + "Content-Length: " + sdp.length() + "\r\n\r\n" + sdp;

        Message msg = Message.createMessage(new ByteArrayInputStream(invite.getBytes("US-ASCII")));

        assertTrue(msg instanceof Request.Invite);
        assertEquals("call-1@127.0.0.1", msg.getCallId().toString().trim());
        Url from = msg.getFrom().getNameAddress().getUrl();
        assertEquals("1001", from.getUser());
        assertEquals("127.0.0.1", from.getAddress());
        assertEquals(5062, from.getPort());
        assertEquals("Front Desk", msg.getFrom().getNameAddress().getDisplayName());
        assertEquals("tag=abc", msg.getFrom().getParameter("tag"));
        assertEquals("2001", msg.getTo().getNameAddress().getUrl().getUser());
        assertEquals(5060, msg.getTo().getPort());
        assertEquals("INVITE", msg.getCSeq().getMethodName());

        Content.Sdp.Media media = ((Content.Sdp) msg.getContent()).getMediaDescriptor();
        assertEquals("audio", media.getName());
        assertEquals("127.0.0.1", media.getAddress());
        assertEquals(40000, media.getPort());
        assertEquals("RTP/AVP", media.getTransport());
    }
}
