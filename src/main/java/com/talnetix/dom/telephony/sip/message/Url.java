package com.talnetix.dom.telephony.sip.message;

/**
 * A SIP URL (sip:user@host:port;parameters), with the parser of the
 * name-address form used by the From, To, Contact and Route headers.
 */
public class Url {

  /**
   * Parses a SIP URL string.
   *
   * @param url the URL, e.g. <code>sip:1234@10.0.0.1:5060;transport=udp</code>
   */
  public Url(String url) {
    this.url = url.trim();

    String rest = this.url;
    int colon = rest.indexOf(':');
    if (colon >= 0 && rest.indexOf('@') != colon + 1) {
      rest = rest.substring(colon + 1);
    }
    int end = indexOfAny(rest, ";?");
    if (end >= 0) {
      rest = rest.substring(0, end);
    }
    int at = rest.lastIndexOf('@');
    if (at >= 0) {
      user = rest.substring(0, at);
      rest = rest.substring(at + 1);
    }
    else {
      user = "";
    }
    int portColon = rest.lastIndexOf(':');
    if (portColon >= 0 && rest.indexOf(']') < portColon) {
      address = rest.substring(0, portColon);
      try {
        port = Integer.parseInt(rest.substring(portColon + 1).trim());
      }
      catch (NumberFormatException e) {
        port = DEFAULT_PORT;
      }
    }
    else {
      address = rest;
      port = DEFAULT_PORT;
    }
  }

  /** The user part of the URL, empty if there is none. */
  public String getUser() {
    return user;
  }

  /** The host part of the URL. */
  public String getAddress() {
    return address;
  }

  /** The port of the URL, 5060 if none is given. */
  public int getPort() {
    return port;
  }

  public String toString() {
    return url;
  }

  private static int indexOfAny(String str, String chars) {
    for (int i = 0; i < str.length(); i++) {
      if (chars.indexOf(str.charAt(i)) >= 0) {
        return i;
      }
    }
    return -1;
  }

  private static final int DEFAULT_PORT = 5060;

  private String url;
  private String user;
  private String address;
  private int port;

  /**
   * A display name together with a URL.
   */
  public static class NameAddress {

    public NameAddress(String displayName, Url url) {
      this.displayName = displayName;
      this.url = url;
    }

    public String getDisplayName() {
      return displayName;
    }

    public Url getUrl() {
      return url;
    }

    private String displayName;
    private Url url;
  }

  /**
   * Parses the first name-address of a header value:
   * <code>"Display Name" &lt;sip:user@host&gt;;params</code>,
   * <code>Display Name &lt;sip:user@host&gt;</code> or
   * <code>sip:user@host;params</code>. What follows the URL (header
   * parameters, or the next element of a list after a comma) is kept as
   * the rest of the line.
   */
  public static class Parse {

    public Parse(String line) {
      restOfLine = "";
      displayName = "";
      url = null;
      if (line == null) {
        return;
      }

      String str = line.trim();
      // skip the separator left over from the previous list element
      while (str.startsWith(",")) {
        str = str.substring(1).trim();
      }
      if (str.length() == 0) {
        return;
      }

      int open = str.indexOf('<');
      int quote = str.indexOf('"');
      if (quote >= 0 && (open < 0 || quote < open)) {
        int endQuote = str.indexOf('"', quote + 1);
        if (endQuote < 0) {
          displayName = str.substring(quote + 1).trim();
          return;
        }
        displayName = str.substring(quote + 1, endQuote);
        str = str.substring(endQuote + 1).trim();
        open = str.indexOf('<');
      }
      else if (open > 0) {
        displayName = str.substring(0, open).trim();
      }

      if (open >= 0) {
        int close = str.indexOf('>', open);
        if (close < 0) {
          url = new Url(str.substring(open + 1));
          return;
        }
        url = new Url(str.substring(open + 1, close));
        restOfLine = str.substring(close + 1);
      }
      else {
        int end = indexOfAny(str, ";,");
        if (end < 0) {
          end = str.length();
        }
        url = new Url(str.substring(0, end));
        restOfLine = str.substring(end);
      }
    }

    public String getDisplayName() {
      return displayName;
    }

    public Url getUrl() {
      return url;
    }

    public String getRestOfLine() {
      return restOfLine;
    }

    private String displayName;
    private Url url;
    private String restOfLine;
  }
}
