/*
 * Uploads a recorded voice file as a comment on a shared image, then fills the Comment with the
 * server's comment id, time, author, photo URL and voiceId. execute makes sure a session cookie
 * exists and uploads with that session id. If the reply is "3", it logs in again with the saved
 * account and uploads once more. After success, the local recording is moved to the voice cache
 * path named by voiceId, where MediaCache.hasVoice(voiceId) finds it.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.Comment;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.upload.FormFile;
import com.lanneren.task.upload.MultipartClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoiceCommentTask implements Task {

    public VoiceCommentTask(Comment comment, Context context) {
        this.context = context;
        this.comment = comment;
        localPath = comment.getVoiceFile();
    }

    private Comment comment;

    /**
     * Path of the recording as given at construction. This is the file moved into the voice cache
     * after upload.
     */
    private String localPath;

    private Context context;

    private int uploadVoice() {

        FormFile voice = new FormFile(comment.getVoiceFile(), "voice", "voice", "voice");

        Map<String, String> strParams = new HashMap<String, String>();
        strParams.put("share_id", comment.getShareId());
        if (comment.getTargetUsername() != null) {
            strParams.put("targetUsername", comment.getTargetUsername());
        }

        // isPrivate is true only when visibility is exactly "0", as in the text comment form.
        if ("0".equals(comment.getVisibility())) {
            strParams.put("isPrivate", "true");
        } else {
            strParams.put("isPrivate", "false");
        }

        // The session id is read here on every call, so an upload after a fresh login carries the
        // new session.
        String resp = MultipartClient.postMultipart(
                "/task/sms!addCommentToImage.action", strParams,
                new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new FormFile[] { voice }, getSessionId());

        // A bare "3" is returned before JSON parsing, and execute treats it as a lost session.
        if (resp.equals(new Integer(3).toString())) {
            return 3;
        }

        try {
            JSONObject jsonObject = new JSONObject(resp);
            comment.setCommentId(jsonObject.getString("comment_id"));
            comment.setDatetime(jsonObject.getLong("datetime"));
            comment.setRealname(jsonObject.getString("realname"));
            comment.setPhotoUrl(jsonObject.getString("photo_url"));
            comment.setVoiceId(jsonObject.getString("voiceId"));

            // 上传成功后修改文件名称为成功之后的名称
            File localFile = new File(localPath);
            File file = new File(MediaCache.getVoicePath(comment.getVoiceId()));
            System.out.println("upload file rename "
                    + MediaCache.getVoicePath(comment.getVoiceId()));
            // Any file already at the target path is deleted first. An IOException here is only
            // logged, so the method still returns 0.
            if (file.exists()) {
                file.delete();
            }

            try {
                file.createNewFile();
                localFile.renameTo(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.fillInStackTrace();
            return 2;
        }

        return 0;
    }

    /**
     * Returns the value of the first "session_id" cookie in the shared client's store, or null
     * when there is none.
     */
    private static String getSessionId() {
        Cookie siteCookie = null;

        List<Cookie> cookies = HttpClientHolder.getClient().getCookieStore()
                .getCookies();
        for (Cookie cookie : cookies) {
            if ("session_id".equals(cookie.getName())) {
                siteCookie = cookie;
                break;
            }
        }

        String sessionId = null;

        if (siteCookie != null) {
            sessionId = siteCookie.getValue();
        }

        return sessionId;
    }

    @Override
    public int execute() {
        System.out.println("start upload voice comment ");
        int retCode = 0;

        String sessionId = getSessionId();
        // Without a session cookie, a LoginTask with no account or password runs first, and any
        // non-zero code it gives is returned as is.
        if (sessionId == null) {
            LoginTask loginTask = new LoginTask(null, null, context);
            retCode = loginTask.execute();
            if (retCode != 0) {
                return retCode;
            }
        }

        retCode = uploadVoice();
        // Only one re-login and one further upload are tried, and their codes are returned
        // unchanged.
        if (retCode == 3) {
            AppPrefs.init(context);
            String account = AppPrefs.getAccount();
            String password = AppPrefs.getPassword();
            LoginTask loginTask = new LoginTask(account, password, context);
            retCode = loginTask.execute();
            if (retCode == 0) {
                retCode = uploadVoice();
            }
        }

        return retCode;
    }

    @Override
    public final Object getResult() {
        return comment;
    }

}
