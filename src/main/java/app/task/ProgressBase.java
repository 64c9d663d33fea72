package app.task;

/**
 * An observer of a long job's progress, which can also cancel the job.
 */
public abstract class ProgressBase {
    public abstract void reset();

    public abstract void setProgress(int currentProgress);

    /**
     * The length is a long, while the progress is an int.
     */
    public abstract void setLength(long value);

    public abstract boolean isCancelled();

    public abstract boolean isFinished();
}
