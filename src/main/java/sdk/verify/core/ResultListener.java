/*
 * Single-method callback that receives a result of type T.
 */
package sdk.verify.core;

public interface ResultListener<T> {
    void onResult(T result);
}
