package app.core.model;

/**
 * How a block of text is drawn: font face, colour (0xRRGGBB), size in pixels, bold and italic.
 */
public final class TextFormat {
    public String face;
    public int color;
    public int size;
    public boolean bold;
    public boolean italic;

    /**
     * Values are stored as given, with no range check on the size or the colour.
     */
    public TextFormat(String face, int color, int size, boolean bold, boolean italic) {
        this.face = face;
        this.color = color;
        this.size = size;
        this.bold = bold;
        this.italic = italic;
    }
}
