/*
 * Records microphone audio into a Speex-encoded file and plays such a file back. startRecording
 * starts an AudioRecordThread that hands each PCM block to onSamples, which queues a copy in
 * frames. An AudioWriteTask thread drains that list, encodes each frame and appends it to storage
 * until running goes false. playFile runs on the caller's thread and decodes the file frame by
 * frame into an AudioPlayThread's queue. The single shared instance, its frames list and its
 * storage are used by both paths.
 */
package com.lanneren.audio;

import android.util.Log;

import com.lanneren.util.AudioFile;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ro.ui.pttdroid.codecs.Speex;

public class AudioEngine implements AudioSink {

	public static final AudioEngine instance = new AudioEngine();
	
	private final String tag = AudioEngine.class.getName(); 
	private volatile boolean running;
	private final Object lock = new Object();
	private AudioRecordThread recordThread;
	private AudioPlayThread playThread;
	private int mode = 2;
	String filePath;

	
	/*
	 * send list
	 */
	List frames = Collections.synchronizedList(new LinkedList());
	AudioFile storage = new AudioFile();
	
	private void setRunning(boolean running) {
		synchronized (lock) {
			this.running = running;
			if (this.running)
				lock.notify();
		}
	}

	public final void startRecording() {

		// Clearing first keeps frames left from an earlier session out of the new file.
		frames.clear();
		Speex.open(8);
		Log.i(tag, "Speex Frame Size is: 160");

		// running must be true before the writer starts, because AudioWriteTask loops only while
		// isRunning() is true and would otherwise close the file at once.
		this.setRunning(true);
		recordThread = new AudioRecordThread(this, "AudioRecordThread");
		recordThread.setRecording(true);
		recordThread.start();
		
		new Thread(new AudioWriteTask(this),"audioRecordWrite").start();
		
	}

	public final void setMode(int mode){
		this.mode = mode;
	}
	
	@Override
	public final void onSamples(long capturedAt, short samples[], int length){
		
			AudioFrame frame = new AudioFrame(AudioFrame.TYPE_SEND);
			frame.setData(capturedAt, samples, length);
			
			frames.add(frame);
	}

	public final void playFile(String fileName){
		Speex.open(8);
		Log.i(tag, "Speex Frame Size is: 160");

		playThread = new AudioPlayThread("AudioTrackThread");
		playThread.setPlaying(true);

		storage.open(fileName);
		
		long length = storage.length();
		int offSet = 0;
		short[] samples = new short[160];
		int frameBytes = Speex.getEncodedSize(8);
		byte[] encodes = new byte[frameBytes];
		
		playThread.start();
		
		while(length>0){
			// Each read asks for one fixed-size encoded frame, the same size AudioWriteTask
			// appends per frame, so offSet advances in whole frames.
			int n = storage.read(offSet, encodes, frameBytes);
			length -= n;
			offSet += n;
			
			int decodes = Speex.decode(encodes, n, samples);
			
			AudioFrame decodeFrame = new AudioFrame(AudioFrame.TYPE_PLAY);
			// Reusing the samples array is fine because setData copies the first decodes values
			// into the frame.
			decodeFrame.setData(System.nanoTime(), samples, decodes);
			playThread.enqueue(decodeFrame);
		}
		// Marks the end so the play thread stops waiting for two frames when the file is shorter
		// than that.
		playThread.endQueue();
		
		storage.close();
		Speex.close();
		
	}
	
	public final void stop() {
		// Stops capture first, then clears running so the writer thread leaves its loop and closes
		// the file and Speex.
		recordThread.setRecording(false);
		this.setRunning(false);
	}
	
	public final boolean isRecording() {
		// Returns false before any recording has started, when recordThread is still null.
		return recordThread==null?false:recordThread.isRecording();
	}
	
	public final void stopPlayback() {
		if (playThread != null)
			playThread.setPlaying(false);
	}

	public final boolean isRunning() {
		synchronized (lock) {
			return running;
		}
	}

	public final String getFilePath() {
		return filePath;
	}
	
	public final void clearFilePath() {
		this.filePath = null;
	}

	public final int getMode() {
		return this.mode;
	}
	
}
