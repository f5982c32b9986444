package com.talnetix.dom.telephony.sip.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Base class for SIP messages, used by the request and response
 * subclasses.
 */
public class Message {

/**
 * A convenience constant that is frequently used.
 */
public static final String SIPVERSION = "SIP/2.0";


  private Hashtable       headers    = new Hashtable(20);
  private Content         contentBody = null;
  private String          startLine   = null;
  protected static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.sip.message");

  /**
  * This constructor should not be used by end users,
  * it is for exclusive use by subclasses.
  * It does create the "ContentLength" header.
  */
  Message() {
    setHeader(new HeaderUtil.ContentLength(0));
    // the Content-Length header will always be there, so put it in now and
    // update when adding or clearing the body.
      
  }

  /**
   * Used for messages that don't start with "SIP/2.0"
   */
  private Message(String startLine) {
    this.startLine = startLine;
  }

/**
  * Add these headers to the message, either replacing any headers that
  * are already there, or appending to an existing header (for list headers
  * like Contacts and Accept Headers)
  */
  public final void addHeader(HeaderUtil.Header hdr) {
    if (hdr != null && hdr instanceof HeaderUtil.List) {
      HeaderUtil.Header existingHdr = getHeader(hdr.getClass());
      if (existingHdr != null) {  // This is a list header, append
        existingHdr.append(hdr);
        return; //No need to reset the header (it doesn't change).
      }
    }
    setHeader(hdr);
  }

  /**
  * Clears the Hashtable that the headers are stored in,
  * including the Content-Length header, but leaves all the content
  * alone.
  *
  * @see #setContent
  */
  private final void clearHeaders() {
    headers.clear();   
  }

  /**
  * This is a factory method that reads in an ASCII stream from InputStream,
  * parses it, and creates the appropriate SIP Message subclass using the
  * data. Any content body is read in also.
  *
  * @param stream An InputStream with the SIP message in it.
  * @return A new message object, parsed from the incoming stream, or null
  *    if no start line was found.
  * @exception IOException if there was a network error reading the message.
  */
  public static Message createMessage(InputStream stream) throws IOException {
    stream = new PushbackInputStream(stream);
    int count = 0;
    String startline;
    // Skip blank lines before the start line, giving up after ten reads.
    do {
      startline = getLine(stream).trim();
      count++;
    } while (startline.length() == 0 && count < 10);
    if (count == 10) {
      return null;
    }

    String[] startWords = scanWords(startline, 3);
    Message msg;
    if(startWords[2].equals(SIPVERSION)) {
      // it's a Request
      msg = Request.createRequest(startWords[0],startWords[1]);
    }
    else if(startWords[1].equals(SIPVERSION)) {
      // it's a Request with no reqUri
      msg = Request.createRequest(startWords[0],"");
    }
    else if(startWords[0].equals(SIPVERSION)) {
      // it's a response
      try {
        int code = Integer.parseInt(startWords[1]);
        msg = new Response(code);
      }
      catch(NumberFormatException e) {
        // Malformed message. Keep the start line, but log the error
        msg = new Message(startline);
        logger.warn("Message class unable to parse incoming message "+e);
      }
    }
    else {
      // Malformed message. Keep the start line, but log the error
      msg = new Message(startline);
      logger.warn("Message class unable to parse incoming message");
    }
    msg.clearHeaders();  // because we put a dummy Content-length header in
    // Now parse the headers, until we see an empty line.
    String line;

    line = getLine(stream);
    line = line.trim();
    while(line.length() > 0){
      HeaderUtil.Header hdr = HeaderUtil.Header.createHeader(line);
      msg.addHeader(hdr);
      line = getLine(stream).trim();
    }
   
    String ctype = "";
    HeaderUtil.ContentType ct = msg.getContentType();
    int true_content_length=msg.getContentLengthAsInteger();
    if(true_content_length == 0)
	true_content_length=stream.available();
    if ( ct != null) {    
       ctype = ct.toString();
       if (ctype.equals("application/sdp")) {
          msg.contentBody = new Content.Sdp( stream, true_content_length);
       } else if (ctype.equals("application/dtmf")){
          msg.contentBody = new Content.Dtmf( stream, true_content_length);
       } else if (ctype.equals("application/dtmf-relay")){
          msg.contentBody = new Content.DtmfRelay( stream, true_content_length);
       } else {
          msg.contentBody = new Content( stream, true_content_length, ctype );
       }
    } else {
       msg.contentBody = new Content( stream, true_content_length, ctype);
    }

    return msg;
  }

  /**
  * Compare two messages, to see if they are equal. Their compact
  * debug strings (start line, headers and content) must be identical.
  */
  public final boolean equals(Object obj){
    if (obj instanceof Message){
      Message objMsg = (Message)obj;
      String objDebug = objMsg.toDebugString(true);
      String myDebug = this.toDebugString(true);
      return objDebug.equals(myDebug);
    }
    return false;
  }

  public final HeaderUtil.Accept getAccept() {
    return (HeaderUtil.Accept) getHeader(acceptClass == null ?
                                 (acceptClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Accept")) : acceptClass);
  }
  public final HeaderUtil.AcceptEncoding getAcceptEncoding() {
    return (HeaderUtil.AcceptEncoding) getHeader(acceptEncodingClass == null ?
                                 (acceptEncodingClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$AcceptEncoding")) : acceptEncodingClass);
  }
  public final HeaderUtil.AcceptLanguage getAcceptLanguage() {
    return (HeaderUtil.AcceptLanguage) getHeader(acceptLanguageClass == null ?
                                 (acceptLanguageClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$AcceptLanguage")) : acceptLanguageClass);
  }
  public final HeaderUtil.AlertInfo getAlertInfo() {
    return (HeaderUtil.AlertInfo) getHeader(alertInfoClass == null ?
                                 (alertInfoClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$AlertInfo")) : alertInfoClass);
  }
  public final HeaderUtil.Allow getAllow() {
    return (HeaderUtil.Allow) getHeader(allowClass == null ?
                                 (allowClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Allow")) : allowClass);
  }
  public final HeaderUtil.Authorization getAuthorization() {
    return (HeaderUtil.Authorization) getHeader(authorizationClass == null ?
                                 (authorizationClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Authorization")) : authorizationClass);
  }
  public final HeaderUtil.CallID getCallId() {
    return (HeaderUtil.CallID) getHeader(callIdClass == null ?
                                 (callIdClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CallID")) : callIdClass);
  }
  public final HeaderUtil.CallInfo getCallInfo() {
    return (HeaderUtil.CallInfo) getHeader(callInfoClass == null ?
                                 (callInfoClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CallInfo")) : callInfoClass);
  }
  public final HeaderUtil.Contact getContact() {
    return (HeaderUtil.Contact) getHeader(contactClass == null ?
                                 (contactClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Contact")) : contactClass);
  }
  public final Content getContent() {
    return contentBody;
  }

  public final HeaderUtil.ContentDisposition getContentDisposition() {
    return (HeaderUtil.ContentDisposition) getHeader(contentDispositionClass == null ?
                                 (contentDispositionClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentDisposition")) : contentDispositionClass);
  }
  public final HeaderUtil.ContentEncoding getContentEncoding() {
    return (HeaderUtil.ContentEncoding) getHeader(contentEncodingClass == null ?
                                 (contentEncodingClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentEncoding")) : contentEncodingClass);
  }
  public final HeaderUtil.ContentLanguage getContentLanguage() {
    return (HeaderUtil.ContentLanguage) getHeader(contentLanguageClass == null ?
                                 (contentLanguageClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentLanguage")) : contentLanguageClass);
  }
  public final HeaderUtil.ContentLength getContentLength() {
    return (HeaderUtil.ContentLength) getHeader(contentLengthClass == null ?
                                 (contentLengthClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentLength")) : contentLengthClass);
  }
  public final int getContentLengthAsInteger() {
    HeaderUtil.ContentLength hdr = getContentLength();
    if(hdr == null) return 0;
    else return hdr.getInteger();
  }
  public final HeaderUtil.ContentType getContentType(){
    return (HeaderUtil.ContentType)getHeader(contentTypeClass == null ?
                                 (contentTypeClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentType")) : contentTypeClass);
  }
  public final HeaderUtil.CSeq getCSeq() {
    return (HeaderUtil.CSeq) getHeader(cSeqClass == null ?
                                 (cSeqClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CSeq")) : cSeqClass);
  }
  public final HeaderUtil.Date getDate() {
    return (HeaderUtil.Date) getHeader(dateClass == null ?
                                 (dateClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Date")) : dateClass);
  }
  public final HeaderUtil.Encryption getEncryption() {
    return (HeaderUtil.Encryption) getHeader(encryptionClass == null ?
                                 (encryptionClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Encryption")) : encryptionClass);
  }
  public final HeaderUtil.ErrorInfo getErrorInfo() {
    return (HeaderUtil.ErrorInfo) getHeader(errorInfoClass == null ?
                                 (errorInfoClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ErrorInfo")) : errorInfoClass);
  }
  public final HeaderUtil.Expires getExpires() {
    return (HeaderUtil.Expires) getHeader(expiresClass == null ?
                                 (expiresClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Expires")) : expiresClass);
  }
  public final HeaderUtil.From getFrom() {
    return (HeaderUtil.From) getHeader(fromClass == null ?
                                 (fromClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$From")) : fromClass);
  }
  /**
  * @return The Header object corresponding to the header class.
  *  Returns null if the header is not present.
  */
  public final HeaderUtil.Header getHeader(Class type) {
    return (HeaderUtil.Header)headers.get(type);  
  }

  public final HeaderUtil.InReplyTo getInReplyTo() {
    return (HeaderUtil.InReplyTo) getHeader(inReplyToClass == null ?
                                 (inReplyToClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$InReplyTo")) : inReplyToClass);
  }


  /**
  * Return one full line of input, ended by CR, LF or CRLF.
  */
  private static String getLine(InputStream stream) throws java.io.IOException {
    final int LF = '\n';
    final int CR = '\r';
    StringBuffer sb = new StringBuffer(0);
    sb.setLength(0);
    int nextInt = stream.read();
    while (nextInt != -1) {
      switch (nextInt) {
        case CR :
          nextInt = stream.read();
          if (nextInt != LF && nextInt != -1)
            ((PushbackInputStream) stream).unread(nextInt);
          return sb.toString();
        case LF :
          return sb.toString();
        default :
          sb.append((char)nextInt);
          nextInt = stream.read();
          break;
      }
    }
    return sb.toString();
  }


  public final void setMaxForwards(String value) {
    if(value == null) removeHeader(maxForwardsClass == null ?
                                 (maxForwardsClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$MaxForwards")) : maxForwardsClass);
    else addHeader(new HeaderUtil.MaxForwards(value));
  }
  public final HeaderUtil.MaxForwards getMaxForwards() {
    return (HeaderUtil.MaxForwards) getHeader(maxForwardsClass == null ?
                                 (maxForwardsClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$MaxForwards")) : maxForwardsClass);
  }

  public final HeaderUtil.MIMEVersion getMimeVersion() {
    return (HeaderUtil.MIMEVersion) getHeader(mimeVersionClass == null ?
                                 (mimeVersionClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$MIMEVersion")) : mimeVersionClass);
  }
  public final HeaderUtil.Organization getOrganization() {
    return (HeaderUtil.Organization) getHeader(organizationClass == null ?
                                 (organizationClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Organization")) : organizationClass);
  }
  public final HeaderUtil.Priority getPriority() {
    return (HeaderUtil.Priority) getHeader(priorityClass == null ?
                                 (priorityClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Priority")) : priorityClass);
  }
  public final HeaderUtil.ProxyAuthenticate getProxyAuthenticate() {
    return (HeaderUtil.ProxyAuthenticate) getHeader(proxyAuthenticateClass == null ?
                                 (proxyAuthenticateClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ProxyAuthenticate")) : proxyAuthenticateClass);
  }

  public final HeaderUtil.ProxyAuthorization getProxyAuthorization() {
    return (HeaderUtil.ProxyAuthorization) getHeader(proxyAuthorizationClass == null ?
                                 (proxyAuthorizationClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ProxyAuthorization")) : proxyAuthorizationClass);
  }
  public final HeaderUtil.ProxyRequire getProxyRequire() {
    return (HeaderUtil.ProxyRequire) getHeader(proxyRequireClass == null ?
                                 (proxyRequireClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ProxyRequire")) : proxyRequireClass);
  }
  public final HeaderUtil.RecordRoute getRecordRoute() {
    return (HeaderUtil.RecordRoute) getHeader(recordRouteClass == null ?
                                 (recordRouteClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$RecordRoute")) : recordRouteClass);
  }
  public final HeaderUtil.ReferredBy getReferredBy() {
    return (HeaderUtil.ReferredBy) getHeader(referredByClass == null ?
                                 (referredByClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ReferredBy")) : referredByClass);
  }
  public final HeaderUtil.ReferTo getReferTo() {
    return (HeaderUtil.ReferTo) getHeader(referToClass == null ?
                                 (referToClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ReferTo")) : referToClass);
  }
  public final HeaderUtil.Require getRequire() {
    return (HeaderUtil.Require) getHeader(requireClass == null ?
                                 (requireClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Require")) : requireClass);
  }
  public final HeaderUtil.ResponseKey getResponseKey() {
    return (HeaderUtil.ResponseKey) getHeader(responseKeyClass == null ?
                                 (responseKeyClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ResponseKey")) : responseKeyClass);
  }
  public final HeaderUtil.RetryAfter getRetryAfter() {
    return (HeaderUtil.RetryAfter) getHeader(retryAfterClass == null ?
                                 (retryAfterClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$RetryAfter")) : retryAfterClass);
  }
  public final HeaderUtil.Route getRoute() {
    return (HeaderUtil.Route) getHeader(routeClass == null ?
                                 (routeClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Route")) : routeClass);
  }
  public final HeaderUtil.Server getServer() {
    return (HeaderUtil.Server) getHeader(serverClass == null ?
                                 (serverClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Server")) : serverClass);
  }
  /**
  * This is the start line of a SIP request or message.
  * In both instances, it is the first line of text. They vary slightly in the subclasses.
  */
  public String getStartLine() {
    return startLine;
  }
  public final HeaderUtil.Supported getSupported() {
    return (HeaderUtil.Supported) getHeader(supportedClass == null ?
                                 (supportedClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Supported")) : supportedClass);
  }
  public final HeaderUtil.Timestamp getTimestamp() {
    return (HeaderUtil.Timestamp) getHeader(timestampClass == null ?
                                 (timestampClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Timestamp")) : timestampClass);
  }
  public final HeaderUtil.To getTo() {
    return (HeaderUtil.To) getHeader(toClass == null ?
                                 (toClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$To")) : toClass);
  }
  public final HeaderUtil.Unsupported getUnsupported() {
    return (HeaderUtil.Unsupported) getHeader(unsupportedClass == null ?
                                 (unsupportedClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Unsupported")) : unsupportedClass);
  }
  public final HeaderUtil.UserAgent getUserAgent() {
    return (HeaderUtil.UserAgent) getHeader(userAgentClass == null ?
                                 (userAgentClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$UserAgent")) : userAgentClass);
  }
  public final HeaderUtil.Via getVia() {
    return (HeaderUtil.Via) getHeader(viaClass == null ?
                                 (viaClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Via")) : viaClass);
  }
  public final HeaderUtil.Warning getWarning() {
    return (HeaderUtil.Warning) getHeader(warningClass == null ?
                                 (warningClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Warning")) : warningClass);
  }
  public final HeaderUtil.WWWAuthenticate getWWWAuthenticate() {
    return (HeaderUtil.WWWAuthenticate) getHeader(wwwAuthenticateClass == null ?
                                 (wwwAuthenticateClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$WWWAuthenticate")) : wwwAuthenticateClass);
  }

  /**
  * Return a hash-code that matches the <code>equals()</code> behavior.
  * Note that these method calls can be rather slow, since they
  * construct a <code>toDebugString()</code> with every call..
  * @see #equals
  */
  public final int hashCode() {
    return toDebugString(true).hashCode();
  }



  /**
  * Remove this header from the message.
  */
  protected void removeHeader(Class hdr) {
    headers.remove(hdr);
  }
  /**
  * This Convenience routine scans through an input string and
  * returns an array of the first numWords words in it. Words are
  * defined to be sequences of non-space chars, delimited by spaces.
  * @return An array of length numWords. Words that were not found
  *  are empty strings; if the input is empty, all entries are null.
  */
  static String[] scanWords(String input, int numWords) {
    int lineLen = input.length();
    String[] array = new String[numWords];
    int offset = -1;
    int endoffset;
    if (lineLen > 0) {
      for (int i = 0; i < numWords; i++) {
        while (offset++ < lineLen && input.charAt(offset) == ' ');
        if (offset >= lineLen) {
          array[i] = "";
          continue;
        }
        endoffset = input.indexOf(' ', offset);
        if (endoffset == -1) endoffset = lineLen;
        array[i] = input.substring(offset, endoffset);
        offset = endoffset;
      }
    }
    return array;
  }


  public final void setCallId(String value) {
    if(value == null) removeHeader(callIdClass == null ?
                                 (callIdClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CallID")) : callIdClass);
    else addHeader(new HeaderUtil.CallID(value));
  }

  public final void setCallId(HeaderUtil.CallID value) {
    if(value == null) removeHeader(callIdClass == null ?
                                 (callIdClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CallID")) : callIdClass);
    else addHeader(value);
  }
  public final void setContact(String value) {
    if(value == null) removeHeader(contactClass == null ?
                                 (contactClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Contact")) : contactClass);
    else addHeader(new HeaderUtil.Contact(value));
  }

/**
  * Replaces the current Content.
  * Creates the appropriate <code>Content-Length</code>, and
  *   <code>Content-Type</code> headers.
  * @param content The new content body to put in the message.
  */
  public final void setContent(Content content) {
    contentBody = content;
    if (contentBody != null) {
      addHeader(new HeaderUtil.ContentType(content.getType()));
      addHeader(new HeaderUtil.ContentLength(content.getLength()));
    }
  }

  /**
  * Sets the CSeq header, constructing it from the String,
  * or removes it if the value is null.
  */
  public final void setCSeq(String value) {
    if(value == null) removeHeader(cSeqClass == null ?
                                 (cSeqClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CSeq")) : cSeqClass);
    else addHeader(new HeaderUtil.CSeq(value));
  }
  public final void setCSeq(HeaderUtil.CSeq value) {
    if(value == null) removeHeader(cSeqClass == null ?
                                 (cSeqClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CSeq")) : cSeqClass);
    else addHeader(value);
  }
  public final void setExpires(int value) {
    addHeader(new HeaderUtil.Expires(value));
  }
  public final void setFrom(String value) {
    if(value == null) removeHeader(fromClass == null ?
                                 (fromClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$From")) : fromClass);
    else addHeader(new HeaderUtil.From(value));
  }
  /**
  * @param hdr The header a new From header is built from and added.
  * @see #addHeader(HeaderUtil.Header)
  */
  public final void setFrom(HeaderUtil.NameUrlHeader hdr) {
    if(hdr == null) removeHeader(fromClass == null ?
                                 (fromClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$From")) : fromClass);
    else addHeader(new HeaderUtil.From(hdr));
  }


  /**
  * Adds this header to the message, and if an older header
    * of the same class is present, replaces it.
  * @param hdr The header to be added.
  */
  private final void setHeader(HeaderUtil.Header hdr) {
    if (hdr != null) headers.put(hdr.getClass(),hdr);
  }


  public final void setTimestamp(HeaderUtil.Timestamp value) {
    if(value == null) removeHeader(timestampClass == null ?
                                 (timestampClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Timestamp")) : timestampClass);
    else addHeader(value);
  }
  public final void setAllow(String value) {
    if(value == null) removeHeader(allowClass == null ?
                                 (allowClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Allow")) : allowClass);
    else addHeader(new HeaderUtil.Allow(value));
  }

  public final void setTo(String value) {
    if(value == null) removeHeader(toClass == null ?
                                 (toClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$To")) : toClass);
    else addHeader(new HeaderUtil.To(value));
  }
  public final void setTo(HeaderUtil.NameUrlHeader hdr) {
    if(hdr == null) removeHeader(toClass == null ?
                                 (toClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$To")) : toClass);
    else addHeader(new HeaderUtil.To(hdr));
  }
  public final void setServer(String value) {
    if(value == null) removeHeader(serverClass == null ?
                                 (serverClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Server")) : serverClass);
    else addHeader(new HeaderUtil.Server(value));
  }
  public final void setUserAgent(String value) {
    if(value == null) removeHeader(userAgentClass == null ?
                                 (userAgentClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$UserAgent")) : userAgentClass);
    else addHeader(new HeaderUtil.UserAgent(value));
  }
  public final void setVia(String value) {
    if(value == null) removeHeader(viaClass == null ?
                                 (viaClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Via")) : viaClass);
    else addHeader(new HeaderUtil.Via(value));
  }
  public final void setVia(HeaderUtil.Via value) {
    if(value == null) removeHeader(viaClass == null ?
                                 (viaClass = loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Via")) : viaClass);
    else addHeader(value);
  }


  /**
  * Returns the byte array of this message (headers and body).
  * Suitable for putting into a datagram packet.
  * @return A byte string of this message.
  */
  public final byte[] toByteArray(boolean compact) {
    byte[] bytearray;
    try {
      bytearray = toPlainString(compact).getBytes("UTF-8");
    }
    catch(UnsupportedEncodingException e) {
      logger.error("UTF-8 encoding not supported on this platform.");
      bytearray = toPlainString(compact).getBytes();
    }
    return bytearray;
  }

  /**
  * Returns a String representation of the message.
  * Does not produce the canonical external form
  * of the message, but instead is
  * for easy viewing for humans.
  * @see #toPlainString
  * @return A text representation of this message, showing which
  *  headers are present, and the Content Body.
  *  Suitable for viewing by humans.
  */
  public final String toDebugString() {
    return toDebugString(false);
  }
  /**
  * Return a String representation of the message
  * for end users. Just like toDebugString, but
  * allows the message to be printed in compact form.
  */
  public final String toDebugString(boolean compact) {
    String str = " ---SIP Message:\n"
            + " -- Start line: " + getStartLine() + "\n"
            + " -- Headers:\n";
    String CRLF = " \n";

    Enumeration e = headers.elements();

    while(e.hasMoreElements()) {
      HeaderUtil.Header hdr = (HeaderUtil.Header)e.nextElement();
      if (compact) str += "  " + hdr.toCompactString();
      else str += "  " + hdr.toLongString();
      str += CRLF;
    }

    if (getContentLengthAsInteger() > 0) {
      str += " -- Content:\n";
      str += "  " + contentBody + CRLF;
    }
    return str;
  }

  /**
  * Return a String representation of the message
  * with all control characters, in full (long) header form.
  * Used for sending messages on the wire.
  */
  public final String toPlainString() {
    return toPlainString(false);
  }

  /**
  * This is the canonical toString message, development code
  * should only use this method to set up the text to be sent
  * out the wire.
  * @param compact The format in which to print the headers.
  * true means use compact headers, false means use long headers.
  */
  public final String toPlainString(boolean compact) {
    StringBuffer strbuf = new StringBuffer();
    String CRLF = "\r\n";

    strbuf.setLength(0);

    if (getStartLine() != null) {
      strbuf.append( getStartLine() );
      strbuf.append(CRLF);
    }

    Enumeration e = headers.elements();
    while(e.hasMoreElements()) {
      HeaderUtil.Header hdr = (HeaderUtil.Header)e.nextElement();
      if (compact)
        strbuf.append( hdr.toCompactString() );
      else
        strbuf.append( hdr.toLongString() );
      strbuf.append(CRLF);
    }
    // CRLF signals end of headers:
   strbuf.append(CRLF);
    if(contentBody != null) {
      strbuf.append(contentBody.toString());
    }
    return strbuf.toString();
   }


  static Class         acceptClass;
  static Class         acceptEncodingClass;
  static Class         acceptLanguageClass;
  static Class         alertInfoClass;
  static Class         allowClass;
  static Class         authorizationClass;
  static Class         callIdClass;
  static Class         callInfoClass;
  static Class         contactClass;
  static Class         contentDispositionClass;
  static Class         contentEncodingClass;
  static Class         contentLanguageClass;
  static Class         contentLengthClass;
  static Class         contentTypeClass;
  static Class         inReplyToClass;
  static Class         cSeqClass;
  static Class         dateClass;
  static Class         encryptionClass;
  static Class         errorInfoClass;
  static Class         expiresClass;
  static Class         fromClass;
  static Class         maxForwardsClass;
  static Class         mimeVersionClass;
  static Class         organizationClass;
  static Class         priorityClass;
  static Class         proxyAuthenticateClass;
  static Class         proxyAuthorizationClass;
  static Class         proxyRequireClass;
  static Class         recordRouteClass;
  static Class         referredByClass;
  static Class         referToClass;
  static Class         requireClass;
  static Class         responseKeyClass;
  static Class         retryAfterClass;
  static Class         routeClass;
  static Class         serverClass;
  static Class         supportedClass;
  static Class         timestampClass;
  static Class         toClass;
  static Class         unsupportedClass;
  static Class         userAgentClass;
  static Class         viaClass;
  static Class         warningClass;
  static Class         wwwAuthenticateClass;

  static Class loadClass (String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }



}
