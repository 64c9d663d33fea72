package app.ui.widget;

final class TextLine {
    public String text;
    public String wrapped;

    public TextLine(String text) {
        this.text = text;
    }
}
