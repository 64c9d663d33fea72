/*
 * Loads the key=value table lazily on the first get, under the class lock, and keeps it for the
 * rest of the run. persist separately writes the user id to a one-record RMS store.
 */
package res;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

import common.Codec;

/**
 * The program's texts, read once from /res/strings.txt (UTF-8, one key=value a line). A key
 * with no text comes back as itself.
 */
public final class Strings {
    private static Hashtable texts;

    private Strings() {
    }

    public static synchronized String get(String key) {
        if (texts == null) {
            texts = load();
        }
        String text = (String) texts.get(key);
        return text != null ? text : key;
    }

    private static Hashtable load() {
        Hashtable result = new Hashtable();
        try {
            InputStream in = Strings.class.getResourceAsStream("/res/strings.txt");
            byte[] buffer = new byte[4096];
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            int count;
            // Reads the whole resource before decoding, so a multi-byte character split across two
            // reads still decodes intact.
            while ((count = in.read(buffer)) > 0) {
                data.write(buffer, 0, count);
            }
            in.close();
            String all = new String(Codec.instance.decode(data.toByteArray(), "utf-8"));
            int start = 0;
            while (start < all.length()) {
                int end = all.indexOf('\n', start);
                if (end < 0) {
                    end = all.length();
                }
                // Trimming also drops the carriage return of CRLF lines.
                String line = all.substring(start, end).trim();
                int eq = line.indexOf('=');
                // A line with no '=' or starting with '=' is skipped. A later duplicate key
                // replaces the earlier value, and only the first '=' splits, so values may contain
                // '='.
                if (eq > 0) {
                    result.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
                start = end + 1;
            }
        } catch (Exception ex) {
        }
        // A failure while reading, such as a missing resource, leaves this table empty and it is
        // never reloaded, so get then returns every key as itself.
        return result;
    }

    /**
     * Keeps the user's id in the record store "user".
     */
    public static void persist(String userId) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("user", true);
            byte[] data = userId.getBytes("UTF-8");
            // RMS numbers the first record 1, so the store keeps one record that later calls
            // overwrite.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception ex) {
        } finally {
            // Closing in finally releases the store even when the write fails.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception ex) {
            }
        }
    }
}
