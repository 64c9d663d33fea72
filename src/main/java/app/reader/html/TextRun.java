package app.reader.html;

/**
 * A piece of a paragraph's text in one font style (Font.STYLE_BOLD and STYLE_ITALIC bits).
 */
public final class TextRun {
    public final String text;
    public final int style;

    /**
     * The style is a set of font bits; zero means plain text.
     */
    TextRun(String text, int style) {
        this.text = text;
        this.style = style;
    }
}
