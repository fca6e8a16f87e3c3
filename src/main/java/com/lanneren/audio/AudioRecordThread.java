/*
 * Captures microphone audio at 8 kHz mono 16-bit on a thread with urgent-audio priority and passes
 * each block of up to 160 samples to an AudioSink. setRecording(true) must be called before
 * start(), because run reads only while isRecording() is true. setRecording(false) ends the loop,
 * and the recorder is then stopped and released.
 */
package com.lanneren.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

public final class AudioRecordThread extends Thread {
    private volatile boolean running;
    private final Object lock;
    private AudioSink listener;
 
    public AudioRecordThread(AudioSink listener,String name)
    {
    	super(name);
    	lock = new Object();
    	this.listener = listener;
    }
 
    public final void setRecording(boolean isRecording)
    {
    	synchronized (lock)
	    {
		    running = isRecording;
		    
		    if (running)
			    lock.notify();
	    }
    }
    
    public final boolean isRecording()
    {
    	synchronized (lock)
	    {
		    return running;
	    }
    }
    
    @Override
    public final void run()
    {
    	Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    	
    	int bufferRead = 0;
    	// 8 kHz, mono, 16-bit PCM
    	int bufferSize = AudioRecord.getMinBufferSize(8000,
    			AudioFormat.CHANNEL_IN_MONO,
    			AudioFormat.ENCODING_PCM_16BIT);
 
    	AudioRecord recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC,
    			8000,
    			AudioFormat.CHANNEL_IN_MONO,
    			AudioFormat.ENCODING_PCM_16BIT,
    			bufferSize);
 
    	// 160 samples at 8000 Hz is 20 ms per block; the same array is reused for every read, so
    	// the sink must copy whatever it keeps.
    	short[] tempBuffer = new short[160];
 
    	recordInstance.startRecording();
 
    	while (isRecording())
    	{
    		bufferRead = recordInstance.read(tempBuffer, 0, 160);
 
    		if (bufferRead == AudioRecord.ERROR_INVALID_OPERATION)
    		{
    			// The recorder is released before throwing so the microphone is freed; the
    			// exception ends this thread.
    			recordInstance.stop();
    			recordInstance.release();
    			
    			throw new IllegalStateException(
    					"read() returned AudioRecord.ERROR_INVALID_OPERATION");
    		}
    		else if (bufferRead == AudioRecord.ERROR_BAD_VALUE)
    		{
    			recordInstance.stop();
    			recordInstance.release();
    			throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
    		}
    		
    		// bufferRead may be less than 160, so only that many leading samples are valid.
    		this.listener.onSamples(System.currentTimeMillis(),
    				tempBuffer, bufferRead);
    	}
 
    	recordInstance.stop();
    	recordInstance.release();
    }
}
