/*
 * Turns text header lines of the form "Name: value" into typed Header objects and renders them
 * back. createHeader looks the name, with its colon, up case-insensitively in a table of long and
 * one-letter names, then calls the matching nested class's public String constructor by
 * reflection. Most subclasses keep the raw value; CSeq, Via, ContentLength and the URL-based
 * classes parse fields out of it and rebuild their text from those fields. Classes marked with
 * List chain repeated headers through next, and the long and compact renderings walk that chain.
 * The table's Class objects are loaded lazily into shared static fields through loadClass.
 */
package com.talnetix.dom.telephony.sip.message;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds no instance state; it serves as a namespace for the header types, plus the logger and the
 * lazily loaded Class fields that the lookup table and createHeader share.
 */
public class HeaderUtil {
	/**
	 * One lookup-table entry pairing a header name, spelled with its trailing colon, with the
	 * class createHeader instantiates for it.
	 */
	private static final class Pair {
		/**
		 * Compared case-insensitively with the trimmed text up to and including the colon, so
		 * "Call-ID:" and "call-id:" both match.
		 */
		final String name;
		/**
		 * Must have a public constructor taking one String, because createHeader looks up exactly
		 * that signature.
		 */
		final Class hdrClass;
		/**
		 * False when hdrClass is not a Header subtype; createHeader skips such entries instead of
		 * failing on the cast.
		 */
		boolean valid;

		public Pair(String name, Class hdrClass) {
			this.name = name;
			this.hdrClass = hdrClass;
			// Loads the Header class on first use and caches it in headerClass; isAssignableFrom
			// then checks the entry's class against it.
			this.valid = (HeaderUtil.headerClass == null ? (HeaderUtil.headerClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Header")) : HeaderUtil.headerClass).isAssignableFrom(hdrClass);
		}
	}

	/**
	 * Marker with no methods. Only headers whose class implements it can take further headers of
	 * the same class through append, and only they report those headers through getNext; Contact
	 * and Via implement it here.
	 */
	public interface List {

	}

	/**
	 * Base of all header types: holds the raw value text and the link to the next repeated header,
	 * and defines how a header renders, compares and chains.
	 */
	public static abstract class Header {

		/**
		 * Next header in a chain of same-class headers; set only by append, and only on List
		 * types.
		 */
		private Header next = null;
		/**
		 * Raw value after the colon, as trimmed by createHeader; stays null when a subclass uses
		 * the no-argument constructor, so those subclasses override toString.
		 */
		private String valueLine;

		/**
		 * Returns a new header for a single line, or null when the line has no usable colon, when
		 * no table entry matches, or when building the object fails; each kind of failure is
		 * logged at its own level.
		 */
		public static Header createHeader(final String line) {
			// Example: for "Contact: <sip:a@h>" the colon is at index 7, giving the name
			// "Contact:" and the value "<sip:a@h>".
			final int colonIndex = line.indexOf(':');
			// An index below 1 means either no colon or an empty name; a colon as the last
			// character means nothing follows it. A line ending in ": " still passes and yields an
			// empty value.
			if (colonIndex < 1 || colonIndex == line.length() - 1) {
				return null;
			}

			// The colon is kept in the name because every table entry spells its name with one;
			// only outer whitespace is trimmed.
			final String headerName = line.substring(0, colonIndex + 1).trim();
			final String restOfLine = line.substring(colonIndex + 1).trim();

			if (headerName.length() == 0) {
				return null;
			}
			// Linear scan in which the first valid entry whose name matches wins. The method
			// returns from inside the loop, so later entries are never tried, even when
			// construction fails.
			for (int i = 0; i < HeaderUtil.Header.headerMap.length; i++) {
				if (!HeaderUtil.Header.headerMap[i].valid || !HeaderUtil.Header.headerMap[i].name.equalsIgnoreCase(headerName)) {
					continue;
				}
				final Class hdrClass = HeaderUtil.Header.headerMap[i].hdrClass;
				// The single String parameter type selects the constructor that takes the value
				// text; the String Class is cached in stringClass on first use.
				final Class hdrParamTypes[] = {
						HeaderUtil.stringClass == null ? (HeaderUtil.stringClass = HeaderUtil.loadClass("java.lang.String")) : HeaderUtil.stringClass
				};
				final Object hdrParams[] = {
					restOfLine
				};
				try {
					// newInstance passes restOfLine to that constructor; the cast holds because
					// entries that are not Header subtypes were skipped above.
					return (Header) hdrClass.getConstructor(hdrParamTypes).newInstance(hdrParams);
				} catch (final NoSuchMethodException e) {
					// Thrown when the mapped class has no public one-String constructor.
					HeaderUtil.logger.warn("Could not instantiate: " + line + " " + e);
					return null;
				} catch (final InstantiationException e) {
					// Thrown when the mapped class is abstract and so cannot be instantiated.
					HeaderUtil.logger.info("Could not instantiate: " + line + " " + e);
					return null;
				} catch (final IllegalAccessException e) {
					HeaderUtil.logger.error("Incorrect access :" + line + ", " + e);
					return null;
				} catch (final InvocationTargetException e) {
					// The constructor itself threw, for example while parsing a malformed value;
					// the wrapped exception is unwrapped so the log shows the real cause.
					final Throwable eReal = e.getTargetException();
					HeaderUtil.logger.warn("Could not invocate target " + line + " " + eReal);
					return null;
				}
			}
			// An unknown name is logged only at debug level and yields null, the same result as a
			// failed build.
			HeaderUtil.logger.debug("No match found for header: " + line);

			return null;
		}

		/**
		 * Stores the value as given; the base toString returns it unchanged.
		 */
		protected Header(final String valueLine) {
			this.valueLine = valueLine;
		}

		/**
		 * Leaves valueLine null; used by subclasses that keep parsed fields and supply their own
		 * toString.
		 */
		protected Header() {
		}

		public abstract String getLongName();

		/**
		 * Defaults to the long name; subclasses with a one-letter form override it.
		 */
		public String getCompactName(){
			return this.getLongName();
		}

		public String toString() {
			return this.valueLine;
		}

		/**
		 * Renders this header and, for chained List headers, each following one on its own line.
		 * Example: two chained Via headers give "Via: <v1>\nVia: <v2>". Recursion depth equals the
		 * chain length.
		 */
		public final String toLongString() {
			String str = this.getLongName() + ": " + this.toString();
			if (this.getNext() != null) {
				str += "\n" + this.getNext().toLongString();
			}
			return str;
		}

		/**
		 * Same walk as toLongString but uses each header's compact name, for example "v: <v1>\nv:
		 * <v2>".
		 */
		public final String toCompactString() {
			String str = this.getCompactName() + ": " + this.toString();
			if (this.getNext() != null) {
				str += "\n" + this.getNext().toCompactString();
			}
			return str;
		}

		//override Object.equals()
		public boolean equals(final Object obj) {
			// Compares the whole long rendering, so the header name, the value and every chained
			// header must all match. A lone header is therefore not equal to a chain that merely
			// starts with the same value.
			return obj instanceof Header && this.toLongString().equals(((Header) obj).toLongString());
		}

		/**
		 * Hashes the same string that equals(Object) compares, which keeps the two consistent; the
		 * chain is walked on every call.
		 */
		public final int hashCode() {
			return this.toLongString().hashCode();
		}

		//Similar to equals() above, but only compares the value
		public boolean equals(final String str) {
			// This is an overload, not an override: it is chosen only when the argument's static
			// type is String, and it ignores the name and any chained headers.
			return this.toString().equals(str);
		}

		/**
		 * Adds hdr at the end of the chain by recursing to the last link. The call is silently
		 * ignored when this type does not implement List or when hdr has a different runtime
		 * class, such as a From appended to a Contact. hdr must not be null, because its class is
		 * read. Appending a header that already has a chain brings that whole chain along.
		 */
		public final void append(final Header hdr) {
			if (!(this instanceof List)) {
				return;
			}
			if (this.getClass() != hdr.getClass()) {
				return;
			}
			// getNext is used here rather than next, but for a List type both give the same link.
			if (this.getNext() == null) {
				this.next = hdr;
			} else {
				this.next.append(hdr);
			}
		}

		/**
		 * Non-List headers always report null, which matches append never linking them.
		 */
		public final Header getNext() {
			if (this instanceof List) {
				return this.next;
			}
			return null;
		}

		/**
		 * Returns the index of the first character at or after offset that is not a space or tab,
		 * or -1 when only blanks remain. An input of -1 is passed through, so calls can be chained
		 * after a failed search. Example: ("  42 INVITE", 0) gives 2.
		 */
		protected static int skipWhitespace(final String line, int offset) {
			if (offset == -1) {
				return offset;
			}
			for (; offset < line.length(); offset++) {
				final char currentChar = line.charAt(offset);
				if (currentChar != ' ' && currentChar != '\t') {
					return offset;
				}
			}
			return -1;
		}

		/**
		 * Mirror of skipWhitespace: returns the index of the next space or tab at or after offset,
		 * or -1 when the text runs to the end without one. Example: ("42 INVITE", 0) gives 2, but
		 * ("42", 0) gives -1, not the length.
		 */
		protected static int skipNonWhitespace(final String line, int offset) {
			if (offset == -1) {
				return offset;
			}
			for (; offset < line.length(); offset++) {
				final char currentChar = line.charAt(offset);
				if (currentChar == ' ' || currentChar == '\t') {
					return offset;
				}
			}
			return -1;
		}

		/**
		 * Splits text of the form ";a=1; b" into trimmed entries. Returns an empty Vector for
		 * null, for blank text, or for text whose first non-blank character is not ';'.
		 */
		public static Vector parseParameters(final String line) {
			final Vector parameters = new Vector();
			int offset, endParam;
			String param;
			if (line == null) {
				return parameters;
			}
			offset = HeaderUtil.Header.skipWhitespace(line, 0);
			if (offset == -1) {
				return parameters;
			}

			// After the first entry, offset always lands on a ';' or on the end, so the loop runs
			// once per entry. Example: " ;tag=abc; lr" gives ["tag=abc", "lr"]. Back-to-back
			// semicolons yield empty entries.
			while (offset < line.length() && line.charAt(offset) == ';') {
				offset++;
				endParam = line.indexOf(';', offset);
				if (endParam == -1) {
					endParam = line.length();
				}
				param = line.substring(offset, endParam);
				parameters.addElement(param.trim());
				offset = endParam;
			}
			return parameters;
		}

		/**
		 * Name-to-class table searched in order by createHeader. Each name ends with ':' to match
		 * the colon kept in the parsed name, and one-letter compact names map to the same class as
		 * their long form. Each Class is loaded once, cached in its shared static field, and
		 * reused by later entries for the same class.
		 */
		private static final Pair headerMap[] = {
				new Pair("Accept:", HeaderUtil.acceptClass == null ? (HeaderUtil.acceptClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Accept")) : HeaderUtil.acceptClass),
				new Pair("Accept-Encoding:", HeaderUtil.acceptEncodingClass == null ? (HeaderUtil.acceptEncodingClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$AcceptEncoding")) : HeaderUtil.acceptEncodingClass),
				new Pair("Accept-Language:", HeaderUtil.acceptLanguageClass == null ? (HeaderUtil.acceptLanguageClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$AcceptLanguage")) : HeaderUtil.acceptLanguageClass),
				new Pair("Alert-Info:", HeaderUtil.alertInfoClass == null ? (HeaderUtil.alertInfoClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$AlertInfo")) : HeaderUtil.alertInfoClass),
				new Pair("Allow:", HeaderUtil.allowClass == null ? (HeaderUtil.allowClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Allow")) : HeaderUtil.allowClass),
				new Pair("Allow-Events:", HeaderUtil.allowEventsClass == null ? (HeaderUtil.allowEventsClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$AllowEvents")) : HeaderUtil.allowEventsClass),
				new Pair("Also:", HeaderUtil.alsoClass == null ? (HeaderUtil.alsoClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Also")) : HeaderUtil.alsoClass),
				new Pair("Authorization:", HeaderUtil.authorizationClass == null ? (HeaderUtil.authorizationClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Authorization")) : HeaderUtil.authorizationClass),
				new Pair("Call-ID:", HeaderUtil.callIDClass == null ? (HeaderUtil.callIDClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CallID")) : HeaderUtil.callIDClass), new Pair("i:", HeaderUtil.callIDClass == null ? (HeaderUtil.callIDClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CallID")) : HeaderUtil.callIDClass),
				new Pair("Call-Info:", HeaderUtil.callInfoClass == null ? (HeaderUtil.callInfoClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CallInfo")) : HeaderUtil.callInfoClass),
				new Pair("Cisco-Guid:", HeaderUtil.ciscoGuidClass == null ? (HeaderUtil.ciscoGuidClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CiscoGuid")) : HeaderUtil.ciscoGuidClass),
				new Pair("Contact:", HeaderUtil.contactClass == null ? (HeaderUtil.contactClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Contact")) : HeaderUtil.contactClass), new Pair("m:", HeaderUtil.contactClass == null ? (HeaderUtil.contactClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Contact")) : HeaderUtil.contactClass),
				new Pair("Content-Disposition:", HeaderUtil.contentDispositionClass == null ? (HeaderUtil.contentDispositionClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentDisposition")) : HeaderUtil.contentDispositionClass),
				new Pair("Content-Encoding:", HeaderUtil.contentEncodingClass == null ? (HeaderUtil.contentEncodingClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentEncoding")) : HeaderUtil.contentEncodingClass), new Pair("e:", HeaderUtil.contentEncodingClass == null ? (HeaderUtil.contentEncodingClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentEncoding")) : HeaderUtil.contentEncodingClass),
				new Pair("Content-Language:", HeaderUtil.contentLanguageClass == null ? (HeaderUtil.contentLanguageClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentLanguage")) : HeaderUtil.contentLanguageClass),
				new Pair("Content-Length:", HeaderUtil.contentLengthClass == null ? (HeaderUtil.contentLengthClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentLength")) : HeaderUtil.contentLengthClass), new Pair("l:", HeaderUtil.contentLengthClass == null ? (HeaderUtil.contentLengthClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentLength")) : HeaderUtil.contentLengthClass),
				new Pair("Content-Type:", HeaderUtil.contentTypeClass == null ? (HeaderUtil.contentTypeClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentType")) : HeaderUtil.contentTypeClass), new Pair("c:", HeaderUtil.contentTypeClass == null ? (HeaderUtil.contentTypeClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ContentType")) : HeaderUtil.contentTypeClass),
				new Pair("CSeq:", HeaderUtil.cSeqClass == null ? (HeaderUtil.cSeqClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$CSeq")) : HeaderUtil.cSeqClass),
				new Pair("Date:", HeaderUtil.dateClass == null ? (HeaderUtil.dateClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Date")) : HeaderUtil.dateClass),
				new Pair("Encryption:", HeaderUtil.encryptionClass == null ? (HeaderUtil.encryptionClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Encryption")) : HeaderUtil.encryptionClass),
				new Pair("Error-Info:", HeaderUtil.errorInfoClass == null ? (HeaderUtil.errorInfoClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ErrorInfo")) : HeaderUtil.errorInfoClass),
				new Pair("Expires:", HeaderUtil.expiresClass == null ? (HeaderUtil.expiresClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Expires")) : HeaderUtil.expiresClass),
				new Pair("From:", HeaderUtil.fromClass == null ? (HeaderUtil.fromClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$From")) : HeaderUtil.fromClass), new Pair("f:", HeaderUtil.fromClass == null ? (HeaderUtil.fromClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$From")) : HeaderUtil.fromClass),
				new Pair("In-Reply-To:", HeaderUtil.inReplyToClass == null ? (HeaderUtil.inReplyToClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$InReplyTo")) : HeaderUtil.inReplyToClass),
				new Pair("Max-Forwards:", HeaderUtil.maxForwardsClass == null ? (HeaderUtil.maxForwardsClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$MaxForwards")) : HeaderUtil.maxForwardsClass),
				new Pair("MIME-Version:", HeaderUtil.mimeVersionClass == null ? (HeaderUtil.mimeVersionClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$MIMEVersion")) : HeaderUtil.mimeVersionClass),
				new Pair("Min-SE:", HeaderUtil.minSEClass == null ? (HeaderUtil.minSEClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$MinSE")) : HeaderUtil.minSEClass),
				new Pair("Organization:", HeaderUtil.organizationClass == null ? (HeaderUtil.organizationClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Organization")) : HeaderUtil.organizationClass),
				new Pair("Priority:", HeaderUtil.priorityClass == null ? (HeaderUtil.priorityClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Priority")) : HeaderUtil.priorityClass),
				new Pair("Proxy-Authenticate:", HeaderUtil.proxyAuthenticateClass == null ? (HeaderUtil.proxyAuthenticateClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ProxyAuthenticate")) : HeaderUtil.proxyAuthenticateClass),
				new Pair("Proxy-Authorization:", HeaderUtil.proxyAuthorizationClass == null ? (HeaderUtil.proxyAuthorizationClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ProxyAuthorization")) : HeaderUtil.proxyAuthorizationClass),
				new Pair("Proxy-Require:", HeaderUtil.proxyRequireClass == null ? (HeaderUtil.proxyRequireClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ProxyRequire")) : HeaderUtil.proxyRequireClass),
				new Pair("Record-Route:", HeaderUtil.recordRouteClass == null ? (HeaderUtil.recordRouteClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$RecordRoute")) : HeaderUtil.recordRouteClass),
				new Pair("Referred-By:", HeaderUtil.referredByClass == null ? (HeaderUtil.referredByClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ReferredBy")) : HeaderUtil.referredByClass), new Pair("b:", HeaderUtil.referredByClass == null ? (HeaderUtil.referredByClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ReferredBy")) : HeaderUtil.referredByClass),
				new Pair("Refer-To:", HeaderUtil.referToClass == null ? (HeaderUtil.referToClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ReferTo")) : HeaderUtil.referToClass), new Pair("r:", HeaderUtil.referToClass == null ? (HeaderUtil.referToClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ReferTo")) : HeaderUtil.referToClass),
				new Pair("Remote-Party-ID:", HeaderUtil.remotePartyIDClass == null ? (HeaderUtil.remotePartyIDClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$RemotePartyID")) : HeaderUtil.remotePartyIDClass),
				new Pair("Require:", HeaderUtil.requireClass == null ? (HeaderUtil.requireClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Require")) : HeaderUtil.requireClass),
				new Pair("Response-Key:", HeaderUtil.responseKeyClass == null ? (HeaderUtil.responseKeyClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$ResponseKey")) : HeaderUtil.responseKeyClass),
				new Pair("Retry-After:", HeaderUtil.retryAfterClass == null ? (HeaderUtil.retryAfterClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$RetryAfter")) : HeaderUtil.retryAfterClass),
				new Pair("Route:", HeaderUtil.routeClass == null ? (HeaderUtil.routeClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Route")) : HeaderUtil.routeClass),
				new Pair("Server:", HeaderUtil.serverClass == null ? (HeaderUtil.serverClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Server")) : HeaderUtil.serverClass),
				new Pair("Session-Expires:", HeaderUtil.sessionExpiresClass == null ? (HeaderUtil.sessionExpiresClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$SessionExpires")) : HeaderUtil.sessionExpiresClass),
				new Pair("Subject:", HeaderUtil.subjectClass == null ? (HeaderUtil.subjectClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Subject")) : HeaderUtil.subjectClass), new Pair("s:", HeaderUtil.subjectClass == null ? (HeaderUtil.subjectClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Subject")) : HeaderUtil.subjectClass),
				new Pair("Supported:", HeaderUtil.supportedClass == null ? (HeaderUtil.supportedClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Supported")) : HeaderUtil.supportedClass), new Pair("k:", HeaderUtil.supportedClass == null ? (HeaderUtil.supportedClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Supported")) : HeaderUtil.supportedClass),
				new Pair("Timestamp:", HeaderUtil.timestampClass == null ? (HeaderUtil.timestampClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Timestamp")) : HeaderUtil.timestampClass),
				new Pair("To:", HeaderUtil.toClass == null ? (HeaderUtil.toClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$To")) : HeaderUtil.toClass), new Pair("t:", HeaderUtil.toClass == null ? (HeaderUtil.toClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$To")) : HeaderUtil.toClass),
				new Pair("Unsupported:", HeaderUtil.unsupportedClass == null ? (HeaderUtil.unsupportedClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Unsupported")) : HeaderUtil.unsupportedClass),
				new Pair("User-Agent:", HeaderUtil.userAgentClass == null ? (HeaderUtil.userAgentClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$UserAgent")) : HeaderUtil.userAgentClass),
				new Pair("Via:", HeaderUtil.viaClass == null ? (HeaderUtil.viaClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Via")) : HeaderUtil.viaClass), new Pair("v:", HeaderUtil.viaClass == null ? (HeaderUtil.viaClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Via")) : HeaderUtil.viaClass),
				new Pair("Warning:", HeaderUtil.warningClass == null ? (HeaderUtil.warningClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$Warning")) : HeaderUtil.warningClass), new Pair("WWW-Authenticate:", HeaderUtil.wwwAuthenticateClass == null ? (HeaderUtil.wwwAuthenticateClass = HeaderUtil.loadClass("com.talnetix.dom.telephony.sip.message.HeaderUtil$WWWAuthenticate")) : HeaderUtil.wwwAuthenticateClass)};
	}

	/**
	 * Base for headers whose value is a single name-address, parsed by Url.Parse, followed by ';'
	 * parameters.
	 */
	public static abstract class UrlHeader
	extends Header {

		/**
		 * Trimmed parameter texts in the order they appeared; set by the String constructor.
		 */
		private Vector parameters;
		/**
		 * Parse result for the address part. It is null for the "*" value, and the accessors below
		 * treat that case as having no display name or URL.
		 */
		private Url.Parse up;

		protected UrlHeader() {
		}

		public UrlHeader(final String valueLine) {
			// A lone "*" is not run through Url.Parse; it gets an empty parameter list and a null
			// up.
			if (valueLine.equals("*")) {
				this.parameters = new Vector();
				return;
			}
			this.up = new Url.Parse(valueLine);
			// Parameters come only from the text Url.Parse leaves after the address.
			this.parameters = Header.parseParameters(this.up.getRestOfLine());
		}

		/**
		 * Example: display name "Bob" and URL sip:bob@h give "\"Bob\" <sip:bob@h>"; an empty
		 * display name drops the quoted part. getUrl never returns null, so the angle brackets are
		 * always written, giving "<>" when there is no URL.
		 */
		public String toStringNoParameters() {
			String str = "";
			if (this.getDisplayName() != null && this.getDisplayName().length() > 0) {
				str += "\"" + this.getDisplayName() + "\" ";
			}
			if (this.getUrl() != null) {
				str += "<" + this.getUrl() + ">";
			}
			return str;
		}

		/**
		 * Same as toStringNoParameters plus ";" and each stored parameter, for example "\"Bob\"
		 * <sip:bob@h>;tag=1". For "*" this gives "<>", which Contact replaces with "*".
		 */
		@Override
      public String toString() {
			String str = "";
			Enumeration e;
			if (this.getDisplayName() != null && this.getDisplayName().length() > 0) {
				str += "\"" + this.getDisplayName() + "\" ";
			}
			if (this.getUrl() != null) {
				str += "<" + this.getUrl() + ">";
			}
			e = this.parameters.elements();
			while (e.hasMoreElements()) {
				str += ";" + (String) e.nextElement();
			}
			return str;
		}

		/**
		 * Null when the value was "*"; otherwise the display name Url.Parse found.
		 */
		protected String getDisplayName() {
			return this.up == null ? null : this.up.getDisplayName();
		}

		/**
		 * Delegates to the parsed URL, and gives an empty string when there is none.
		 */
		public String getAddress() {
			if (this.up != null && this.up.getUrl() != null) {
				return this.up.getUrl().getAddress();
			}
			return "";
		}

		/**
		 * Falls back to 5060, the default SIP port, when there is no parsed URL; otherwise returns
		 * whatever the URL reports.
		 */
		public int getPort() {
			if (this.up != null && this.up.getUrl() != null) {
				return this.up.getUrl().getPort();
			}
			return 5060;
		}

		public String getUrl() {
			if (this.up != null && this.up.getUrl() != null) {
				return this.up.getUrl().toString();
			}
			return "";
		}

		/**
		 * Builds a new NameAddress on each call from the display name and the parsed URL, which is
		 * null for "*".
		 */
		public Url.NameAddress getNameAddress() {
			return new Url.NameAddress(this.getDisplayName(), this.up == null ? null : this.up.getUrl());
		}

		/**
		 * Returns the whole stored entry, name and value, for example "tag=1" for "tag", unlike
		 * Via.getParameter, which returns only the value. Any entry that starts with paramName,
		 * ignoring case, matches, so the first such entry in order wins; null when none does.
		 */
		public String getParameter(final String paramName) {
			final Enumeration e = this.parameters.elements();
			while (e.hasMoreElements()) {
				final String param = (String) e.nextElement();
				if (param.length() >= paramName.length() && param.substring(0, paramName.length()).equalsIgnoreCase(paramName)) {
					return param;
				}
			}
			return null;
		}
	}

	/**
	 * Same parsing as UrlHeader; it only makes getDisplayName public.
	 */
	public static abstract class NameUrlHeader
	extends UrlHeader {

		public NameUrlHeader(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getDisplayName() {
			return super.getDisplayName();
		}
	}

	/**
	 * Base for headers holding several name-addresses in one value, such as Route and
	 * Record-Route; elements holds Url.NameAddress objects in order.
	 */
	public static abstract class NameUrlListHeader
	extends Header {

		/**
		 * Starts empty; the Vector constructor replaces it with the caller's own Vector.
		 */
		protected Vector elements = new Vector();

		protected NameUrlListHeader() {
		}

		public NameUrlListHeader(final String valueLine) {
			// Parses one name-address at a time and reparses the remaining text, stopping at the
			// first parse that yields no URL. Any text Url.Parse cannot turn into a URL therefore
			// ends the list.
			Url.Parse up = new Url.Parse(valueLine);
			Url url = up.getUrl();
			while (url != null) {
				final Url.NameAddress nameAddr = new Url.NameAddress(up.getDisplayName(), url);
				this.elements.add(nameAddr);
				up = new Url.Parse(up.getRestOfLine());
				url = up.getUrl();
			}
		}

		/**
		 * Keeps the given Vector itself, not a copy, so later changes made through either
		 * reference affect both.
		 */
		public NameUrlListHeader(final Vector nameAddressList) {
			this.elements = nameAddressList;
		}

		/**
		 * Joins elements as "\"Name\" <url>" or "<url>", separated by commas without spaces, for
		 * example "<sip:p1>,<sip:p2>". Each element must have a non-null URL.
		 */
		@Override
      public String toString() {
			final StringBuffer sb = new StringBuffer();
			final Enumeration e = this.elements.elements();
			while (e.hasMoreElements()) {
				final Url.NameAddress nameAddr = (Url.NameAddress) e.nextElement();
				if (nameAddr.getDisplayName() != null && nameAddr.getDisplayName().length() > 0) {
					sb.append('"');
					sb.append(nameAddr.getDisplayName());
					sb.append("\" ");
				}
				sb.append('<');
				sb.append(nameAddr.getUrl().toString());
				sb.append('>');
				if (e.hasMoreElements()) {
					sb.append(',');
				}
			}
			return sb.toString();
		}

		public int elementCount() {
			return this.elements.size();
		}

		/**
		 * Returns null on an empty list rather than the NoSuchElementException that
		 * Vector.firstElement throws.
		 */
		public Url.NameAddress firstElement() {
			if (this.elements.isEmpty()) {
				return null;
			}
			return (Url.NameAddress) this.elements.firstElement();
		}

		/**
		 * Removes and returns the head; null when the list is empty.
		 */
		public Url.NameAddress removeFirstElement() {
			if (this.elements.isEmpty()) {
				return null;
			}
			final Url.NameAddress f = (Url.NameAddress) this.elements.firstElement();
			this.elements.remove(0);
			return f;
		}

		/**
		 * Puts the address at the front, ahead of the current first element.
		 */
		public void insertElement(final Url.NameAddress nameAddr) {
			this.elements.add(0, nameAddr);
		}

		public void appendElement(final Url.NameAddress nameAddr) {
			this.elements.add(nameAddr);
		}

		/**
		 * Returns a new Vector holding the same element objects in reverse order, and leaves
		 * elements unchanged. Example: [A, B, C] gives [C, B, A].
		 */
		public Vector reverseElements() {
			final Vector reverseList = new Vector();
			final Enumeration e = this.elements.elements();
			while (e.hasMoreElements()) {
				reverseList.add(0, e.nextElement());
			}
			return reverseList;
		}
	}

	public static class Accept
	extends Header {

		public Accept(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Accept";
		}
	}

	public static class AcceptEncoding
	extends Header {

		public AcceptEncoding(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Accept-Encoding";
		}
	}

	public static class AcceptLanguage
	extends Header {

		public AcceptLanguage(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Accept-Language";
		}
	}

	public static class AlertInfo
	extends Header {

		public AlertInfo(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Alert-Info";
		}
	}

	public static class Allow
	extends Header {

		public Allow(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Allow";
		}
	}

	public static class Also
	extends Header {

		public Also(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Also";
		}
	}

	public static class Authorization
	extends Header {

		public Authorization(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Authorization";
		}
	}

	public static class CallID
	extends Header {

		public CallID(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Call-ID";
		}

		@Override
      public String getCompactName() {
			return "i";
		}
	}

	public static class CallInfo
	extends UrlHeader {

		public CallInfo(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Call-Info";
		}
	}

	/**
	 * Implements List, so repeated Contact headers can be chained with append.
	 */
	public static class Contact
	extends NameUrlHeader
	implements List {

		/**
		 * True when the value is exactly "*", which UrlHeader stores without an address.
		 */
		private boolean isStar = false;

		public Contact(final String valueLine) {
			super(valueLine);
			this.isStar = valueLine.equals("*");
		}

		@Override
      public String getLongName() {
			return "Contact";
		}

		@Override
      public String getCompactName() {
			return "m";
		}

		/**
		 * Returns "*" for the star value; otherwise returns the name-address with its parameters.
		 */
		@Override
      public String toString() {
			if (this.isStar) {
				return "*";
			}
			return super.toString();
		}
	}

	public static class ContentDisposition
	extends Header {

		public ContentDisposition(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Content-Disposition";
		}
	}

	public static class ContentEncoding
	extends Header {

		public ContentEncoding(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Content-Encoding";
		}

		@Override
      public String getCompactName() {
			return "e";
		}
	}

	public static class ContentLanguage
	extends Header {

		public ContentLanguage(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Content-Language";
		}
	}

	/**
	 * Keeps the length as an int and renders it from that int, not from the raw text.
	 */
	public static class ContentLength
	extends Header {

		private int value = 0;

		/**
		 * A value that is not a plain integer is logged and leaves the length at 0; a negative
		 * number is kept as given. Example: "abc" renders as "0".
		 */
		public ContentLength(final String valueLine) {
			try {
				this.value = Integer.parseInt(valueLine);
			} catch (final NumberFormatException e) {
				HeaderUtil.logger.warn("Cannot parse Value: " + e);
			}
		}

		/**
		 * Negative lengths are clamped to 0, so -5 becomes 0.
		 */
		public ContentLength(final int value) {
			this.value = value < 0 ? 0 : value;
		}

		@Override
      public String getLongName() {
			return "Content-Length";
		}

		@Override
      public String getCompactName() {
			return "l";
		}

		public int getInteger() {
			return this.value;
		}

		@Override
      public String toString() {
			return this.value + "";
		}
	}

	public static class ContentType
	extends Header {

		public ContentType(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Content-Type";
		}

		@Override
      public String getCompactName() {
			return "c";
		}
	}

	/**
	 * Splits "number method" into an int and a method name, and renders them back as "number
	 * method".
	 */
	public static class CSeq
	extends Header {

		private String methodName;
		private int sequenceNumber;

		public CSeq(final String valueLine) {
			// Example: "42 INVITE" gives offset 0 and endOffset 2, so the number is 42. With no
			// whitespace after the number, endOffset is -1 and substring throws, which
			// createHeader receives as an InvocationTargetException and turns into null.
			int offset = Header.skipWhitespace(valueLine, 0);
			int endOffset = Header.skipNonWhitespace(valueLine, offset);
			try {
				this.sequenceNumber = Integer.parseInt(valueLine.substring(offset, endOffset));
			} catch (final NumberFormatException e) {
				HeaderUtil.logger.warn("Can't parse seqNo " + e);
				this.sequenceNumber = -1;
			}
			// Recomputes from the start: skip blanks, skip the number, skip blanks. For "42
			// INVITE" this leaves 3 and the method "INVITE". When nothing follows the number,
			// offset stays -1 and methodName stays null.
			offset = Header.skipWhitespace(valueLine, 0);
			offset = Header.skipNonWhitespace(valueLine, offset);
			offset = Header.skipWhitespace(valueLine, offset);
			if (offset > 0) {
				this.methodName = valueLine.substring(offset).trim();
			}
		}

		/**
		 * methodName must not be null, since it is trimmed here.
		 */
		public CSeq(final int sequenceNumber, final String methodName) {
			this.methodName = methodName.trim();
			this.sequenceNumber = sequenceNumber;
		}

		@Override
      public String getLongName() {
			return "CSeq";
		}

		/**
		 * Rebuilt from the fields, so "42  INVITE" with two spaces renders as "42 INVITE".
		 */
		@Override
      public String toString() {
			return this.sequenceNumber + " " + this.methodName;
		}

		public int getSequenceNumber() {
			return this.sequenceNumber;
		}

		public String getMethodName() {
			return this.methodName;
		}
	}

	public static class Date
	extends Header {

		public Date(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Date";
		}
	}

	public static class Encryption
	extends Header {

		public Encryption(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Encryption";
		}
	}

	public static class ErrorInfo
	extends Header {

		public ErrorInfo(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Error-Info";
		}
	}

	/**
	 * Keeps both the raw text, which toString returns, and its integer value.
	 */
	public static class Expires
	extends Header {

		private int seconds = 0;

		public Expires(final String valueLine) {
			super(valueLine);
			try {
				// Non-numeric text is ignored silently and seconds stays 0, while toString still
				// returns the raw text.
				this.seconds = Integer.parseInt(valueLine);
			} catch (final NumberFormatException nfe) {
			}
		}

		/**
		 * Builds the raw text from the number, so toString and getInteger agree.
		 */
		public Expires(final int seconds) {
			super(seconds + "");
			this.seconds = seconds;
		}

		@Override
      public String getLongName() {
			return "Expires";
		}

		public int getInteger() {
			return this.seconds;
		}
	}

	public static class SessionExpires
	extends Header {

		private int seconds = 0;

		/**
		 * Only the part before the first ';' is parsed. Example: "1800;refresher=uac" gives 1800,
		 * while toString still returns the full raw text with its parameters. Unparseable text
		 * leaves 0.
		 */
		public SessionExpires(final String valueLine) {
			super(valueLine);
			try {
				final int semi = valueLine.indexOf(';');
				this.seconds = Integer.parseInt((semi == -1 ? valueLine : valueLine.substring(0, semi)).trim());
			} catch (final NumberFormatException nfe) {
			}
		}

		public SessionExpires(final int seconds) {
			super(seconds + "");
			this.seconds = seconds;
		}

		@Override
      public String getLongName() {
			return "Session-Expires";
		}

		public int getInteger() {
			return this.seconds;
		}
	}

	public static class From
	extends NameUrlHeader {

		public From(final String valueLine) {
			super(valueLine);
		}

		/**
		 * Reparses the other header's rendered text, display name, URL and parameters included,
		 * producing an independent From; a To header can seed a From this way.
		 */
		public From(final NameUrlHeader hdr) {
			this(hdr.toString());
		}

		@Override
      public String getLongName() {
			return "From";
		}

		@Override
      public String getCompactName() {
			return "f";
		}
	}

	public static class InReplyTo
	extends Header {

		public InReplyTo(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "In-Reply-To";
		}
	}

	public static class MaxForwards
	extends Header {

		public MaxForwards(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Max-Forwards";
		}
	}

	public static class MIMEVersion
	extends Header {

		public MIMEVersion(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Mime-Version";
		}
	}

	public static class Organization
	extends Header {

		public Organization(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Organization";
		}
	}

	public static class Priority
	extends Header {

		public Priority(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Priority";
		}
	}

	public static class ProxyAuthenticate
	extends Header {

		public ProxyAuthenticate(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Proxy-Authenticate";
		}
	}

	public static class ProxyAuthorization
	extends Header {

		public ProxyAuthorization(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Proxy-Authorization";
		}
	}

	public static class ProxyRequire
	extends Header {

		public ProxyRequire(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Proxy-Require";
		}
	}

	/**
	 * Record-Route list with a helper that turns it into a Route header.
	 */
	public static class RecordRoute
	extends NameUrlListHeader {

		public RecordRoute(final String valueLine) {
			super(valueLine);
		}

		public RecordRoute(final Vector nameAddressList) {
			super(nameAddressList);
		}

		@Override
      public String getLongName() {
			return "Record-Route";
		}

		public HeaderUtil.Route constructRequestRouteHeader(Contact localContact, Contact remoteContact){
			return null;
		}

		/**
		 * Returns null for an empty list. Otherwise the Route holds the record-route addresses in
		 * reverse order, with the remote contact's address appended last. Example: [P1, P2] and
		 * contact C give Route [P2, P1, C]. The reversed Vector is new, so changing the Route does
		 * not change this list, though the address objects are shared.
		 */
		public HeaderUtil.Route constructResponseRouteHeader(Contact remoteContact){
			HeaderUtil.Route ret = null;
			HeaderUtil.logger.debug("my record-route value is " + this.toString());
			if (this.elementCount() == 0) {
				return ret;
			}
			ret = new Route(this.reverseElements());
			if (remoteContact != null) {
				ret.appendElement(remoteContact.getNameAddress());
			}
			HeaderUtil.logger.debug("result route is: " + ret.toString());
			return ret;
		}
	}

	/**
	 * URL header whose text form is the trimmed raw value, and which pulls subject= and call_id=
	 * values out of that text.
	 */
	public static class ReferTo
	extends UrlHeader {

		/**
		 * Trimmed copy of the raw value; toString and both getters read only this field.
		 */
		private String copy_valueLine = null;

		private String subject_tag = new String("subject=");

		private String call_id_tag = new String("call_id=");

		private String separator = new String("&");

		private String end_angle_bracket = new String(">");

		public ReferTo(final String valueLine) {
			super(valueLine);
			if (valueLine == null) {
				HeaderUtil.logger.error("Header valueLine is null.");
				return;
			}
			this.copy_valueLine = new String(valueLine);
			this.copy_valueLine = this.copy_valueLine.trim();
			if (this.copy_valueLine.length() == 0) {
				HeaderUtil.logger.error("Header valueLine 0 length:");
				return;
			}
		}

		@Override
      public String getLongName() {
			return "Refer-To";
		}

		@Override
      public String getCompactName() {
			return "r";
		}

		/**
		 * Returns the trimmed raw value, or an empty string with an error logged when that value
		 * is missing or blank; the parameters parsed by UrlHeader are not used here.
		 */
		@Override
      public String toString() {

			if (this.copy_valueLine == null) {
				HeaderUtil.logger.error(" copy_valueLine is null.");
				return new String();
			}
			if (this.copy_valueLine.trim().length() == 0) {
				HeaderUtil.logger.error("copy_valueLine is 0 length after trim.");
				return new String();
			}
			return this.copy_valueLine;
		}

		/**
		 * Finds the first "subject=" anywhere in the value, case-sensitively, and returns the text
		 * up to the next '&'. A '&' is appended first so that a value at the very end still has a
		 * terminator. A trailing '>' is removed, then blanks. Example:
		 * "<sip:x@h?subject=hi&call_id=7>" gives "hi". Missing or empty values return "" with an
		 * error logged.
		 */
		public String getSubject() {
			String subject_value = null;
			if (this.copy_valueLine == null) {
				HeaderUtil.logger.error("Subject is null.");
				return "";
			}
			if (this.copy_valueLine.length() == 0) {
				HeaderUtil.logger.error("Subject 0 length.");
				return "";
			}
			String copy_copy_valueLine = new String(this.copy_valueLine);
			if (!copy_copy_valueLine.endsWith(this.separator)) {
				copy_copy_valueLine += this.separator;
			}
			final int start_subject_tag_index = copy_copy_valueLine.indexOf(this.subject_tag);
			if (start_subject_tag_index != -1) {
				final int start_subject_value_index = start_subject_tag_index + this.subject_tag.length();
				final int end_subject_value_index = copy_copy_valueLine.indexOf(this.separator, start_subject_value_index);
				subject_value = copy_copy_valueLine.substring(start_subject_value_index, end_subject_value_index);
				if (subject_value == null) {
					HeaderUtil.logger.error("Subject_value is null.");
					return "";
				}
				subject_value = subject_value.trim();
				if (subject_value.length() == 0) {
					HeaderUtil.logger.error("Subject_value of 0 length.");
					return "";
				}
				if (subject_value.endsWith(this.end_angle_bracket)) {
					String returned_subject_value = subject_value.substring(0, subject_value.length() - 1);
					returned_subject_value = returned_subject_value.trim();
					if (returned_subject_value.length() == 0) {
						HeaderUtil.logger.error("Subject of 0 length.");
						return "";
					}
					return returned_subject_value;
				}
				return subject_value;
			}
			HeaderUtil.logger.error("Subject parameter non-existent: now set to \"\"");
			return "";
		}

		/**
		 * Same extraction as getSubject, for "call_id=". Example: "<sip:x@h?subject=hi&call_id=7>"
		 * becomes "...call_id=7>&", the value "7>" loses its '>', and "7" is returned.
		 */
		public String getCallId() {
			String call_id_value = null;
			if (this.copy_valueLine == null) {
				HeaderUtil.logger.error("CallId is null.");
				return "";
			}
			if (this.copy_valueLine.length() == 0) {
				HeaderUtil.logger.error("CallId is 0 length.");
				return "";
			}
			String copy_copy_valueLine = new String(this.copy_valueLine);
			if (!copy_copy_valueLine.endsWith(this.separator)) {
				copy_copy_valueLine += this.separator;
			}
			final int start_call_id_tag_index = copy_copy_valueLine.indexOf(this.call_id_tag);
			if (start_call_id_tag_index != -1) {
				final int start_call_id_value_index = start_call_id_tag_index + this.call_id_tag.length();
				final int end_call_id_value_index = copy_copy_valueLine.indexOf(this.separator, start_call_id_value_index);
				call_id_value = copy_copy_valueLine.substring(start_call_id_value_index, end_call_id_value_index);
				if (call_id_value == null) {
					HeaderUtil.logger.error("call_id_value is 0 length.");
					return "";
				}
				call_id_value = call_id_value.trim();
				if (call_id_value.length() == 0) {
					HeaderUtil.logger.error("call_id_value is 0 length.");
					return "";
				}
				if (call_id_value.endsWith(this.end_angle_bracket)) {
					String returned_call_id_value = call_id_value.substring(0, call_id_value.length() - 1);
					returned_call_id_value = returned_call_id_value.trim();
					if (returned_call_id_value.length() == 0) {
						HeaderUtil.logger.error("call_id_value after trim is 0 length.");
						return "";
					}
					return returned_call_id_value;
				}
				return call_id_value;
			}
			HeaderUtil.logger.error("call_id parameter non-existent: now set to \"\"");
			return "";
		}
	}

	public static class ReferredBy
	extends UrlHeader {

		public ReferredBy(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Referred-By";
		}

		@Override
      public String getCompactName() {
			return "b";
		}
	}

	public static class Require
	extends Header {

		public Require(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Require";
		}
	}

	public static class ResponseKey
	extends Header {

		public ResponseKey(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Response-Key";
		}
	}

	public static class RetryAfter
	extends Header {

		public RetryAfter(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Retry-After";
		}
	}

	public static class Route
	extends NameUrlListHeader {

		public Route(final String valueLine) {
			super(valueLine);
		}

		public Route(final Vector nameAddressList) {
			super(nameAddressList);
		}

		@Override
      public String getLongName() {
			return "Route";
		}
	}

	public static class Server
	extends Header {

		public Server(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Server";
		}
	}

	public static class Subject
	extends Header {

		public Subject(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Subject";
		}

		@Override
      public String getCompactName() {
			return "s";
		}
	}

	public static class Supported
	extends Header {

		public Supported(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Supported";
		}

		@Override
      public String getCompactName() {
			return "k";
		}
	}

	public static class Timestamp
	extends Header {

		public Timestamp(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Timestamp";
		}
	}

	public static class To
	extends NameUrlHeader {

		public To(final String valueLine) {
			super(valueLine);
		}

		public To(final NameUrlHeader hdr) {
			this(hdr.toString());
		}

		@Override
      public String getLongName() {
			return "To";
		}

		@Override
      public String getCompactName() {
			return "t";
		}
	}

	public static class Unsupported
	extends Header {

		public Unsupported(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Unsupported";
		}
	}

	public static class UserAgent
	extends Header {

		public UserAgent(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "User-Agent";
		}
	}

	/**
	 * Parses "protocol/version/transport host[:port][;params]" into fields and rebuilds its text
	 * from them; implements List, so repeated Via headers chain.
	 */
	public static class Via
	extends Header
	implements List {

		private String protocolName = "";
		private String protocolVersion = "";
		private String transport = "";
		private String sentByAddress = "";
		/**
		 * Set only when a port was parsed, so toString writes a port only if the original value
		 * had one.
		 */
		private boolean hasExplicitPort = false;
		/**
		 * Stays 5060 when no port is given or the port cannot be parsed.
		 */
		private int sentByPort = 5060;
		private Vector parameters = new Vector();

		/**
		 * Example: "SIP/2.0/UDP host:5060;branch=z9" gives protocol "SIP", version "2.0",
		 * transport "UDP", address "host", port 5060 and parameters ["branch=z9"]. Each step
		 * returns early when its separator is missing, leaving the later fields at their defaults.
		 */
		public Via(final String valueLine) {
			int offset, nextOffset;
			final int lineLength = valueLine.length();
			char ch;

			offset = Header.skipWhitespace(valueLine, 0);
			nextOffset = valueLine.indexOf('/', offset);
			if (nextOffset == -1) {
				return;
			}
			this.protocolName = valueLine.substring(offset, nextOffset);
			offset = nextOffset + 1;
			nextOffset = valueLine.indexOf('/', offset);
			if (nextOffset == -1) {
				return;
			}
			this.protocolVersion = valueLine.substring(offset, nextOffset);
			offset = nextOffset + 1;
			// The transport must be followed by a space character; a tab here ends parsing with an
			// empty address.
			nextOffset = valueLine.indexOf(' ', offset);
			if (nextOffset == -1) {
				return;
			}
			this.transport = valueLine.substring(offset, nextOffset);
			offset = Header.skipWhitespace(valueLine, nextOffset);
			if (offset == -1) {
				return;
			}
			nextOffset = offset;
			// The address runs up to a space, ':' or ';', or to the end of the text.
			while (nextOffset < lineLength) {
				ch = valueLine.charAt(nextOffset);
				if (ch == ' ' || ch == ':' || ch == ';') {
					break;
				}
				nextOffset++;
			}
			// An empty address ends parsing, leaving address, port and parameters at their
			// defaults.
			if (offset == nextOffset) return;
			this.sentByAddress = valueLine.substring(offset, nextOffset);
			if (nextOffset < lineLength) {
				if (valueLine.charAt(nextOffset) == ':') {
					offset = nextOffset + 1;
					nextOffset = offset;
					// Digits and '#' are collected, but any '#' makes parseInt fail. That failure,
					// like an empty port, is logged, and the port keeps its default with
					// hasExplicitPort false.
					while ((nextOffset < lineLength) && (Character.isDigit(valueLine.charAt(nextOffset)) || valueLine.charAt(nextOffset) == '#')) {
						nextOffset++;
					}
					try {
						this.sentByPort = Integer.parseInt(valueLine.substring(offset, nextOffset));
						this.hasExplicitPort = true;
					} catch (final NumberFormatException e) {
						HeaderUtil.logger.error("can't parse sentByPort.");
					}
				}
				// Parameters are read from wherever the address or port ended; if that text does
				// not start with ';' after any blanks, no parameters are kept.
				this.parameters = Header.parseParameters(valueLine.substring(nextOffset));
			}
		}

		@Override
      public String getLongName() {
			return "Via";
		}

		@Override
      public String getCompactName() {
			return "v";
		}

		public String getProtocolName() {
			return this.protocolName;
		}

		public String getProtocolVersion() {
			return this.protocolVersion;
		}

		public String getTransport() {
			return this.transport;
		}

		public String getSentByAddress() {
			return this.sentByAddress;
		}

		public int getSentByPort() {
			return this.sentByPort;
		}

		public boolean hasExplicitPort() {
			return this.hasExplicitPort;
		}

		/**
		 * Unlike UrlHeader.getParameter, this returns only the text after the first '=', for
		 * example "z9" for "branch=z9". A flag with no '=', such as "rport", comes back whole
		 * because indexOf gives -1. Matching is a case-insensitive prefix test.
		 */
		public String getParameter(final String paramName) {
			final Enumeration e = this.parameters.elements();
			while (e.hasMoreElements()) {
				final String param = (String) e.nextElement();

				if (param.length() >= paramName.length() && param.substring(0, paramName.length()).equalsIgnoreCase(paramName)) {
					return param.substring(param.indexOf("=") + 1);
				}
			}
			return null;
		}

		/**
		 * Rebuilt from the parsed fields. If parsing stopped early, the empty fields still appear,
		 * so a value with no '/' renders as "// ".
		 */
		@Override
      public String toString() {

			final StringBuffer strBuffer = new StringBuffer();
			final Enumeration e = this.parameters.elements();
			while (e.hasMoreElements()) {
				strBuffer.append(';');
				strBuffer.append((String) e.nextElement());
			}

			return this.getProtocolName() + '/' + this.getProtocolVersion() + '/' + this.getTransport() + ' ' + this.getSentByAddress() + (this.hasExplicitPort ? ":" + this.getSentByPort() : "") + strBuffer.toString();
		}
	}

	public static class Warning
	extends Header {

		public Warning(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Warning";
		}
	}

	public static class WWWAuthenticate
	extends Header {

		public WWWAuthenticate(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "WWW-Authenticate";
		}
	}

	public static class MinSE
	extends Header {

		public MinSE(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Min-SE";
		}
	}

	public static class CiscoGuid
	extends Header {

		public CiscoGuid(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Cisco-Guid";
		}
	}

	public static class RemotePartyID
	extends Header {

		public RemotePartyID(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Remote-Party-ID";
		}
	}

	public static class AllowEvents
	extends Header {

		public AllowEvents(final String valueLine) {
			super(valueLine);
		}

		@Override
      public String getLongName() {
			return "Allow-Events";
		}
	}

	/**
	 * Shared by createHeader and the subclasses for logging parse and build failures.
	 */
	protected static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.sip.message");
	/**
	 * Per-class cache used by the table and createHeader; each field starts null and is filled by
	 * the first loadClass call for its class.
	 */
	static Class acceptClass, acceptEncodingClass, acceptLanguageClass, alertInfoClass, allowClass, allowEventsClass, alsoClass;
	static Class authorizationClass, callIDClass, callInfoClass, ciscoGuidClass, contactClass, contentDispositionClass, contentEncodingClass;
	static Class contentLanguageClass, contentLengthClass, contentTypeClass, cSeqClass, dateClass, encryptionClass, errorInfoClass;
	static Class expiresClass, fromClass, inReplyToClass, maxForwardsClass, mimeVersionClass, minSEClass, organizationClass;
	static Class priorityClass, proxyAuthenticateClass, proxyAuthorizationClass, proxyRequireClass, recordRouteClass, referredByClass, referToClass;
	static Class remotePartyIDClass, requireClass, responseKeyClass, retryAfterClass, routeClass, serverClass, sessionExpiresClass;
	static Class subjectClass, supportedClass, timestampClass, toClass, unsupportedClass, userAgentClass, viaClass, warningClass;
	static Class wwwAuthenticateClass, stringClass, headerClass;

	/**
	 * Loads and initializes a class by name. A missing class becomes a NoClassDefFoundError with
	 * the original exception as its cause; any other failure is rethrown unchanged.
	 */
	static Class loadClass(final String className) {
		Class clazz;
		try {
			clazz = Class.forName(className);
		} catch (final ClassNotFoundException cne) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cne);
		} catch (final Throwable t) {
			throw HeaderUtil.rethrow(t);
		}
		return clazz;
	}

	/**
	 * Throws the given Throwable as is, checked or not, without wrapping: the cast to T is
	 * unchecked and erased, so nothing is checked at run time. It never returns; the
	 * RuntimeException return type only lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
