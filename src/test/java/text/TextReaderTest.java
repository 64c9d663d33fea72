/*
 * Tests TextReader over each kind of source it opens: a file written under Emu.fsRoot, an HTTP URL
 * on Emu.server(), an entry inside a zip fetched through a "zipfile:" URL, and a resource read
 * with readLines. Each case checks the decoded text and, where a stream is opened, that byteCount
 * is the source's byte length. The other tests cover a skipped UTF-8 byte order mark, surrogate
 * pairs split across small buffers, multi-byte charsets, and missing sources opening as null.
 */
package text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.Emu;

public class TextReaderTest {
    @BeforeClass
    public static void start() throws Exception {
        // The tests write under Emu.fsRoot and fetch from Emu.server(), so Emu is started once
        // before any of them runs.
        Emu.start();
    }

    static String readAll(TextReader reader) {
        return readAll(reader, 64);
    }

    /**
     * Loops until readChars returns 0 or less, appending only the n chars filled by each call; a
     * small size makes the reader split the text over many calls.
     */
    static String readAll(TextReader reader, int size) {
        StringBuffer text = new StringBuffer();
        char[] cs = new char[size];
        for (int n = reader.readChars(cs, cs.length); n > 0; n = reader.readChars(cs, cs.length)) {
            text.append(cs, 0, n);
        }
        return text.toString();
    }

    @Test
    public void readsFileUrlZipEntryAndResource() throws Exception {
        Files.write(new File(Emu.fsRoot, "root1/ru.txt").toPath(), "Привет, мир".getBytes("windows-1251"));
        TextReader file = TextReader.open("file:///root1/ru.txt", "windows-1251");
        // byteCount counts bytes, not chars: each of the 11 chars is one byte in windows-1251, so
        // 11.
        assertEquals(11, file.byteCount);
        assertEquals("Привет, мир", readAll(file));

        byte[] sample = Files.readAllBytes(Paths.get("stubs/data/www/books/sample.txt"));
        TextReader http = TextReader.open(Emu.server() + "books/sample.txt", "utf-8");
        assertEquals(sample.length, http.byteCount);
        assertEquals(new String(sample, "UTF-8"), readAll(http));

        ZipFile zip = new ZipFile("stubs/data/www/books/sample.fb2.zip");
        TextReader entry = TextReader.open("zipfile:" + Emu.server() + "books/sample.fb2.zip,sample.fb2", "utf-8");
        // For a zip entry, byteCount is the entry's uncompressed size from getSize, not the length
        // of the zip file.
        assertEquals(zip.getEntry("sample.fb2").getSize(), entry.byteCount);
        assertTrue(readAll(entry).startsWith("<?xml"));
        zip.close();

        assertArrayEquals(new String[] {"первая", "second", ""}, TextReader.readLines("/text/lines.txt", "utf-8"));
    }

    @Test
    public void byteOrderMarkTakesNoSlot() throws Exception {
        // EF BB BF is the UTF-8 byte order mark; only "abc" may come out.
        Files.write(new File(Emu.fsRoot, "root1/bom.txt").toPath(), new byte[] {(byte) 0xef, (byte) 0xbb, (byte) 0xbf, 'a', 'b', 'c'});
        assertEquals("abc", readAll(TextReader.open("file:///root1/bom.txt", "utf-8")));
    }

    @Test
    public void decodesPairsAndMultiByteCharsets() throws Exception {
        // Six UTF-8 bytes, four chars: "a", U+1F600 as a high and low surrogate, then "b".
        Files.write(new File(Emu.fsRoot, "root1/pair.txt").toPath(), "a\ud83d\ude00b".getBytes("UTF-8"));
        assertEquals("a\ud83d\ude00b", readAll(TextReader.open("file:///root1/pair.txt", "utf-8")));
        // the low half waits for the next read when the high half takes the last slot
        assertEquals("a\ud83d\ude00b", readAll(TextReader.open("file:///root1/pair.txt", "utf-8"), 2));
        Files.write(new File(Emu.fsRoot, "root1/ru8.txt").toPath(), "Привет".getBytes("UTF-8"));
        assertEquals("Привет", readAll(TextReader.open("file:///root1/ru8.txt", "UTF-8")));
        Files.write(new File(Emu.fsRoot, "root1/ru16.txt").toPath(), "Привет".getBytes("UTF-16LE"));
        // UTF-16LE takes two bytes per char and has no byte order mark here, so the charset name
        // alone decides the decoding.
        assertEquals("Привет", readAll(TextReader.open("file:///root1/ru16.txt", "utf-16le")));
    }

    @Test
    public void missingSourcesOpenAsNull() {
        assertEquals(null, TextReader.open("file:///root1/none.txt", "utf-8"));
        // A "zipfile:" URL whose archive is missing also opens as null rather than throwing.
        assertEquals(null, TextReader.open("zipfile:file:///root1/none.zip,a.txt", "utf-8"));
    }
}
