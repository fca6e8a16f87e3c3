/*
 * Posts a text comment on a shared image and, on success, fills the same Comment with the server's
 * comment id, time, author name and photo URL. request runs submitComment once, then repeats it
 * with the retry flag while the post keeps timing out, and getResult hands back the filled
 * Comment. The return codes are: 0 for success, 1 for a request failure, 2 for another runtime
 * error or unreadable JSON, 3 and 9 when the reply body is exactly that digit, and 108 for a
 * timeout.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.model.Comment;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddImageCommentTask extends HttpTask implements Task {
    public AddImageCommentTask(Comment comment, Context context) {
        super(context, "/task/sms!addCommentToImage.action");
        this.comment = comment;
    }

    private Comment comment;

    @Override
    public final void addParams() {

    }

    @Override
    public final int parseResponse(String resp) {
        return 0;
    }

    /**
     * Builds the form, posts it and maps the outcome to a code. isPrivate is true only when
     * visibility is exactly "0".
     */
    private int submitComment(boolean retry) {
        int retCode = 3;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("share_id", comment.getShareId()));
        params.add(new BasicNameValuePair("content", comment.getContent()));
        if (comment.getTargetUsername() != null) {
            params.add(new BasicNameValuePair("targetUsername", comment.getTargetUsername()));
        }

        if (retry) {
            params.add(new BasicNameValuePair("retry", "1"));
        } else {
            params.add(new BasicNameValuePair("retry", "0"));
        }

        if ("0".equals(comment.getVisibility())) {
            params.add(new BasicNameValuePair("isPrivate", "true"));
        } else {
            params.add(new BasicNameValuePair("isPrivate", "false"));
        }

        String resp;
        // ApiException must be caught before RuntimeException, which it extends. A timeout is
        // recognised by the exception it wraps as its cause.
        try {
            resp = HttpRequester.post("/task/sms!addCommentToImage.action",
                    params, getContext());
        } catch (ApiException e) {
            e.printStackTrace();
            if (e.getCause() instanceof SocketTimeoutException) {
                return 108;
            }

            return 1;
        } catch (RuntimeException e) {
            return 2;
        }

        // A reply that is exactly "3" or "9" is a status rather than JSON, so it is returned
        // before any parsing.
        if (resp.equals(new Integer(3).toString())) {
            return 3;
        }

        if (resp.equals(new Integer(9).toString())) {
            return 9;
        }

        try {
            JSONObject jsonObject = new JSONObject(resp);
            comment.setCommentId(jsonObject.getString("comment_id"));
            comment.setDatetime(jsonObject.getLong("datetime"));
            comment.setRealname(jsonObject.getString("realname"));
            comment.setPhotoUrl(jsonObject.getString("photo_url"));
            retCode = 0;

        } catch (JSONException e) {
            e.fillInStackTrace();
            retCode = 2;
        }

        return retCode;
    }

    @Override
    public int request() {
        // Example: the first post and two retries time out and the third retry succeeds, so 0 is
        // returned after four posts. Four timeouts in a row return 108.
        int retCode = submitComment(false);
        if (retCode == 108) {
            for (int i = 0; i < 3; i++) {
                retCode = submitComment(true);
                if (retCode != 108) {
                    break;
                }
            }
        }

        return retCode;
    }

    @Override
    public final Object getResult() {
        return comment;
    }
}
