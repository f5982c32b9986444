/*
 * Models SIP requests. createRequest picks a nested subclass by exact method name. Each
 * constructor records the method and URI and stamps a CSeq from a class-wide counter. Header
 * helpers add or remove headers through the inherited addHeader and removeHeader. Subclasses add
 * method-specific accessors, such as Subject and Also headers or a DTMF digit read from the body
 * content.
 */
package com.talnetix.dom.telephony.sip.message;

import org.apache.log4j.Logger;

import com.talnetix.dom.telephony.sip.message.HeaderUtil.Also;
import com.talnetix.dom.telephony.sip.message.HeaderUtil.CSeq;
import com.talnetix.dom.telephony.sip.message.HeaderUtil.Contact;
import com.talnetix.dom.telephony.sip.message.HeaderUtil.RecordRoute;
import com.talnetix.dom.telephony.sip.message.HeaderUtil.Route;
import com.talnetix.dom.telephony.sip.message.HeaderUtil.Subject;

public class Request extends Message {
	
	/**
	 * Class-wide counter shared by every Request of any method; each construction takes the
	 * current value and then increments it, so the first request built gets CSeq 1, the next 2,
	 * and so on.
	 */
	private static int seqNum = 1;

	private String methodName;
	private String requestUri;
	protected static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.sip.message");

	/**
	 * methodName must be assigned before setCSeq runs, because setCSeq(int) builds the CSeq header
	 * from it; reversing the order would give a CSeq with a null method.
	 */
	protected Request(String method, String uri) {
		this.methodName = method;
		this.requestUri = uri; 
		logger.debug("method="+method+", uri="+requestUri);
		setCSeq(seqNum++);
	}

	/**
	 * Matching is exact and case-sensitive, so "invite" falls through to a plain Request rather
	 * than an Invite; a null method throws NullPointerException from equals.
	 */
	public static final Request createRequest(String method, String uri) {
		Request msg;

		if (method.equals("INVITE")) {
			msg = new Invite(uri);
		} else if (method.equals("ACK")) {
			msg = new Ack(uri);
		} else if (method.equals("OPTIONS")) {
			msg = new Options(uri);
		} else if (method.equals("BYE")) {
			msg = new Bye(uri);
		} else if (method.equals("CANCEL")) {
			msg = new Cancel(uri);
		} else if (method.equals("REGISTER")) {
			msg = new Register(uri);
		} else if (method.equals("INFO")) {
			msg = new Info(uri);
		} else if (method.equals("REFER")) {
			msg = new Refer(uri);
		} else {
			msg = new Request(method, uri);
		}
		return msg;
	}

	public final String getMethod() {
		return methodName;
	}

	public String getRequestUri() {
		return requestUri;
	}

	/**
	 * Joins method, URI and protocol with single spaces, e.g. "BYE x SIP/2.0" for method BYE and
	 * URI x.
	 */
	public String getStartLine() {
		return new StringBuffer().append(methodName).append(" ").append(requestUri).append(" ").append("SIP/2.0").toString();
	}

	/**
	 * Pairs the number with this request's own method, so a CSeq set through here always names the
	 * matching method.
	 */
	public void setCSeq(int seqNum) {
		setCSeq(new CSeq(seqNum, methodName));
	}

	public void setRequestUri(String uri) {
		requestUri = uri;
	}

	public final String toString() {
		CSeq cseq = getCSeq();
		// When no CSeq header is present the sequence part is left empty rather than failing.
		String seqnum ="";
		if(cseq != null){
			seqnum += cseq.getSequenceNumber();
		}
		return "RQST: " + seqnum + ' ' + getMethod()+" for "+getCallId();
	}

	/**
	 * A null argument clears any existing Route header instead of adding one.
	 */
	public void setRouteHeader(Route routeHeader) {
		if(routeHeader!=null){
			this.addHeader(routeHeader);
		}else{
			this.removeHeader(Route.class);
		}
	}

	/**
	 * Returns null when the local contact is missing, its text is blank after trimming, or this
	 * request has no Record-Route header; otherwise the Record-Route header builds the Route from
	 * both contacts, with remoteContact passed on unchecked.
	 */
	public Route constructRouteHeader(Contact localContact, Contact remoteContact) {
		if(localContact == null){ logger.debug("local contact is null.");return null;}
		String localConStr = localContact.toString().trim();
		if(localConStr.length() == 0){logger.debug("local contact is empty.");return null;}

		RecordRoute originalRecordRouteHeader = (RecordRoute) getHeader(RecordRoute.class);
		if(originalRecordRouteHeader == null){
			return null;
		}
		return originalRecordRouteHeader.constructRequestRouteHeader(localContact, remoteContact);
	}
	
	public static final class Invite extends Request {
		private Invite(String uri) {
			super("INVITE", uri);
			logger.debug("Invite("+uri+")");
		}

		public final Subject getSubject() {
			return (Subject) getHeader(Subject.class);
		}

		/**
		 * A null value removes the Subject header rather than storing an empty one.
		 */
		public final void setSubject(String value) {
			if (value == null) {
				removeHeader(Subject.class);
			} else {
				addHeader(new Subject(value));
			}
		}

		public final void setAlso(String value) {
			if (value == null) {
				removeHeader(Also.class);
			} else {
				addHeader(new Also(value));
			}
		}
	}

	public static final class Ack extends Request {
		private Ack(String uri) {
			super("ACK", uri);
		}
	}
	
	public static final class Options extends Request {
		public Options(String uri) {
			super("OPTIONS", uri);
			
		}
	}
			
	public static final class Bye extends Request {
		private Bye(String uri) {
			super("BYE", uri);
		}

		public final Also getAlso() {
			return (Also) getHeader(Also.class);
		}

		public final void setAlso(String value) {
			if (value == null) {
				removeHeader(Also.class);
			} else {
				addHeader(new Also(value));
			}
		}
	}
	
	public static final class Cancel extends Request {
		private Cancel(String uri) {
			super("CANCEL", uri);
		}
	}
	
	public static class Register extends Request {
		private Register(String uri) {
			super("REGISTER", uri);
		}
	}
	
	public static final class Info extends Request {
		private Info(String uri) {
			super("INFO", uri);
		}

		/**
		 * Yields '-' when the body is absent or is not DTMF content, since instanceof is false for
		 * null; callers test for that sentinel rather than null.
		 */
		public char getDtmfDigit() {
			Content content = getContent();
			if (content instanceof Content.Dtmf) {
				return ((Content.Dtmf) content).getDigit();
			} else {
				return '-';
			}
		}
	}
	
	public static final class Refer extends Request {
		private Refer(String uri) {
			super("REFER", uri);
		}
	}
}
