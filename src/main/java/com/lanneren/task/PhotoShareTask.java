/*
 * Uploads a photo as a share, with two fallback requests. execute makes sure a session cookie
 * exists, logging in if it does not, and posts the file as multipart. It then reads the reply's
 * first character: 0 means shared, with the rest being the server file name; 3 means the file was
 * received but the session was not accepted, and the rest is kept as fileMetaId. On 3 it resends
 * the share with stored credentials and that fileMetaId. On a timeout code of 108 it resends by
 * file hash, up to three times.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.upload.FormFile;
import com.lanneren.task.upload.MultipartClient;
import com.lanneren.util.DigestFormatter;
import com.lanneren.util.PasswordEncryptor;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;

public final class PhotoShareTask implements Task {
	private ShareParams shareParams;
	private Context context;
	/**
	 * Sent as apiVersion with every request, as the string "1".
	 */
	private static final Integer API_VERSION = 1;

	/**
	 * Set from a reply that starts with 3, and sent back as the fileMetaId parameter by
	 * shareWithCredentials.
	 */
	private String fileMetaId;
	/**
	 * Null until execute meets a 108 code; it is then filled by getFileHash and sent by
	 * shareByHash.
	 */
	private String fileHash;
	/**
	 * Server file name taken from a reply that starts with 0; renameToPhotoFile uses it as the
	 * local name in the photo cache.
	 */
	private String newFileName;


	public PhotoShareTask(final ShareParams shareParams, final Context context) {
		this.context = context;
		this.shareParams = shareParams;
	}

	/**
	 * Sends the share details without the file, adding the stored username, password and
	 * fileMetaId. It returns 108 when the request times out and 1 for other ApiExceptions. Runtime
	 * errors and unknown replies give 2, the exact reply "3" gives 3, and a reply starting with
	 * "0" gives 0.
	 */
	private int shareWithCredentials(final String username,
			final String password) {
		// prepare request parameters
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("from", "1"));
		nvps.add(new BasicNameValuePair("shareType", shareParams.getShareType()));
		if (shareParams.getLocation() != null) {
			nvps.add(new BasicNameValuePair("location", shareParams
					.getLocation()));
			nvps.add(new BasicNameValuePair("latitude", new Double(shareParams
					.getLatitude()).toString()));
			nvps.add(new BasicNameValuePair("longitude", new Double(shareParams
					.getLongitude()).toString()));
		}
		// Each friend id and each tag is added as its own repeated parameter, so two friends give
		// two friend_id pairs.
		int size = shareParams.getFriendIds().size();
		for (int i = 0; i < size; i++) {
			nvps.add(new BasicNameValuePair("friend_id", (String) shareParams
					.getFriendIds().get(i)));
		}
		size = shareParams.getTags().size();
		for (int i = 0; i < size; i++) {
			nvps.add(new BasicNameValuePair("tags", (String) shareParams
					.getTags().get(i)));
		}
		nvps.add(new BasicNameValuePair("fileName", getFileName()));
		if (shareParams.getDesc() != null) {
			nvps.add(new BasicNameValuePair("desc", shareParams.getDesc()));
		}
		if (shareParams.getWeiboName() != null) {
			nvps.add(new BasicNameValuePair("weiboName", shareParams
					.getWeiboName()));
		}
		nvps.add(new BasicNameValuePair("username", username));
		nvps.add(new BasicNameValuePair("password", password));
		nvps.add(new BasicNameValuePair("fileMetaId", fileMetaId));
		nvps.add(new BasicNameValuePair("apiVersion", API_VERSION
				.toString()));

		// submit request
		int returnCode = 2;
		String message = null;
		try {
			message = HttpRequester.post("/task/task!share.action", nvps,
					context);
		} catch (ApiException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			if (e.getCause() instanceof SocketTimeoutException) {
				returnCode = 108;
			} else {
				returnCode = 1;
			}
			return returnCode;
		} catch (RuntimeException e) {
			return returnCode;
		}

		// Here only the exact text "3" counts as 3. A reply like "0photo.jpg" counts as success
		// and stores "photo.jpg" as the new file name.
		if (message.equals(new Integer(3).toString())) {
			returnCode = 3;
		} else if (message.startsWith(new Integer(0).toString())) {
			// success
			returnCode = 0;
			newFileName = message.substring(1);
			renameToPhotoFile();
		} else {
			// failed
			returnCode = 2;
		}
		return returnCode;
	}

	/**
	 * Sends the same parameters as shareWithCredentials, but identifies the file by its hash
	 * instead of by credentials and fileMetaId; return codes are mapped the same way.
	 */
	private int shareByHash() {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("from", "1"));
		nvps.add(new BasicNameValuePair("shareType", shareParams.getShareType()));
		if (shareParams.getLocation() != null) {
			nvps.add(new BasicNameValuePair("location", shareParams
					.getLocation()));
			nvps.add(new BasicNameValuePair("latitude", new Double(shareParams
					.getLatitude()).toString()));
			nvps.add(new BasicNameValuePair("longitude", new Double(shareParams
					.getLongitude()).toString()));
		}
		int size = shareParams.getFriendIds().size();
		for (int i = 0; i < size; i++) {
			nvps.add(new BasicNameValuePair("friend_id", (String) shareParams
					.getFriendIds().get(i)));
		}
		size = shareParams.getTags().size();
		for (int i = 0; i < size; i++) {
			nvps.add(new BasicNameValuePair("tags", (String) shareParams
					.getTags().get(i)));
		}
		nvps.add(new BasicNameValuePair("fileName", getFileName()));
		if (shareParams.getDesc() != null) {
			nvps.add(new BasicNameValuePair("desc", shareParams.getDesc()));
		}
		if (shareParams.getWeiboName() != null) {
			nvps.add(new BasicNameValuePair("weiboName", shareParams
					.getWeiboName()));
		}

		// hash
		nvps.add(new BasicNameValuePair("hash", fileHash));
		nvps.add(new BasicNameValuePair("apiVersion", API_VERSION
				.toString()));

		int returnCode = 2;
		String message = null;
		try {
			message = HttpRequester.post("/task/task!share.action", nvps,
					context);
		} catch (ApiException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			if (e.getCause() instanceof SocketTimeoutException) {
				returnCode = 108;
			} else {
				returnCode = 1;
			}
			return returnCode;
		} catch (RuntimeException e) {
			return returnCode;
		}

		// parse response
		if (message.equals(new Integer(3).toString())) {
			returnCode = 3;
		} else if (message.startsWith(new Integer(0).toString())) {
			// success
			returnCode = 0;
			newFileName = message.substring(1);
			renameToPhotoFile();
		} else {
			// failed
			returnCode = 2;
		}
		return returnCode;
	}

	/**
	 * Takes the part after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg". In a path
	 * without a slash, lastIndexOf returns -1, the start index becomes 0, and the whole path is
	 * returned.
	 */
	private String getFileName() {
		return shareParams.getFilePath().substring(
				shareParams.getFilePath().lastIndexOf("/") + 1);
	}

	/**
	 * Scans the shared client's cookie store for the first cookie named session_id and returns its
	 * value, or null when there is none.
	 */
	private static String getSessionId() {
		List cookies = HttpClientHolder.getClient().getCookieStore()
				.getCookies();
		String sessionId = null;
		int size = cookies.size();
		for (int i = 0; i < size; i++) {
			Cookie cookie = (Cookie) cookies.get(i);
			if ("session_id".equals(cookie.getName())) {
				sessionId = cookie.getValue();
				break;
			}
		}
		return sessionId;
	}

	@Override
	public final Object getResult() {
		return null;
	}

	/**
	 * Reuses the cached hash when it is set. Otherwise it digests the file at filePath and formats
	 * the digest, returning an empty string if reading the file fails.
	 */
	private String getFileHash() {
		String fileHash = "";
		if (this.fileHash != null) {
			fileHash = this.fileHash;
		} else {
			try {
				fileHash = DigestFormatter.format(PasswordEncryptor
						.digestFile(new File(shareParams.getFilePath())));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileHash;
	}

	/**
	 * Moves the uploaded file into the photo cache under the name the server returned. It gives up
	 * when that name does not resolve inside the photo directory or when the target file cannot be
	 * created.
	 */
	private void renameToPhotoFile() {
		File oldFile = new File(shareParams.getFilePath());
		File photoDir = new File(MediaCache.cacheRoot + "photo/");
		File newFile = new File(MediaCache.cacheRoot + "photo/" +
				newFileName);
		System.out.println("upload file rename "+newFileName);
		try {
			if (!isInsideDir(photoDir, newFile)) {
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (newFile.exists()) {
			newFile.delete();
		}
		try {
			newFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		oldFile.renameTo(newFile);
	}

	private static boolean isInsideDir(final File dir, final File file)
			throws IOException {
		// The separator is appended so that a sibling such as photo2 does not pass as inside
		// photo; a name like "../x.jpg" canonicalizes outside the directory and is refused.
		String dirPath = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}


	@Override
	public final int execute() {
		System.out.println("start share photo");
		System.out.println("share photo weiboName is "+shareParams.getWeiboName());
		// if the session is null, force login
		if (getSessionId() == null) {
			LoginTask loginTask = new LoginTask(null, null, context);
			int loginResult = loginTask.execute();
			if (loginResult != 0) {
				return loginResult;
			}
		}

		Map params = new HashMap();
		params.put("from", "1");
		params.put("shareType", shareParams.getShareType());
		params.put("width", new Integer(shareParams.getWidth()).toString());
		params.put("height", new Integer(shareParams.getHeight()).toString());

		if (shareParams.getLocation() != null) {
			params.put("location", shareParams.getLocation());
			params.put("latitude", new Double(shareParams.getLatitude())
					.toString());
			params.put("longitude", new Double(shareParams.getLongitude())
					.toString());
		}
		if (shareParams.getDesc() != null) {
			params.put("desc", shareParams.getDesc());
		}

		if (shareParams.getWeiboName() != null) {
			params.put("weiboName", shareParams.getWeiboName());
		}

		params.put("fileName", getFileName());

		// add api version
		params.put("apiVersion", API_VERSION.toString());

		FormFile photo = new FormFile(this.shareParams.getFilePath(),
				getFileName(), "photo", "jpeg");
		System.out.println("upload photo with jsessionId " + getSessionId());
		// Friend, tag and group ids go as separate lists beside the flat params map, and the
		// session id read from the cookie store is passed along.
		String response = MultipartClient.postMultipart(
				"/task/task!share.action", params, shareParams
						.getFriendIds(), shareParams.getTags(), shareParams
						.getGroupIds(), new FormFile[] { photo },
				getSessionId());
		
		// store metaId or file_name
		int returnCode;
		// The 3 check comes first and matches any reply starting with 3; for example, "3abc"
		// stores "abc" as fileMetaId.
		if (response.startsWith(new Integer(3).toString())) {
			returnCode = 3;
			fileMetaId = response.substring(1);
		} else if (response.startsWith(new Integer(0).toString())) {
			returnCode = 0;
			newFileName = response.substring(1);
			renameToPhotoFile();
		} else {
			// Any other reply must be an integer string; anything else is a failure.
			try {
				returnCode = new Integer(response);
			} catch (NumberFormatException e) {
				returnCode = 2;
			}
		}

		// Reads the stored account and password through AppPrefs and resends the share; that
		// call's code replaces the upload code.
		if (returnCode == 3) {
			// share with username and password
			System.out.println("upload file success but not login");
			AppPrefs.init(context);
			returnCode = shareWithCredentials(AppPrefs
					.getAccount(), AppPrefs.getPassword());
		}

		// A 108 can come from the upload reply "108" or from a timeout in shareWithCredentials.
		// shareByHash is then tried at most three times and stops early on any other code.
		if (returnCode == 108) {
			int retry = 0;
			System.out.println("receive server response timeout upload file with hash ");
			fileHash = getFileHash();
			while (retry < 3 && returnCode == 108) {
				returnCode = shareByHash();
				retry++;
			}
		}

		return returnCode;
	}

}
