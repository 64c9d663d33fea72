package app.core.archive.zip;

/**
 * One file of a zip archive: its name and its "zipfile:ARCHIVE,NAME" location for TextReader.
 */
public final class ZipEntry
{
    /**
     * The full name inside the archive, folders included, e.g. "dir/b.txt".
     */
    public String name;
    public String path;
}
