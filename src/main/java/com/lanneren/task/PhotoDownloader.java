/*
 * Downloads one image over HTTP with the shared client and decodes it into a Bitmap. When caching
 * is enabled and decoding succeeded, it also writes the raw bytes to a MediaCache under the URL
 * and cache name. Each instance handles the single URL given to its constructor, and every
 * fetchBitmap call downloads again. Failures are printed and come back as a null return rather
 * than as an exception.
 */
package com.lanneren.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

public final class PhotoDownloader {
    private long cachedBytes;

    private String url;

    private String cacheName;

    private MediaCache imageCache;

    private boolean cacheEnabled;

    public PhotoDownloader(String url, String cacheName, boolean cacheEnabled) {
        this.url = url;
        this.cacheName = cacheName;
        this.imageCache = new MediaCache();
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Reads until end of stream, at most 4096 bytes per read, so a 10,000-byte body needs at least
     * three reads.
     */
    private static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count = 0;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    public final Bitmap fetchBitmap() {
        Bitmap bm = null;
        HttpGet getPhoto = null;
        InputStream content = null;
        System.out.println("get photo from server url is " + this.url);
        getPhoto = new HttpGet(this.url);

        try {

            HttpResponse photoResponse = HttpClientHolder.getClient().execute(
                    getPhoto);
            HttpEntity entity = photoResponse.getEntity();
            // BufferedHttpEntity loads a non-repeatable body into memory, so the content stream
            // below reads from that copy.
            BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
            content = bufferedEntity.getContent();
            byte[] buffer = readStream(content);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[4096];
            options.inPurgeable = true;
            bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            // Only bytes that decoded into a bitmap are cached, so a body BitmapFactory cannot
            // decode is never stored.
            if (cacheEnabled && bm != null) {
                cachedBytes = imageCache.saveBytes(url, this.cacheName, buffer);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close is skipped when the request failed before a content stream was obtained.
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return bm;
    }
}
