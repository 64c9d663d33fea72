package app.task;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import app.model.book.BookRequest;
import testutil.Emu;

public class TextSearcherTest {
    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
    }

    static String search(String name, String text, String charset, String pattern) throws Exception {
        byte[] bytes = text.getBytes(charset);
        Files.write(new File(Emu.fsRoot, "root1/" + name).toPath(), bytes);
        BookRequest book = new BookRequest();
        book.location = "file:///root1/" + name;
        // Length in bytes of the encoded file.
        book.totalLength = bytes.length;
        book.setEncoding(charset.toLowerCase());
        // Matches are start offsets.
        return new TextSearcher().search(book, pattern.toCharArray()).getMatches().toString();
    }

    @Test
    public void findsEveryMatchInPlainBook() throws Exception {
        // utf-8 offsets count bytes, other charsets count chars
        assertEquals("[0, 15]", search("cat.txt", "Кот и cat; КОТ, Cat", "UTF-8", "кот"));
        assertEquals("[10, 23]", search("cat.txt", "Кот и cat; КОТ, Cat", "UTF-8", "cat"));
        assertEquals("[6, 16]", search("cat1251.txt", "Кот и cat; КОТ, Cat", "windows-1251", "cat"));
        // a match that starts on the char that broke a partial match
        assertEquals("[1]", search("aab.txt", "aab", "UTF-8", "ab"));
        // U+0130 takes two bytes as read, though its lower case takes one
        assertEquals("[10]", search("tr.txt", "\u0130stanbul cat", "UTF-8", "cat"));
        // a match that starts inside a broken partial match
        assertEquals("[1]", search("aaab.txt", "aaab", "UTF-8", "aab"));
        // a character above U+FFFF takes four bytes
        assertEquals("[5]", search("pair.txt", "\ud83d\ude00 cat", "UTF-8", "cat"));
    }

    static BookRequest zip(String name, String first, String second) throws Exception {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(Emu.fsRoot, "root1/" + name)));
        zip.putNextEntry(new ZipEntry("a.txt"));
        zip.write(first.getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("b.txt"));
        zip.write(second.getBytes("UTF-8"));
        zip.close();
        BookRequest book = new BookRequest();
        // The location names the zip and its first entry after the comma. The search continues
        // into the later entries.
        book.location = "zipfile:file:///root1/" + name + ",a.txt";
        return book;
    }

    @Test
    public void findsMatchesAcrossZipEntries() throws Exception {
        BookRequest book = zip("two.zip", "one cat", "two cat");
        // offsets run on over the entries
        assertEquals("[4, 11]", new TextSearcher().search(book, "cat".toCharArray()).getMatches().toString());
    }

    @Test
    public void stopsAtTheEndAndSearchesAgain() throws Exception {
        BookRequest book = zip("end.zip", "one cat", "dog ca");
        TextSearcher searcher = new TextSearcher();
        // "dog ca" ends the text: the "t" left in the buffer by "one cat" is not read
        assertEquals("[4]", searcher.search(book, "cat".toCharArray()).getMatches().toString());
        // A second search on the same searcher gives the same result, so nothing carries over
        // between searches.
        assertEquals("[4]", searcher.search(book, "cat".toCharArray()).getMatches().toString());
    }
}
