package com.lanneren.exception;

/**
 * Unchecked, and carries no message or cause, so callers need not declare it.
 */
public final class AppRuntimeException extends RuntimeException {
}
