package app.core.model;

/**
 * Space around a block of text in pixels: top, left, right, the first-line indent and bottom.
 */
public final class Padding {
    public int top;
    public int left;
    public int right;
    public int indent;
    public int bottom;

    /**
     * Arguments go top, left, right, indent, bottom; RichTextStyle stores and reads them in this
     * same order.
     */
    public Padding(int top, int left, int right, int indent, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.indent = indent;
        this.bottom = bottom;
    }
}
