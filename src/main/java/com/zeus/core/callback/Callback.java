/*
 * Typed result listener: a value on success, or a code and message on failure.
 */
package com.zeus.core.callback;

public interface Callback<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);
}
