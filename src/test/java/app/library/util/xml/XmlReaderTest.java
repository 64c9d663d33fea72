/*
 * Checks XmlReader's event codes over an in-memory buffer: next() gives 1 at a start tag, 4 at an
 * end tag, including the one that follows a self-closing tag, 5 for text, and 2 once nothing is
 * left. The first test covers lower-casing of names and decoding of entities. The second covers
 * skipping of the prolog, doctype, comments and processing instructions.
 */
package app.library.util.xml;

import static org.junit.Assert.*;

import org.junit.Test;

public class XmlReaderTest {
    static XmlReader reader(String xml) {
        return new XmlReader(new StringBuffer(xml));
    }

    @Test
    public void namesAreLowerCasedAndEntitiesDecoded() throws Exception {
        // Character references decode in attributes and in text, while &nbsp; is left as written
        // and CDATA content comes through untouched.
        XmlReader r = reader("<Url type='a&amp;b' Template=\"x?q=&#123;&#x7D;\"/><dc:Issued>&lt;&#233;&gt; &quot;&apos; &nbsp;</dc:Issued><c><![CDATA[&amp;<b>]]></c>");
        assertEquals(1, r.next());
        assertEquals("url", r.getElement().getName());
        assertEquals("a&b", r.getElement().getAttribute("type"));
        // Keys in the attribute map keep their written case, unlike element names.
        assertEquals("x?q={}", r.getElement().getAttributes().get("Template"));
        assertNull(r.getElement().getAttribute("href"));
        assertEquals(4, r.next());
        assertEquals(1, r.next());
        assertEquals("dc:issued", r.getElement().getName());
        assertEquals(5, r.next());
        assertEquals("<é> \"' &nbsp;", r.getText());
        assertEquals(4, r.next());
        r.next();
        assertEquals(5, r.next());
        assertEquals("&amp;<b>", r.getText());
    }

    @Test
    public void emptyElementEndsAndPrologCommentsAreSkipped() {
        XmlReader r = reader("<?xml version='1.0'?><!DOCTYPE f [<!ENTITY a '>'>]><!-- <x> --><author/><?pi?>");
        assertEquals(1, r.next());
        assertFalse(r.getElement().hasContent);
        assertEquals(4, r.next());
        assertEquals("author", r.getElement().getName());
        assertEquals(4, r.eventType);
        assertEquals(2, r.next());
        assertEquals(2, r.next());
    }
}
