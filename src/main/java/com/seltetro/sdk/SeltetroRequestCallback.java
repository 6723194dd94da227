/*
 * Receives the single result of an asynchronous SDK request, typed by the caller.
 */
package com.seltetro.sdk;

public interface SeltetroRequestCallback<T> {
  void onResult(T response);
}
