package unnamed;

/**
 * Told of every key or pointer input.
 */
public interface InputWatcher {
    /**
     * Takes no details of the input; it only marks that some input happened.
     */
    void onInput();
}
