/*
 * Mutable request record for one image load. The loader fills in the name and URL, and setListener
 * pairs the listener with a new ImageResultHandler built around this request, so every change of
 * listener replaces the handler as well.
 */
package com.lanneren.photoshare;

import android.os.Handler;

import com.lanneren.photoshare.callback.BitmapLoadListener;

/**
 * State for one image request: name, URL, a loaded flag, and the listener that gets the bitmap.
 */
public final class ImageLoadRequest{
	BitmapLoadListener listener; // 回调函数
	private Handler handler; // 对listener的回调
	private String name;
	private boolean loaded;
	String url;
	
	public final String getName() {
		return name;
	}

	/**
	 * The handler is created here. Call this on a thread with a Looper, before getHandler, or
	 * getHandler returns null.
	 */
	public final void setListener(BitmapLoadListener listener) {
		this.listener=listener;
		handler=new ImageResultHandler(this);
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final Handler getHandler() {
		return handler;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * One-way flag: nothing here resets loaded, so a request stays marked once it is set.
	 */
	public final void markLoaded() {
		loaded = true;
	}

}
