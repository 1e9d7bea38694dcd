/*
 * Callback that carries two typed values on success and two on failure.
 */
package app.core;

public interface DualResultListener<T1, T2> {
    void onSuccess(T1 success, T2 success1);

    void onFailure(T1 failure, T2 failure1);
}
