package com.talnetix.dom.telephony.sip.message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/* A raw byte array */
public class Content
{
  /* Get the type of this contents */
  public String getType()
  {
    return type;
  }

  /* Get the length of the contents */
  public int getLength()
  {
    return (contentArray.length);
  }

  /* Get the contents */
  public byte getByte(int index)
  {
    return contentArray[index];
  }

  public String toString()
  {
    return new String(contentArray);
  }

  protected Content()
  {
  }

  public Content(InputStream in, int length, String type)
    throws IOException
  {
    if (type != null) this.type = type;
    if (length >= 0)
    {
      // grow with the data actually received rather than the declared length
      byte[] chunk = new byte[Math.min(length, 8192)];
      ByteArrayOutputStream received = new ByteArrayOutputStream(chunk.length);
      int remaining = length;
      while (remaining > 0)
      {
        int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
        if (n < 0) break;
        received.write(chunk, 0, n);
        remaining -= n;
      }
      contentArray = received.toByteArray();
    }
  }

  // use proper buffering to improve this a bit
  private String getLine(InputStream in)
    throws IOException
  {
    final int LF = '\n', CR = '\r';
    StringBuffer ret = new StringBuffer(40);
    lineEndLength = 0;

    if (nextInt == -1) nextInt = in.read();

    while (nextInt != -1)
      switch (nextInt)
      {
        case CR:
          // keep a character following a lone CR for the next line
          nextInt = in.read();
          lineEndLength = 1;
          if (nextInt == LF) { nextInt = -1; lineEndLength = 2; }
          return ret.toString();
        case LF:
          nextInt = -1;
          lineEndLength = 1;
          return ret.toString();
        default:
          ret.append((char)nextInt);
          nextInt = in.read();
      }

    return ret.toString();
  }
  private int nextInt = -1;
  private int lineEndLength = 0;

  private byte[] contentArray = null;
  private String type = "octent-stream/unrecognized";

  //===============DTMF Stuff======================================
  public static class Dtmf extends Content
  {
    // Events (cause field)
    //
    // 0: DTMF digit "0"
    // 1: DTMF digit "1"
    // 2: DTMF digit "2"
    // 3: DTMF digit "3"
    // 4: DTMF digit "4"
    // 5: DTMF digit "5"
    // 6: DTMF digit "6"
    // 7: DTMF digit "7"
    // 8: DTMF digit "8"
    // 9: DTMF digit "9"
    // 10: DTMF digit "*" (STAR)
    // 11: DTMF digit "#" (also called "octothorp" or "pound")
    // 12: DTMF digit "A"
    // 13: DTMF digit "B"
    // 14: DTMF digit "C"
    // 15: DTMF digit "D"
    // 16: Flash hookoff

    public Dtmf(InputStream in, int length)
    throws IOException
    {
      if (length >= 0)
      {
        String stNumber = super.getLine(in);
        try
          { number = Integer.parseInt(stNumber); }
        catch (NumberFormatException e)
        {
          logger.warn("Invalid DTMF number " + stNumber + " " + e);
          number = -1;
        }
      }
    }
    public final String getType()
      { return "application/dtmf"; }
    public int getLength()
    { return (toString().length()); }
    public byte getByte(int index)
    { return (byte)toString().charAt(index); }
    public char getDigit()
    {
      if (number == 10)
        return '*';
      else if (number == 11)
        return '#';
      else if (number == 16)
        return '!';
      else if (number >= 0x0 && number <= 0x9)
        return (char)(number + '0');
      else if (number >= 0xC && number <= 0xF)
        return (char)(number - 0xC + 'A');
      else
        return '-';  // unknown or invalid event
    }
    public String toString()
    { return "" + number; }

    private int number;
  }

  //===============DTMF relay Stuff======================================

  public static class DtmfRelay extends Content
  {
    public DtmfRelay(InputStream in, int length)
    throws IOException
    {
      if (length >= 0)
      {
        for (int i = 0; i<2; i++)
        {
          String line = super.getLine(in);
          if (line.startsWith("Signal="))
          {
            String stNumber = line.substring(7).trim();
            try
              { number = Integer.parseInt(stNumber); }
            catch (NumberFormatException e)
            {
              logger.warn("Invalid DTMF number " + line + " " + e);
              number = -1;
            }
          }
          else if (line.startsWith("Duration="))
          {
            String stDuration = line.substring(9).trim();
            try
              { duration = Integer.parseInt(stDuration); }
            catch (NumberFormatException e)
            {
              logger.warn("Invalid Duration " + line + " " + e);
              duration = -1;
            }
          }
        }
      }
    }
    public final String getType()
      { return "application/dtmf-relay"; }
    public int getLength()
    { return (toString().length()); }
    public byte getByte(int index)
    { return (byte)toString().charAt(index); }
    public char getDigit()
    {
      if (number == 10)
        return '*';
      else if (number == 11)
        return '#';
      else if (number == 16)
        return '!';
      else if (number >= 0x0 && number <= 0x9)
        return (char)(number + '0');
      else if (number >= 0xC && number <= 0xF)
        return (char)(number - 0xC + 'A');
      else
        return '-';  // unknown or invalid event
    }

    public int getDuration()
    { return duration; }

    public String toString()
    { return "Signal=" + number + "\r\n" + "Duration=" + duration + "\r\n"; }

    private int number;
    private int duration;
  }

  //===============SDP Stuff======================================
  /* Session Description Protocol.
   *
   * This SDP implementation is tolerant of invalid SDP - unknown SDP lines
   * are warned and skipped, missing mandatory fields are warned and filled
   * with defaults, and an empty media description line is written when no
   * media description is present.
   */

  /** The SDP class is used to parse the contents of an SDP body.  It also
   * provides accessor and query operations into Session Description Protocol
   * <strong>v</strong>ersion, <strong>o</strong>rigin, <strong>s</strong>ession
   * name, <strong>i</strong>nformation, <strong>u</strong>ri,
   * <strong>e</strong>mail, <strong>p</strong>hone number,
   * <strong>c</strong>onnection, <strong>b</strong>andwidth,
   * encryption <strong>k</strong>ey, <strong>a</strong>ttributes,
   * time active (<strong>t</strong>iming) and media (<strong>m</strong>)
   * descriptions.
   *
   * Attribute lines following an m= line are attached to that media
   * description; other lines are always stored at session level.
   */
  public static class Sdp
    extends Content
  {
    /* This is used for building a new SDP */
    public Sdp(String owner, String name, String times)
    {
      vField = "0";
      oField = owner;
      sField = name;
      tField = times;
    }

    public Sdp(String owner, String name, String times, String m)
    {
      vField = "0";
      oField = owner;
      sField = name;
      tField = times;
      addMedia(m);
    }

    public Sdp(String owner, String name, String times, String audio, String video)
    {
      vField = "0";
      oField = owner;
      sField = name;
      tField = times;
      addMedia(audio);
      addMedia(video);
    }

    /** @param mediaString - encapsulates a simple SDP message.
     *
     */
    public Sdp(String mediaString) throws IOException
    {
      byte[] mediaBytes = mediaString.getBytes();
      InputStream in = new ByteArrayInputStream(mediaBytes, 0,
          mediaBytes.length);
      parse(in, mediaBytes.length);
    }

    /* Create a new SDP object by parsing the provided InputStream */
    public Sdp(InputStream in, int length) throws IOException
    {
      parse(in, length);
    }

    public int getLength()
    { return (toString().length()); }
    public final String getType()
    { return "application/sdp"; }
    public byte getByte(int index)
    {
      return (byte)toString().charAt(index);
    }

    public final String getProtocolVersion()
    { return vField; }

    public final String getOwner()
    { return oField; }

    public final String getSessionName()
    { return sField; }

    // not supported fully yet
    public final String getEncryptionKey()
    { return kField; }

    public final String getConnection()
    { return cField; }

    public final void setConnection(String connection)
    { cField = connection; }

    public final String getAddress()
    {
      String[] words = Message.scanWords(getConnection(), 3);
      return words[2];
    }

    public Media getMediaDescriptor()
    {
      //return first media descriptor
      if (media.size() > 0)
        return (Media) media.elementAt(0);
      else
        return null;
    }

    /** Return the enumeration of the Media Descriptors
     */
    public Enumeration getMediaDescriptors()
    {
      return media.elements();
    }

    public int getMediaDescriptorCount()
    {
      return media.size();
    }

    /*
     * retrieve the specified attribute
     */
    public final String getAttribute(int iC)
    {
      String attribute;
      if( attributes.size() > iC ){
        attribute = ( String )attributes.get( iC );
      }
      else {
        attribute = null;
      }
      return attribute;
    }

    /* Add an attribute to the end of the list. */
    public final void addAttribute(final String attribute)
    {
      attributes.add(attribute);
    }

    public Enumeration getAttributes()
    { return attributes.elements(); }

    public void addMediaDescriptor(Media m)
    {
      if (m!= null)
      {
        m.setSdp(this);
        media.addElement(m);
      }
    }

    public static class Media
    {
      /* Create a new media description attached to the given SDP object
       */
      public Media(Sdp sdp)
      {
        this.sdp = sdp;
      }

      public Media()
      { sdp = null; }

      public final String getAddress()
      {
        if (address == null)
        {
          if (sdp == null) return null;
          return sdp.getAddress();
        }
        else
        {
          return address;
        }
      }

      public final void setSdp(Sdp sdp)
      {
        this.sdp = sdp;
      }

      public final void setAddress(String address)
      {
        this.address = address;
      }

      public final int getPort()
      { return port; }

      public final void setPort(int port)
      { this.port = port; }

      public final String getAttribute(int iC)
              {
        String attribute;
        if( attributes.size() > iC ){
          attribute = ( String )attributes.get( iC );
        }
        else {
          attribute = null;
        }
        return attribute;
              }
      /* Add an attribute to the end of the list. */
      public final void addAttribute(final String attribute)
      {
        attributes.add(attribute);
      }
      public Enumeration getAttributes()
      { return attributes.elements(); }

      public final int getPortCount()
      { return portCount; }

      public final void setPortCount(int portCount)
      { this.portCount = portCount; }

      public final String getFormat()
      { return format; }

      public final void setFormat(String format)
      { this.format = format; }

      public final String getTransport()
      { return transport; }

      public final void setTransport(String transport)
      { this.transport = transport; }

      public String getName()
      { return "unknown_or_invalid"; }

      public boolean isCompatible(Media m)
      {
        if (getClass() != m.getClass()) return false;

        return true;
      }

      public String toString()
      {
        String ret =  getName() + ' ' + getPort();
        if (getPortCount() > 0)
          ret += "/" + getPortCount();

        ret += " " + getTransport() + ' ' + getFormat();

        return ret;
      }

      private Sdp sdp;
      private String address = null;
      private int port;
      private int portCount;
      private String format;
      private String transport;
      private Vector attributes = new Vector();
    }

    public static final class AudioMedia extends Media
    {
      public AudioMedia(Sdp sdp)
      { super(sdp); }
      public AudioMedia()
      { super(); }

      public String getName()
      { return "audio"; }
    }

    public String toString()
    {
      String str =
          "v="    + vField + CRLF
              + "o="    + oField + CRLF
              + "s="    + sField + CRLF;


      if (iField != null)      str += "i="+ iField    + CRLF;
      if (uField != null)      str += "u="+ uField    + CRLF;
      if (eField != null)      str += "e="+ eField    + CRLF;
      if (pField != null)      str += "p="+ pField    + CRLF;
      if (cField != null)      str += "c="+ cField    + CRLF;
      if (bField != null)      str += "b="+ bField    + CRLF;
      if (kField != null)      str += "k="+ kField    + CRLF;

      Enumeration sAttrs = getAttributes();
      while (sAttrs.hasMoreElements())
      {
        String attribute = (String) sAttrs.nextElement();
        if (attribute != null) str += "a=" + attribute + CRLF;
      }

      str +=  "t="    + tField + CRLF;

      int count = 0;
      Enumeration e =  getMediaDescriptors();
      while (e.hasMoreElements())
      {
        count++;
        Media m = (Media) e.nextElement();
        str += "m=" + m.toString() + CRLF;

        Enumeration mAttrs = m.getAttributes();
        while (mAttrs.hasMoreElements())
        {
          String attribute = (String) mAttrs.nextElement();
          if (attribute != null) str += "a=" + attribute + CRLF;
        }
      }

      if (count == 0) str += "m=" + CRLF;

      return str;
    }

    private void parse(InputStream in, int length)
    throws IOException
    {
      /* Read parameters and parse on a line by line basis, until the
       * given length is consumed or a line shorter than two characters
       * is found.
       */
      Media currentMediaDescriptor = null;

      while (length > 0)
      {
        String line = super.getLine(in);
        if (null == line || line.length() < 2)
          break;

        //update scanning position
        length -= line.length() + super.lineEndLength;

        if      (line.startsWith("v=")) vField = line.substring(2);
        else if (line.startsWith("o=")) oField = line.substring(2);
        else if (line.startsWith("s=")) sField = line.substring(2);
        else if (line.startsWith("i=")) iField  = line.substring(2);
        else if (line.startsWith("u=")) uField  = line.substring(2);
        else if (line.startsWith("e=")) eField  = line.substring(2);
        else if (line.startsWith("p=")) pField  = line.substring(2);
        else if (line.startsWith("c=")) cField  = line.substring(2);
        else if (line.startsWith("b=")) bField  = line.substring(2);
        else if (line.startsWith("k=")) kField  = line.substring(2);
        else if (line.startsWith("t=")) tField  = line.substring(2);
        else if (line.startsWith("m="))
        {
          currentMediaDescriptor = addMedia(line.substring(2));
        }
        else if (line.startsWith("a="))
        {
          if (null == currentMediaDescriptor)
            addAttribute(line.substring(2));
          else
            currentMediaDescriptor.addAttribute(line.substring(2));
        }
        else
          logger.warn("Unknown Media Header: " + line);
      }

      if (null == vField)
      {
        logger.warn("SDP Missing Mandatory vField ");
        vField = "0";
      }
      if (null == oField)
      {
        logger.warn("SDP Missing Mandatory oField ");
        oField = "";
      }
      if (null == sField)
      {
        logger.warn("SDP Missing Mandatory sField ");
        sField = "";
      }
      if (null == tField)
      {
        logger.warn("SDP Missing Mandatory tField ");
        tField = "";
      }
    }

    public Media addMedia(String buffer)
    {
      String[] words = new String[4];
      for (int i = 0; i < words.length; i++)
        words[i] = "";
      StringTokenizer st = new StringTokenizer(buffer);
      int wordCnt = 0;

      while (st.hasMoreTokens())
      {
        String word = st.nextToken();
        words[wordCnt] = words[wordCnt] + word + " ";
        if (wordCnt< words.length - 1)
          wordCnt++;
      }

      String media = words[0].trim();
      String port = words[1].trim();
      String transport = words[2].trim();
      String fmtList = words[3].trim();

      Media desc;
      //need to fill in other types of media
      if (media.equals("audio"))
        desc = new AudioMedia(this);
      else
        desc = new Media(this);

      try
      {
        int slash = port.indexOf('/');
        if (slash != -1)
        {
          String portCount = port.substring(slash+1);
          port = port.substring(0, slash);
          desc.setPort(Integer.parseInt(port));
          desc.setPortCount(Integer.parseInt(portCount));
        }
        else
        {
          desc.setPort(Integer.parseInt(port));
          desc.setPortCount(0);
        }
      }
      catch (NumberFormatException e)
      {
        logger.warn("Port and Count Error " + e);
      }

      desc.setTransport(transport);
      desc.setFormat(fmtList);
      addMediaDescriptor(desc);

      return desc;
    }


    //Every simple SDP needs to keep its parts
    private static final String CRLF = "\r\n";

    private String vField = null;  //v Protocol Version
    private String oField = null;  //o Session Originator and Session Identifier.
    private String sField = null;  //s Session Name.
    private String iField = null;  //i Session Information
    private String uField = null;  //u URI of Description.
    private String eField = null;  //e Email Address.
    private String pField = null;  //p Phone Number.
    private String cField = null;  //c Connection Information - not required if included in all media.
    private String bField = null;  //b Bandwidth Information.
    private String tField = null;  //t Time the Session is Active .
    private String kField = null;  //k Encryption Key.
    private Vector attributes = new Vector();  //a Zero or more Session Attribute Lines.
    private Vector media = new Vector();
  }

  protected static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.sip.message");
}
