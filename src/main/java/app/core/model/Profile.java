/*
 * The account's settings as one stored record, written and read field by field with Data streams.
 * serialize and deserialize must keep the same field order, or every field after the change is
 * read wrong.
 */
package app.core.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import app.model.StoredObject;

/**
 * The account's settings record: the download folder ("" until one is picked), key rotation,
 * cover mode, default page, sensor orientation flip and the user's id.
 */
public final class Profile extends StoredObject {
    /**
     * Starts as "" and not null, because writeUTF cannot take null.
     */
    public String folder = "";
    public int keyRotation = 1;
    public int imageMode;
    public int defaultPage;
    public int orientation;
    public String userId;

    public Profile() {
        // Millisecond time plus a random number, joined by "-", so that two new profiles are
        // unlikely to share an id.
        userId = System.currentTimeMillis() + "-" + Math.abs(new Random().nextInt());
    }

    public String getStoreName() {
        return "profile";
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(folder);
        out.writeInt(keyRotation);
        out.writeInt(imageMode);
        out.writeInt(defaultPage);
        out.writeInt(orientation);
        out.writeUTF(userId);
        return bytes.toByteArray();
    }

    public void deserialize(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        folder = in.readUTF();
        keyRotation = in.readInt();
        imageMode = in.readInt();
        defaultPage = in.readInt();
        orientation = in.readInt();
        userId = in.readUTF();
    }
}
