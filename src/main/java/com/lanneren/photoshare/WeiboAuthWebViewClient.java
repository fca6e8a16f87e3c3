/*
 * Watches pages loading in the sign-in web view and acts on the first redirect that carries
 * credentials. On the Weibo callback, the oauth_verifier is exchanged through the shared
 * WeiboClient for an access token. Its token and secret are posted to the server with the
 * weiboName extra, and the screen finishes with a stutas flag. On the Renren success redirect, the
 * access token and expiry are parsed from the address. The handled counter lets at most one of
 * these branches run, once per client.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanneren.task.ApiException;
import com.lanneren.task.HttpRequester;
import com.weibo.client.WeiboClient;
import com.weibo.config.WeiboManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class WeiboAuthWebViewClient extends WebViewClient {
  
  private int handled = 0;
  
  WeiboAuthWebViewClient(toSinaWeiboAccount account) {
    this.owner = account;
  }
  
  final toSinaWeiboAccount owner;

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    // query and fragment carry tokens, so they are left out of the log
    Log.d("aaa", "onPageStarted url = " + url.split("[?#]", 2)[0]);

    // handled is raised before any parsing, so later page starts for the same callback, and any
    // Renren redirect after it, are ignored.
    if (url.contains(WeiboManager.CALLBACK) && handled == 0) {
      handled += 1;
      
      // 如果url包含WeiboManager.CALLBACK
      // 则表明已经登录，后续程序需要解析该url获取oauth_verifier
      final Uri uri = Uri.parse(url);
      final String oauth_verifier = uri.getQueryParameter("oauth_verifier");

      final WeiboClient weibo = WeiboClient.getInstance();
      weibo.setVerifier(oauth_verifier);
      final String token = weibo.getAccessToken();

      // For example, oauth_token=abc&oauth_token_secret=def&x=y splits on '=' into val[1] =
      // abc&oauth_token_secret, cut at '&' to abc, and val[2] = def&x, cut to def. Each value must
      // be followed by '&', or indexOf gives -1 and substring throws.
      final String[] val = token.split("=");
      final String oauth_token = val[1].substring(0, val[1].indexOf("&"));
      final String oauth_secret = val[2].substring(0, val[2].indexOf("&"));

      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      // The launching intent must carry extras with a weiboName entry.
      final Bundle bundle = owner.getIntent().getExtras();
      params.add(new BasicNameValuePair("weiboName", bundle.getString("weiboName")));
      params.add(new BasicNameValuePair("token", oauth_token));
      params.add(new BasicNameValuePair("tokenSecret", oauth_secret));

      // A failed post finishes the activity too, but reports it as not authorised.
      boolean stored = false;
      try {
        // stored becomes true, and the toast shows, only when the post returns without an
        // ApiException or RuntimeException.
        HttpRequester.post("/task/weibo!auth.action", params, owner.getApplicationContext());
        stored = true;
        Toast.makeText(owner.getApplicationContext(), "授权成功！", Toast.LENGTH_LONG).show();
      } catch (ApiException e) {

      } catch (RuntimeException e) {

      }

      final Bundle res = new Bundle();
      // The result code is RESULT_OK either way, so callers must read the stutas boolean to learn
      // whether the token was saved.
      res.putBoolean("stutas", stored);
      owner.setResult(Activity.RESULT_OK, new Intent().putExtras(res));
      owner.finish();
    }
    
    if(url.startsWith("http://graph.renren.com/oauth/login_success.html")&& handled == 0){
    	handled += 1;
    	 // For example, ...#access_token=T&expires_in=3600 puts index1 at access_token=, skips its
    	 // 13 characters to reach T, ends at the next '&', and takes everything after the 11
    	 // characters of expires_in=, here 3600.
    	 int index1 = url.indexOf("access_token=");
         int index2 = url.indexOf("&", index1);
         String accessToken = url.substring(index1+13, index2);
         String expiresIn = url.substring(url.indexOf("expires_in=") + 11);

         // Only the token's length and the expiry are printed; neither value is kept by this code.
         System.out.println("RenRen access_token length is "+accessToken.length());
         System.out.println("RenRen expires_in is "+expiresIn);
    	
    }
    
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Every navigation is loaded in this same web view and reported as handled, so redirects stay
    // where onPageStarted can see them.
    view.loadUrl(url);
    return true;
  }

}
