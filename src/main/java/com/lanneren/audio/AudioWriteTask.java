/*
 * Encoder thread body for one recording. It names a new file under AudioFile.voiceDir from
 * System.nanoTime() and publishes its path as engine.filePath. It then pulls frames from
 * engine.frames, Speex-encodes each one and appends it until the engine stops running.
 */
package com.lanneren.audio;

import android.util.Log;

import com.lanneren.util.AudioFile;

import ro.ui.pttdroid.codecs.Speex;

final class AudioWriteTask implements Runnable {

	final AudioEngine engine;
	
	AudioWriteTask(AudioEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		String name = System.nanoTime()+".pcm";
		engine.filePath = AudioFile.voiceDir+name;
		Log.d(AudioEngine.class.getName(), "save audio file: " + engine.filePath);

		engine.storage.open(engine.filePath);
		byte[] buffers = new byte[Speex.getEncodedSize(8)];
		
		while(engine.isRunning()){

			if(engine.frames.size()>0){
				AudioFrame frame = (AudioFrame) engine.frames.remove(0);
				short[] samples = frame.getSamples();
				
				Speex.encode(samples, buffers);
				// Every frame adds a fixed block of getEncodedSize(8) bytes, which is the unit
				// AudioEngine.playFile reads back.
				engine.storage.append(buffers, buffers.length);
			}else{
				try {
					// Waits 20 ms, one 160-sample frame at 8 kHz, while the list is empty.
					Thread.sleep(20);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		engine.storage.close();
		Speex.close();
	}
 
}
