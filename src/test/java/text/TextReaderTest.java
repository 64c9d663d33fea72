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
        Emu.start();
    }

    static String readAll(TextReader reader) {
        StringBuffer text = new StringBuffer();
        char[] cs = new char[64];
        for (int n = reader.readChars(cs, cs.length); n > 0; n = reader.readChars(cs, cs.length)) {
            text.append(cs, 0, n);
        }
        return text.toString();
    }

    @Test
    public void readsFileUrlZipEntryAndResource() throws Exception {
        Files.write(new File(Emu.fsRoot, "root1/ru.txt").toPath(), "Привет, мир".getBytes("windows-1251"));
        TextReader file = TextReader.open("file:///root1/ru.txt", "windows-1251");
        assertEquals(11, file.byteCount);
        assertEquals("Привет, мир", readAll(file));

        byte[] sample = Files.readAllBytes(Paths.get("stubs/data/www/books/sample.txt"));
        TextReader http = TextReader.open(Emu.server() + "books/sample.txt", "utf-8");
        assertEquals(sample.length, http.byteCount);
        assertEquals(new String(sample, "UTF-8"), readAll(http));

        ZipFile zip = new ZipFile("stubs/data/www/books/sample.fb2.zip");
        TextReader entry = TextReader.open("zipfile:" + Emu.server() + "books/sample.fb2.zip,sample.fb2", "utf-8");
        assertEquals(zip.getEntry("sample.fb2").getSize(), entry.byteCount);
        assertTrue(readAll(entry).startsWith("<?xml"));
        zip.close();

        assertArrayEquals(new String[] {"первая", "second", ""}, TextReader.readLines("/text/lines.txt", "utf-8"));
    }

    @Test
    public void byteOrderMarkTakesNoSlot() throws Exception {
        Files.write(new File(Emu.fsRoot, "root1/bom.txt").toPath(), new byte[] {(byte) 0xef, (byte) 0xbb, (byte) 0xbf, 'a', 'b', 'c'});
        assertEquals("abc", readAll(TextReader.open("file:///root1/bom.txt", "utf-8")));
    }

    @Test
    public void missingSourcesOpenAsNull() {
        assertEquals(null, TextReader.open("file:///root1/none.txt", "utf-8"));
        assertEquals(null, TextReader.open("zipfile:file:///root1/none.zip,a.txt", "utf-8"));
    }
}
