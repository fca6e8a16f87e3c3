/*
 * Marker type with no methods; Logger only compares its fields to null.
 */
package com.lanneren.util;

public interface Sink {
}
