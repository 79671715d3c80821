/*
 * Receives an asynchronous API result: onSuccess with the body, or onFailed.
 */
package com.ixnelix.ixnelix.network;

public interface ApiHandler<T> {
    Boolean isLoading = false;

    void onSuccess(T response);
    void onFailed(Exception e);
}
