// Stand-in for MobSDK (com.mob.OperationCallback), not served by Maven Central: the answer to an
// SDK operation.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
