/*
 * Represents a SIP response as a status code plus reason phrase, looking the reason up in a nested
 * table when none is given. The request-based constructor copies Call-ID, To, From, CSeq, Via and
 * Timestamp from the request, and copies Record-Route only for some codes. The static getCode
 * helpers split a code into hundreds, tens and units digits, which getTextForCode uses as indices
 * into that table.
 */
package com.talnetix.dom.telephony.sip.message;

import org.apache.log4j.Logger;

import com.talnetix.dom.telephony.sip.message.HeaderUtil.Contact;
import com.talnetix.dom.telephony.sip.message.HeaderUtil.RecordRoute;
import com.talnetix.dom.telephony.sip.message.HeaderUtil.Route;

public final class Response extends Message {

	private int code;
	private String reason;
	protected static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.sip.message");
	
	public final int getResponseCode() {
		return this.code;
	}
	
	public Response(int code, String reason) {
		this.code = code;
		this.reason = reason;
	}

	/**
	 * The reason comes from getTextForCode, so an unlisted code gets an empty reason and a listed
	 * null slot gets null.
	 */
	public Response(int code) {
		this(code, getTextForCode(code));
	}

	/**
	 * Record-Route is copied only for 2xx codes, 401 and 484, and only when the request carries
	 * one; e.g. 200 copies it, 180 does not.
	 */
	public Response(int code, Request msg) {
		this(code);
		setCallId(msg.getCallId());
		setTo(msg.getTo());
		setFrom(msg.getFrom());
		setCSeq(msg.getCSeq());
		setVia(msg.getVia());
		setTimestamp(msg.getTimestamp());
		RecordRoute recordRouteHeader = (RecordRoute) msg.getHeader(RecordRoute.class);
		if((getCodeClass(code) == 2 || code ==401 || code == 484) && recordRouteHeader != null){
			setRecordRoute(recordRouteHeader);
			logger.debug("added recordRoute header: "+recordRouteHeader);
		}
	}
	
	/**
	 * Null is ignored with a debug log, so any Record-Route already present stays as it is.
	 */
	public void setRecordRoute(RecordRoute recordRouteHeader){
		if(recordRouteHeader == null){
			logger.debug("recordRoute header is null.");
			return;
		}
		this.addHeader(recordRouteHeader);
	}
	
	public String getStartLine() {
		return "SIP/2.0 " + code + " " + reason;
	}

	/**
	 * Only 1xx codes are provisional; every other code counts as final, including out-of-range
	 * codes, which map to class 0.
	 */
	public boolean isFinal() {
		return getCodeClass(code) != 1;
	}

	public int getCode() {
		return code;
	}
	public String getReason() {
		return reason;
	}

	public String toString() {
		return "RESP: " + getCode() + " (" + getReason() + ") " + ((getCSeq()!=null)?getCSeq().toString():"") + " for " + ((getCallId()!=null)?getCallId().toString():"");
	}

	/**
	 * Indexed as [hundreds][tens][units]; empty rows and null entries mark codes with no listed
	 * reason, and every class row except class 0 holds ten tens-rows.
	 */
	private static final String[][][] Rxxx = {
		// 0xx
		{
			{}
		},

		// 1xx
		{
			{ "Trying" },
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{ "Ringing", "Call Is Being Forwarded", "Queued", "Session Progress" },
			{}
		},

		// 2xx
		{
			{ "OK", null, "Accepted" },
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{}
		},

		// 3xx
		{
			{ "Multiple Choices", "Moved Permanently", "Moved Temporarily", null, null, "Use Proxy" },
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{ "Alternative Service" },
			{}
		},

		// 4xx
		{
			{ "Bad Request", "Unauthorised", "Payment Required", "Forbidden", "Not Found", "Method Not Allowed", "Not Acceptable", "Proxy Authentication Required", "Request Timeout"},
			{ "Gone", null, null, "Request Entity Too Large", "Request-URI Too Large", "Unsupported Media Type", "Unsupported URI Scheme" },
			{ "Bad Extension", "Extension Required", null, "Interval Too Brief" },
			{},
			{},
			{},
			{},
			{},
			{ "Temporarily Not Available", "Call Leg/Transaction Does Not Exist", "Loop Detected", "Too Many Hops", "Address Incomplete", "Ambiguous", "Busy Here", "Request Terminated", "Not Acceptable Here" },
			{ null, "Request Pending", null, "Undecipherable" }
		},

		// 5xx
		{
			{ "Internal Server Error", "Not Implemented", "Bad Gateway", "Service Unavailable", "Gateway Time-out", "SIP Version not supported" },
			{ null, null, null, "Message Too Large" },
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{}
		},

		// 6xx
		{
			{ "Busy Everywhere", null, null, "Decline", "Does not exist anywhere", null, "Not Acceptable" },
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{}
		},
	};

	/**
	 * Each bound check returns "" instead of throwing. E.g. 486 gives class 4, type 8, number 6
	 * and so "Busy Here", while 499 stops at the third check because row [4][9] has four entries.
	 * A null slot, such as 201, is returned as null.
	 */
	public static final String getTextForCode(int code) {
		int codeClass  = getCodeClass(code);
		int codeType   = getCodeType(code);
		int codeNumber = getCodeNumber(code);

		if(Rxxx.length <= codeClass)  return "";
		if(Rxxx[codeClass].length <= codeType)  return "";
		if(Rxxx[codeClass][codeType].length <= codeNumber)  return "";

		return Rxxx[codeClass][codeType][codeNumber];
	}

	/**
	 * Codes outside 0..999 map to 0 in all three helpers; getTextForCode then finds row [0][0]
	 * empty and returns "".
	 */
	public static int getCodeClass(int code) {
		return ((code > 999) || (code < 0))  ?  0  :  (code / 100);
	}

	/**
	 * Tens digit: for 486, 486 % 100 = 86 and 86 / 10 = 8.
	 */
	public static int getCodeType(int code) {
		return ((code > 999) || (code < 0))  ?  0  :  (code % 100) / 10;
	}

	public static int getCodeNumber(int code) {
		return ((code > 999) || (code < 0))  ?  0  :  code % 10;
	}

	/**
	 * Returns null for a null or blank remote contact, or when this response has no Record-Route;
	 * otherwise the Record-Route header derives the Route from the remote contact alone.
	 */
	public Route constructRouteHeader(Contact remoteContact){
		
		logger.debug("constructRouteHeader called : "+remoteContact); 

		if(remoteContact == null){ logger.debug("remote contact is null. ");return null;}
		String remoteConStr = remoteContact.toString();
		if(remoteConStr.trim().length() == 0){logger.debug("remote contact is empty. ");return null;}
		
		RecordRoute originalRecordRouteHeader  = this.getRecordRoute();
		if(originalRecordRouteHeader == null){
			logger.debug("Could not get RecordRoute Header from this Response.");
			return null;
		}
		logger.debug("calling constructResponseRouteHeader...");
		Route ret = originalRecordRouteHeader.constructResponseRouteHeader(remoteContact);
				
		return ret;
	}
}
