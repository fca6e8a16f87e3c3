/*
 * Picks one server base URL from serverUrls and keeps returning it through currentUrl until
 * removeServer drops that server, after which it picks again. All methods synchronize on the
 * class.
 */
package com.lanneren.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class ServerAddressPool {
    public static String currentUrl = null;
    
    public static List serverUrls = new ArrayList();
    
    public static List spareServerUrls = new ArrayList();
        
    public static synchronized String getServerUrl() {
        String url;
        // With several servers, one is picked at random once and then reused. With none, the fixed
        // fallback is returned on every call.
        if (currentUrl == null) {
            if (serverUrls.size() == 0) {
                // the fallback address is not remembered as the current one
                url = "http://photos.example";
            } else if (serverUrls.size() == 1) {
                currentUrl = (String) serverUrls.get(0);
                url = currentUrl;
            } else {
                int index = new Random().nextInt(serverUrls.size());
                currentUrl = (String) serverUrls.get(index);
                url = currentUrl;
            }            
        } else {
            url = currentUrl;
        }

        return url;
    }

    public static synchronized void removeServer(String url) {
        int index = url.indexOf("//");
        // host part ends at the first slash after the "//"
        int end = url.indexOf("/", index + 2);
        if (end == -1) {
            end = url.length();
        }
        url = url.substring(index, end);

        String removed = null;

        Iterator it = serverUrls.iterator();
        while (it.hasNext()) {
            String serverUrl = (String) it.next();
            if (serverUrl.contains(url)) {
                removed = serverUrl;
                break;
            }
        }
        
        if (removed != null) {
            serverUrls.remove(removed);
        }        
        
        // currentUrl is cleared even when no entry matched, so a new one is picked from what
        // remains.
        currentUrl = null;
        getServerUrl();
    }
    
    public static synchronized void setServerUrls(final List urls) {
        // currentUrl is left unchanged, so an earlier choice stays in use until removeServer
        // clears it.
        serverUrls.clear();
        serverUrls.addAll(urls);
    }
}
