/*
 * Requests shares near a location. The coordinates come from the constructor and the search
 * distance from AppPrefs at construction time. addParams sends all three, plus the inherited
 * datetime when it is set, and parsing and the result come from the superclass.
 */
package com.lanneren.task;

import android.content.Context;

import com.lanneren.prefs.AppPrefs;

import org.apache.http.message.BasicNameValuePair;

public final class NearbyShareListRequest extends ShareListTask implements Task {
    private int distance;

    private double latitude;

    private double longitude;

    public NearbyShareListRequest(double latitude, double longitude,
            String onDateTime, Context applicationContext) {
        super(onDateTime, "/task/task!getShareListNearhere.action",
                applicationContext);

        this.latitude = latitude;
        this.longitude = longitude;

        // AppPrefs is initialised before getRimSet is read. The distance is read once, so later
        // changes to the setting do not affect this instance.
        AppPrefs.init(applicationContext);
        this.distance = AppPrefs.getRimSet();
    }

    @Override
    public final void addParams() {
        // Numbers are sent as their toString form; for example, a latitude of 31.2 is sent as
        // "31.2".
        params.add(new BasicNameValuePair("distance", new Integer(distance)
                .toString()));
        params.add(new BasicNameValuePair("latitude", new Double(latitude)
                .toString()));
        params.add(new BasicNameValuePair("longitude", new Double(longitude)
                .toString()));

        System.out.println("get near by distance " + distance + " km");
        System.out.println("get near by photo latitude " + latitude);
        System.out.println("get near by photo longitude " + longitude);

        if (getDatetime() != null) {
            params.add(new BasicNameValuePair("datetime", getDatetime()));
        }
    }
}
