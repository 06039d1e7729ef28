package unnamed;

/**
 * Receives the events of one image load: start, the loaded image (from, max) and a failed end.
 */
public interface FlipperListener {

    void onStart();

    void onEnd();

    void onProgress(int from, int max);
}
