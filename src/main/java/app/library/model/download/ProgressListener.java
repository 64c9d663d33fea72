package app.library.model.download;

/**
 * Told of a download's progress, from 0 to 100.
 */
public interface ProgressListener {
    /**
     * BookRequest.setProgress passes whole numbers, widened to float.
     */
    void onProgress(float progress);
}
