/*
 * Downloads a voice clip by id from the current server's /voice/ path and stores its bytes through
 * MediaCache. download returns true only when the whole body was read and saved. Every exception
 * is printed and yields false, and unlike HttpRequester.post it does not drop the server or retry.
 */
package com.lanneren.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

public final class VoiceDownloader {

	private String voiceId;
	private MediaCache storage;
	public VoiceDownloader(String voiceId){
		this.voiceId = voiceId;
		storage = new MediaCache();
	}

	/**
	 * Reads in 4096-byte chunks until read returns -1 and returns everything as one array.
	 */
	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream output =  new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n = is.read(buffer);
		while (n != -1) {
			output.write(buffer, 0, n);
			n = is.read(buffer);
		}
		return output.toByteArray();
	}
	
	public final boolean download(){

		boolean success = false;
		
		String url = ServerAddressPool.getServerUrl();
		url += "/voice/"+voiceId;
		System.out.println("get voice from server url is "+url);
	
		HttpGet httpGet = new HttpGet(url);
		InputStream is = null;
		
		try {
			HttpResponse response = HttpClientHolder.getClient().execute(httpGet);
			
			HttpEntity entity = response.getEntity();
			// BufferedHttpEntity reads a non-repeatable body fully into memory before getContent.
			BufferedHttpEntity bfe = new BufferedHttpEntity(entity);
			is = bfe.getContent();
			
			byte[] bytes = readAll(is);
			storage.saveVoice(bytes,voiceId);
			success = true;
		}  catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// is stays null when execute or buffering fails, so the stream is closed only if it
			// was opened.
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
			
		return success;
	}
}
