/*
 * Unchecked wrapper for a request failure that keeps the original exception as its cause.
 */
package com.lanneren.task;

public final class ApiException extends RuntimeException {
    public ApiException(final Exception exception) {
        super(exception);
    }
}
