/*
 * Posts a multipart/form-data request to a server taken from ServerAddressPool and returns either
 * the response body or a numeric error code as a string. Each attempt first builds the text parts
 * in memory (params, then each friend id, tag and topic), writes them, and then streams every file
 * part and the closing boundary. An IOException while opening the connection removes that server
 * from the pool and retries with the next one, except for the one hard-coded address, which
 * returns "1". Later failures return "1" for write errors, "2" for a non-200 status and "108" for
 * a failed read.
 */
package com.lanneren.task.upload;

import com.lanneren.task.ApiException;
import com.lanneren.task.ServerAddressPool;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.apache.http.protocol.HTTP;

public final class MultipartClient {

	/**
	 * @param path 接口路径
	 * @param params 表单参数
	 * @param friendIds 好友id列表
	 * @param tags 用户定义标签
	 * @param topics 话题列表
	 * @param files 上传文件
	 * @param sessionId 会话id
	 * @return 服务器返回内容或错误码
	 */
	public static String postMultipart(String path, Map params, List friendIds, List tags, List topics, FormFile[] files, String sessionId) {
		String result;
		// Only a connection error on a pooled server loops back; every other path returns or
		// breaks out after one attempt.
		while (true) {
			String url = ServerAddressPool.getServerUrl();
			// A new random boundary is made for each attempt, and it must not occur inside any
			// part's content.
			String BOUNDARY = UUID.randomUUID().toString();
			HttpURLConnection con = null;

			try {
				con = (HttpURLConnection) (new URL(url + path)).openConnection();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
				// 服务器没有响应,连不上
				throw new ApiException(e);
			} catch (IOException e) {
				// Removing the failed server from the pool is what lets the next getServerUrl call
				// pick another one, so the loop does not retry the same address.
				e.printStackTrace();
				// 服务器没有响应,连不上
				if (url.equals("http://photos.example")) {
					return new Integer(1).toString();
				}
				ServerAddressPool.removeServer(url);
				continue;
			}
			// The read timeout is in milliseconds, so 8000 means 8 seconds.
			con.setReadTimeout(8000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			try {
				con.setRequestMethod("POST");
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
			con.setRequestProperty("Charsert", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + BOUNDARY);
			con.setRequestProperty("Cookie", "session_id=" + sessionId);

			// Each part starts with "--", then the boundary, then CRLF. The closing marker written
			// after the files adds "--" at the end as well.
			String boundary = "--" + BOUNDARY + "\r\n";
			StringBuilder sb = new StringBuilder();
			String endLine = "\r\n";
			// The cast is unchecked: keys are used as field names, and values are appended by
			// their string form.
			for (Entry<String, String> entry : (Set<Entry<String, String>>)params.entrySet()) {
				sb.append(boundary);
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + endLine);
				sb.append(("Content-Type: text/plain; charset=" + HTTP.UTF_8) + endLine);
				sb.append(("Content-Transfer-Encoding: 8bit") + endLine);
				sb.append(endLine);
				sb.append(entry.getValue());
				sb.append(endLine);
			}
			// Every friend id becomes its own part with the repeated field name friend_id. Tags
			// and topics below are sent the same way.
			for (String friendId : (List<String>)friendIds) {
				sb.append(boundary);
				sb.append(("Content-Disposition: form-data; name=\"friend_id\"") + endLine);
				sb.append(("Content-Type: text/plain; charset=" + HTTP.UTF_8) + endLine);
				sb.append("Content-Transfer-Encoding: 8bit" + endLine);
				sb.append(endLine);
				sb.append(friendId);
				sb.append(endLine);
			}
			for (String tag : (List<String>)tags) {
				sb.append(boundary);
				sb.append(("Content-Disposition: form-data; name=\"tags\"") + endLine);
				sb.append(("Content-Type: text/plain; charset=" + HTTP.UTF_8) + endLine);
				sb.append("Content-Transfer-Encoding: 8bit" + endLine);
				sb.append(endLine);
				sb.append(tag);
				sb.append(endLine);
			}
			for (String topic : (List<String>)topics) {
				sb.append(boundary);
				sb.append(("Content-Disposition: form-data; name=\"topics\"") + endLine);
				sb.append(("Content-Type: text/plain; charset=" + HTTP.UTF_8) + endLine);
				sb.append("Content-Transfer-Encoding: 8bit" + endLine);
				sb.append(endLine);
				sb.append(topic);
				sb.append(endLine);
			}
			DataOutputStream outStream = null;
			try {
				// All text parts are sent in one write, before any file. A failed write ends the
				// call with "1".
				outStream = new DataOutputStream(con.getOutputStream());
				outStream.write(sb.toString().getBytes(HTTP.UTF_8));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
				return new Integer(1).toString();
			}

			try {
				for (FormFile file : files) {
					StringBuilder fileSb = new StringBuilder();

					// Each file part is headed by its field name and file name, and its bytes
					// follow after a blank line.
					fileSb.append("Content-Disposition: form-data;name=\""
							+ file.getFieldName() + "\";filename=\""
							+ file.getFileName() + "\"\r\n");

					fileSb.append("Content-Type: application/octet-stream; charset=" + HTTP.UTF_8 + "\r\n");
					fileSb.append("\r\n");

					outStream.write((boundary + fileSb.toString()).getBytes(HTTP.UTF_8));
					// The file's stream is read in 1024-byte chunks and closed afterwards. If
					// there is no stream, the byte array is used, and if neither exists, the
					// FileNotFoundException is caught below and turned into "1".
					if (file.getStream() != null) {
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = file.getStream().read(buffer)) != -1) {
							outStream.write(buffer, 0, len);
						}
						file.getStream().close();
					} else if (file.getBytes() != null) {
						outStream.write(file.getBytes(), 0, file.getBytes().length);
					} else {
						// the file could not be opened: the upload fails as a write failure
						throw new FileNotFoundException(file.getFileName());
					}
					// The CRLF ends this part's body before the next boundary or the closing
					// marker.
					outStream.write("\r\n".getBytes());
				}

				outStream.write((new StringBuilder("--").append(BOUNDARY)
						.append("--").append("\r\n")).toString()
						.getBytes());
				outStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return new Integer(1).toString();
			}

			StringBuilder content = new StringBuilder();
			try {

				// Reading the status is what sends the request. Any status other than 200 returns
				// "2" without reading the body.
				int status = con.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					return new Integer(2).toString();
				}

				BufferedReader reader = new BufferedReader(new InputStreamReader(
						con.getInputStream()));
				String line;

				// Lines are joined with no separator, so a body split over two lines comes back as
				// one string.
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
					content.append(line);
				}

				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
				return new Integer(108).toString();
			} finally {
				// disconnect runs whether this block returns "2", returns "108" or finishes
				// normally.
				con.disconnect();
			}

			// On success the joined response body is returned.
			result = content.toString();
			break;
		}
		return result;
	}
}
