package app.core.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import app.model.StoredObject;
import app.task.RecordStoreHelper;
import res.Strings;

/**
 * A look of the reader: name, icon, whether it is the active theme, the orientation mode, the
 * margin, the background colour and the four text styles. children are the styles the theme
 * lists; they are stored with it by record id (a theme saved without them lists all four).
 */
public final class Theme extends StoredObject {
    public String name;
    public String icon;
    public boolean active;
    public int mode;
    public int margin;
    public int backgroundColor;
    public RichTextStyle textStyle;
    public RichTextStyle titleStyle;
    public RichTextStyle annotationStyle;
    public RichTextStyle poemStyle;
    public Vector children;

    /**
     * Starts with the default light styles.
     */
    public Theme() {
        // A fresh theme has all four default styles, so serialize never meets a null style.
        normalize();
    }

    /**
     * Gives every missing style its default light one.
     */
    public void normalize() {
        // Only null styles are filled, so calling this after deserialize keeps the loaded ones.
        if (textStyle == null) {
            textStyle = new RichTextStyle(Strings.get("styleText"), new Padding(3, 5, 5, 20, 0),
                    new TextFormat("", 0x000000, 30, false, false));
        }
        if (titleStyle == null) {
            titleStyle = new RichTextStyle(Strings.get("styleTitle"), new Padding(0, 5, 5, 0, 5),
                    new TextFormat("", 0x000000, 50, true, false));
        }
        if (annotationStyle == null) {
            annotationStyle = new RichTextStyle(Strings.get("styleAnnotation"), new Padding(3, 10, 10, 20, 0),
                    new TextFormat("", 0x333333, 28, false, true));
        }
        if (poemStyle == null) {
            poemStyle = new RichTextStyle(Strings.get("stylePoem"), new Padding(1, 20, 20, 0, 0),
                    new TextFormat("", 0x000000, 28, false, false));
        }
    }

    /**
     * True for an inactive theme, the one that can take over when the active theme is deleted.
     */
    public boolean isSelected() {
        return !active;
    }

    public String displayName() {
        return name;
    }

    public String getStoreName() {
        return "themes";
    }

    /**
     * Saves any new style first, so that its record id can be written.
     */
    public byte[] serialize() throws IOException {
        // A theme without a list gets all four styles as children, in the order text, title,
        // annotation, poem.
        if (children == null) {
            children = new Vector();
            children.addElement(textStyle);
            children.addElement(titleStyle);
            children.addElement(annotationStyle);
            children.addElement(poemStyle);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(name);
        out.writeUTF(icon);
        out.writeBoolean(active);
        out.writeInt(mode);
        out.writeInt(margin);
        out.writeInt(backgroundColor);
        // Each style is written as its record id alone. The four main styles come first, and
        // deserialize reads them back in the same order.
        writeStyle(out, textStyle);
        writeStyle(out, titleStyle);
        writeStyle(out, annotationStyle);
        writeStyle(out, poemStyle);
        // The count comes before the ids so that deserialize knows how many to read. A style that
        // is both a main style and a child is written as the same id twice, and it reads back as
        // two separate objects.
        out.writeInt(children.size());
        for (int i = 0; i < children.size(); i++) {
            writeStyle(out, (RichTextStyle) children.elementAt(i));
        }
        return bytes.toByteArray();
    }

    public void deserialize(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        name = in.readUTF();
        icon = in.readUTF();
        active = in.readBoolean();
        mode = in.readInt();
        margin = in.readInt();
        backgroundColor = in.readInt();
        textStyle = readStyle(in);
        titleStyle = readStyle(in);
        annotationStyle = readStyle(in);
        poemStyle = readStyle(in);
        children = new Vector();
        // A count of zero or less gives an empty list.
        for (int i = in.readInt(); i > 0; i--) {
            children.addElement(readStyle(in));
        }
    }

    /**
     * Saving a new style here gives it its id, so serializing a theme can also write to the style
     * store.
     */
    private static void writeStyle(DataOutputStream out, RichTextStyle style) throws IOException {
        if (style.isNew()) {
            RecordStoreHelper.saveRecord(style);
        }
        out.writeInt(style.getId());
    }

    /**
     * Every call loads into a fresh style, so the same id read twice gives two different objects.
     */
    private static RichTextStyle readStyle(DataInputStream in) throws IOException {
        return (RichTextStyle) RecordStoreHelper.loadRecord(in.readInt(), new RichTextStyle());
    }
}
