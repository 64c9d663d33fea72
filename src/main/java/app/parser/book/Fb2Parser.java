/*
 * Parses an FB2 file entirely in the constructor. It reads every byte through TextReader, takes
 * the charset from the XML declaration, decodes the text with Codec, and fills the public fields
 * by plain string searches. pageCount counts "<section" occurrences, sourceData is the first body,
 * author joins the first author's first and last names, series is the first sequence's name, and
 * cover is the binary that the coverpage image points to. status starts at 1 and nothing here
 * changes it.
 */
package app.parser.book;

import org.apache.commons.codec.binary.Base64;

import common.Codec;
import text.TextReader;

/**
 * Reads an FB2 book (usually a zip entry, "zipfile:archive,entry") and takes out its sizes, body
 * text, first author, series and cover, by plain scanning for tags.
 */
public final class Fb2Parser {
    public long size;
    public long totalLength;
    public int pageCount;
    public String sourceData;
    public String author = "";
    public String series;
    public int status = 1;
    public Binary cover;

    public Fb2Parser(String location) {
        TextReader reader = TextReader.open(location, "utf-8");
        byte[] bytes = new byte[reader.byteCount];
        int count = 0, read;
        // Loops until readBytes returns 0 or less, because a single call may fill only part of the
        // array.
        while ((read = reader.readBytes(bytes, count, bytes.length - count)) > 0) {
            count += read;
        }
        reader.close();
        size = bytes.length;

        // Only the first 200 bytes up to the first '>' are searched for the declaration. With no
        // '>' the substring is empty, attribute returns null and utf-8 is used.
        String head = new String(bytes, 0, Math.min(bytes.length, 200));
        String encoding = attribute(head.substring(0, head.indexOf('>') + 1), "?xml", "encoding");
        String text = new String(Codec.instance.decode(bytes, encoding != null ? encoding : "utf-8"));
        totalLength = text.length();

        // Every "<section" start counts, nested ones included, so one section holding three others
        // gives 4.
        for (int at = text.indexOf("<section"); at >= 0; at = text.indexOf("<section", at + 1)) {
            pageCount++;
        }
        sourceData = content(text, "body");
        String first = content(text, "author");
        if (first != null) {
            author = (text(content(first, "first-name")) + " " + text(content(first, "last-name"))).trim();
        }
        series = attribute(text, "sequence", "name");

        String coverpage = content(text, "coverpage");
        String href = coverpage != null ? attribute(coverpage, "image", "href") : null;
        // The first char of href, the '#' of an FB2 link, is dropped. "#cover.jpg" makes the
        // search look for id="cover.jpg" from the first <binary onward.
        int at = href != null ? text.indexOf("id=\"" + href.substring(1) + "\"", text.indexOf("<binary")) : -1;
        if (at >= 0) {
            int start = text.indexOf('>', at) + 1;
            byte[] data = Base64.decodeBase64(text.substring(start, text.indexOf("</binary>", start)));
            char[] chars = new char[data.length];
            for (int i = 0; i < data.length; i++) {
                // Each byte becomes one char from 0 to 255, so Binary keeps the raw image bytes.
                chars[i] = (char) (data[i] & 0xFF);
            }
            cover = new Binary(new String(chars));
        }
    }

    private static String text(String value) {
        return value != null ? value.trim() : "";
    }

    /**
     * What stands between the first tag of that name and its end tag, or null.
     */
    private static String content(String text, String tag) {
        int start = text.indexOf("<" + tag);
        if (start < 0) {
            return null;
        }
        start = text.indexOf('>', start) + 1;
        // Skips past the '>' of the start tag first, so "<a x=1>hi</a>" with tag "a" gives "hi".
        return text.substring(start, text.indexOf("</" + tag, start));
    }

    /**
     * The value of an attribute of the first tag of that name (any prefix, e.g. l:href), or null.
     */
    private static String attribute(String text, String tag, String name) {
        int start = text.indexOf("<" + tag);
        if (start < 0) {
            return null;
        }
        int end = text.indexOf('>', start);
        // The attribute must come after the tag's start and before its '>'; otherwise null is
        // returned.
        int at = text.indexOf(name + "=", start);
        if (at < 0 || at > end) {
            return null;
        }
        // The char after "name=" is taken as the quote, and the value runs to the next copy of
        // that char. For example, encoding="utf-8" gives utf-8.
        char quote = text.charAt(at + name.length() + 1);
        return text.substring(at + name.length() + 2, text.indexOf(quote, at + name.length() + 2));
    }
}
