package app.certificates;

/**
 * Hands a background task's progress to its caller: onStart when it begins, onResult with its reply.
 */
public interface ResultCallback<T> {

    void onStart(String label);

    void onResult(T result);
}
