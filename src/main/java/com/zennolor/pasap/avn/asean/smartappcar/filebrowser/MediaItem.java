package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

/**
 * One row of the folderspath table: the folder path, with its trailing slash, and the name of a file
 * in it (for a folder row, the folder's own name).
 */
public class MediaItem {
    private final String path;
    private final String fileName;

    /**
     * Both parts are kept as given; BackgroundPlayer joins path and fileName directly to get the
     * full file path.
     */
    public MediaItem(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    public final String getPath() {
        return path;
    }

    public final String getFileName() {
        return fileName;
    }
}
