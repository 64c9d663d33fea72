package app.library.util.xml;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Small pull reader for feeds and search descriptions. next() returns 1 for a start tag, 4 for an
 * end tag, 5 for text and 2 at the end of the document (and again on every later call). Processing
 * instructions, comments and DOCTYPE are skipped; an empty tag <x/> gives a start and an end event.
 */
public final class XmlReader {
	public int eventType;
	private final String source;
	private int pos;
	private XmlElement element;
	private String text;
	private boolean cdata;
	private boolean endPending;

	public XmlReader(StringBuffer source) {
		this.source = source.toString();
	}

	public final int next() {
		// The end event of an empty tag comes on the next call and keeps the same element.
		if (endPending) {
			endPending = false;
			return eventType = 4;
		}
		while (pos < source.length()) {
			// Text runs up to the next '<' or the end. Whitespace between tags is a text event
			// too, and entities are decoded only in getText.
			if (source.charAt(pos) != '<') {
				int end = source.indexOf('<', pos);
				if (end == -1) {
					end = source.length();
				}
				text = source.substring(pos, end);
				cdata = false;
				pos = end;
				return eventType = 5;
			}
			if (source.startsWith("<!--", pos)) {
				// An unclosed comment skips to the end of the source.
				pos = skipPast("-->", pos + 4);
			}
			else if (source.startsWith("<![CDATA[", pos)) {
				int end = source.indexOf("]]>", pos + 9);
				if (end == -1) {
					end = source.length();
				}
				text = source.substring(pos + 9, end);
				cdata = true;
				// An unclosed CDATA section takes the rest of the source, and min keeps pos from
				// passing the length.
				pos = Math.min(end + 3, source.length());
				return eventType = 5;
			}
			else if (source.startsWith("<?", pos)) {
				pos = skipPast("?>", pos + 2);
			}
			else if (source.startsWith("<!", pos)) {
				// DOCTYPE, with an internal subset in brackets when there is one
				int close = source.indexOf('>', pos);
				int bracket = source.indexOf('[', pos);
				// When a '[' comes before the first '>', the reader skips past ']' and then '>'.
				// This way a '>' inside the internal subset does not end the DOCTYPE.
				pos = (bracket != -1 && bracket < close) ? skipPast(">", skipPast("]", bracket)) : skipPast(">", pos);
			}
			else if (source.startsWith("</", pos)) {
				int end = source.indexOf('>', pos);
				if (end == -1) {
					// An end tag with no '>' ends the document.
					break;
				}
				// End tags carry no attributes.
				element = new XmlElement(source.substring(pos + 2, end).trim(), new Hashtable(), false);
				pos = end + 1;
				return eventType = 4;
			}
			else {
				return eventType = readStartTag();
			}
		}
		// Every later call also arrives here and returns 2 again.
		pos = source.length();
		return eventType = 2;
	}

	/**
	 * The element of the last start or end event.
	 */
	public final XmlElement getElement() {
		return element;
	}

	/**
	 * The text of the last text event, entities decoded; CDATA comes back verbatim.
	 */
	public final String getText() throws IOException {
		return cdata ? text : decode(text);
	}

	private int skipPast(String mark, int from) {
		int end = source.indexOf(mark, from);
		return (end == -1) ? source.length() : end + mark.length();
	}

	private int readStartTag() {
		int i = pos + 1;
		int length = source.length();
		// The name stops at whitespace, '/' or '>', so "<br/>" gives "br".
		while (i < length && source.charAt(i) > ' ' && source.charAt(i) != '/' && source.charAt(i) != '>') {
			i++;
		}
		String name = source.substring(pos + 1, i);
		Hashtable attributes = new Hashtable();
		while (i < length) {
			char c = source.charAt(i);
			if (c <= ' ') {
				i++;
			}
			else if (c == '>' || c == '/' && i + 1 < length && source.charAt(i + 1) == '>') {
				// For "/>" two chars are skipped and an end event is queued for the next call.
				pos = (c == '>') ? i + 1 : i + 2;
				element = new XmlElement(name, attributes, c == '>');
				endPending = c != '>';
				return 1;
			}
			else {
				int start = i;
				do {
					i++;
				} while (i < length && source.charAt(i) > ' ' && "=/>".indexOf(source.charAt(i)) == -1);
				String key = source.substring(start, i);
				while (i < length && source.charAt(i) <= ' ') {
					i++;
				}
				// An attribute with no '=' gets an empty value. A repeated key replaces the
				// earlier value.
				String value = "";
				if (i < length && source.charAt(i) == '=') {
					i++;
					while (i < length && source.charAt(i) <= ' ') {
						i++;
					}
					if (i < length && (source.charAt(i) == '"' || source.charAt(i) == '\'')) {
						int end = source.indexOf(source.charAt(i), i + 1);
						if (end == -1) {
							// An unclosed quote leaves the loop, so the tag reads as unclosed and
							// the document ends.
							break;
						}
						value = source.substring(i + 1, end);
						i = end + 1;
					}
					else {
						start = i;
						// An unquoted value stops at whitespace or '>'. A '/' stays in it, so <a
						// x=1/> gives "1/" and no end event.
						while (i < length && source.charAt(i) > ' ' && source.charAt(i) != '>') {
							i++;
						}
						value = source.substring(start, i);
					}
				}
				attributes.put(key, decode(value));
			}
		}
		// the tag is not closed: nothing more can be read
		pos = length;
		return 2;
	}

	/**
	 * Decodes the five named entities and numeric references; anything else is kept as written.
	 */
	static String decode(String s) {
		int amp = s.indexOf('&');
		if (amp == -1) {
			return s;
		}
		StringBuffer out = new StringBuffer(s.length());
		int i = 0;
		while (amp != -1) {
			out.append(s.substring(i, amp));
			int semi = s.indexOf(';', amp);
			// With no ';', or a name longer than nine chars, nothing can match and the '&' is
			// kept.
			String name = (semi == -1 || semi - amp > 10) ? "" : s.substring(amp + 1, semi);
			int code = -1;
			if (name.equals("amp")) code = '&';
			else if (name.equals("lt")) code = '<';
			else if (name.equals("gt")) code = '>';
			else if (name.equals("quot")) code = '"';
			else if (name.equals("apos")) code = '\'';
			else if (name.startsWith("#")) {
				try {
					// A number that fails to parse, or a negative one, leaves code below zero, so
					// the text stays as written.
					code = (name.startsWith("#x") || name.startsWith("#X")) ? Integer.parseInt(name.substring(2), 16)
							: Integer.parseInt(name.substring(1));
				}
				catch (NumberFormatException ex) {}
			}
			// On no match only the '&' is copied, and the scan resumes right after it.
			if (code < 0) {
				out.append('&');
				i = amp + 1;
			}
			else {
				// Code points above 0xFFFF become a surrogate pair: 0x1F600 gives 0xD83D, then
				// 0xDE00.
				if (code > 0xFFFF) {
					out.append((char) (0xD800 + ((code - 0x10000) >> 10)));
					code = 0xDC00 + ((code - 0x10000) & 0x3FF);
				}
				out.append((char) code);
				i = semi + 1;
			}
			amp = s.indexOf('&', i);
		}
		out.append(s.substring(i));
		return out.toString();
	}
}
