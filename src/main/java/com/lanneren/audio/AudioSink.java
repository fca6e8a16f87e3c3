/*
 * Callback that receives each captured block of PCM samples with its capture time.
 */
package com.lanneren.audio;

public interface AudioSink {
    public void onSamples(long capturedAt, short samples[], int length);
}
