package com.lanneren.photoshare;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.appupdate.ui.dialog.UpdateDialog;
import com.lanneren.prefs.SharedPrefs;

/**
 * 检查版本更新信息的线程
 * 
 */
public final class UpdateCheckThread extends Thread
{

    public UpdateCheckThread(AboutActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Fetches the version file and posts an update dialog when its version is newer. Otherwise it
     * sends message 1, or message 2 on a non-200 status, a bad response or a network error.
     */
    @Override
    public void run()
    {
        try
        {
            // 创建一个使用默认配置的HttpClient实例
            HttpClient httpClient = new DefaultHttpClient();

            // address of the version information
            SharedPrefs.init(activity.getApplicationContext());
            String httpString = SharedPrefs.getUpdateUrl();

            // Connect timeout in milliseconds: 60 * 1000 = 60 s.
            httpClient.getParams().setParameter("http.connection.timeout", 60 * 1000);

            HttpGet httpGet = new HttpGet(httpString);
            HttpResponse response;

            // 取得HTTP response
            response = httpClient.execute(httpGet);
            int code = response.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK)
            {
                String context;
                // 取得HTTP response的实体
                HttpEntity resEntity = response.getEntity();
                context = EntityUtils.toString(resEntity);
                JSONObject object = new JSONObject(context);
                // A missing key throws JSONException, which ends as message 2.
                String versionName = object.getString("versionName");
                String url = object.getString("url");
                String feature = object.getString("feature");

                // Versions are compared number by number, so "1.10" is newer than "1.9". A null
                // installed version sends message 1.
                if (activity.versionName != null && compareVersions(versionName, activity.versionName) > 0)
                {
                    UpdateDialog dialogHelper = new UpdateDialog(activity);
                    dialogHelper.setFeature(feature);
                    dialogHelper.setUrl(url);
                    dialogHelper.setVersionName(versionName);
                    dialogHelper.setCurrentVersion(activity.versionName);
                    activity.handler.post(dialogHelper);
                }
                else
                {
                    activity.handler.sendEmptyMessage(1);
                }
            }
            else
            {
                activity.handler.sendEmptyMessage(2);
            }
        }
        catch (ClientProtocolException e)
        {
            // This catch must stay before IOException, its superclass. Network errors also end
            // as message 2.
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
        catch (Exception e)
        {
            // Any other failure also ends as message 2.
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
    }

    final AboutActivity activity;

    // Compares dot-separated version numbers part by part; a missing part counts as 0.
    static int compareVersions(String a, String b)
    {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++)
        {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y)
            {
                return x - y;
            }
        }
        return 0;
    }
}
