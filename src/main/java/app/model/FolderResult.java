package app.model;

/**
 * A file or folder: its file:/// URL (a folder ends in "/") and its name.
 */
public final class FolderResult {
    public String path;
    public String name;

    public boolean isZipFile() {
        // A null name is not a zip. Case is ignored, so "A.ZIP" counts.
        return name != null && name.toLowerCase().endsWith(".zip");
    }
}
