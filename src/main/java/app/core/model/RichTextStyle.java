/*
 * A named text style kept in the "styles" record store. Theme saves its styles on their own and
 * keeps only their record ids. serialize writes the name, the five padding values and the five
 * format values, and deserialize reads them back in that same order. copy makes a copy that shares
 * nothing mutable with this style.
 */
package app.core.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.model.StoredObject;

/**
 * A named text style of a theme (text, title, annotation or poem): its padding and its format.
 */
public final class RichTextStyle extends StoredObject {
    public String name;
    public Padding padding;
    public TextFormat format;

    /**
     * Needed by Theme.readStyle, which hands an empty style to the record loader to fill.
     */
    public RichTextStyle() {
    }

    public RichTextStyle(String name, Padding padding, TextFormat format) {
        this.name = name;
        this.padding = padding;
        this.format = format;
    }

    /**
     * A new, unsaved style with copies of this one's padding and format.
     */
    public RichTextStyle copy() {
        // The copy has no record id yet, so Theme.writeStyle saves it as a new record instead of
        // overwriting this one.
        return new RichTextStyle(name, new Padding(padding.top, padding.left, padding.right, padding.indent,
                padding.bottom), new TextFormat(format.face, format.color, format.size, format.bold, format.italic));
    }

    public String getStoreName() {
        return "styles";
    }

    /**
     * name and format.face must not be null, because writeUTF fails on null.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(name);
        out.writeInt(padding.top);
        out.writeInt(padding.left);
        out.writeInt(padding.right);
        out.writeInt(padding.indent);
        out.writeInt(padding.bottom);
        out.writeUTF(format.face);
        out.writeInt(format.color);
        out.writeInt(format.size);
        out.writeBoolean(format.bold);
        out.writeBoolean(format.italic);
        return bytes.toByteArray();
    }

    public void deserialize(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        name = in.readUTF();
        // Java evaluates the arguments from left to right, so the reads fill top, left, right,
        // indent and bottom in the order serialize wrote them.
        padding = new Padding(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        format = new TextFormat(in.readUTF(), in.readInt(), in.readInt(), in.readBoolean(), in.readBoolean());
    }
}
