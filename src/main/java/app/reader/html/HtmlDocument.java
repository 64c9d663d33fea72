package app.reader.html;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import app.core.model.RichTextStyle;

/**
 * A small piece of HTML read as paragraphs of bold and italic text: <p>, <b> and <i> count, other
 * tags are dropped.
 */
public final class HtmlDocument {
    /**
     * The paragraphs, each a Vector of TextRun; empty ones are left out.
     */
    public final Vector paragraphs = new Vector();
    public final RichTextStyle style;

    public HtmlDocument(String html, RichTextStyle style) {
        this.style = style;
        Vector paragraph = new Vector();
        int bold = 0, italic = 0, at = 0;
        while (at < html.length()) {
            int tagStart = html.indexOf('<', at);
            if (tagStart < 0) {
                tagStart = html.length();
            }
            // Blank text at the start of a paragraph is only layout whitespace.
            if (tagStart > at && (paragraph.size() > 0 || html.substring(at, tagStart).trim().length() > 0)) {
                // Nested tags count up. An extra closing tag makes the count negative, so a later
                // opening tag may not turn the style back on.
                int fontStyle = (bold > 0 ? Font.STYLE_BOLD : 0) | (italic > 0 ? Font.STYLE_ITALIC : 0);
                paragraph.addElement(new TextRun(html.substring(at, tagStart), fontStyle));
            }
            if (tagStart == html.length()) {
                break;
            }
            int tagEnd = html.indexOf('>', tagStart);
            if (tagEnd < 0) {
                // A '<' with no '>' takes the rest of the text as the tag and ends the loop.
                tagEnd = html.length() - 1;
            }
            String tag = html.substring(tagStart + 1, tagEnd).trim().toLowerCase();
            boolean closing = tag.startsWith("/");
            String name = closing ? tag.substring(1).trim() : tag;
            // Only the name before the first space counts, so <p class=x> is a p.
            int space = name.indexOf(' ');
            if (space > 0) {
                name = name.substring(0, space);
            }
            // Both <p> and </p> close the current paragraph; an empty one is not added.
            if (name.equals("p")) {
                if (paragraph.size() > 0) {
                    paragraphs.addElement(paragraph);
                    paragraph = new Vector();
                }
            } else if (name.equals("b")) {
                bold += closing ? -1 : 1;
            } else if (name.equals("i")) {
                italic += closing ? -1 : 1;
            }
            at = tagEnd + 1;
        }
        if (paragraph.size() > 0) {
            paragraphs.addElement(paragraph);
        }
    }
}
