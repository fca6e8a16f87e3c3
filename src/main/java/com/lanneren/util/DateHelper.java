/*
 * Turns a timestamp into a short relative-age label in Chinese, and wraps a Calendar that can be
 * moved to midnight.
 */
package com.lanneren.util;

import android.content.Context;

import com.lanneren.prefs.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateHelper {

	private Calendar calendar = null;

	public DateHelper() {
		this(new Date());
	}

	public DateHelper(Date date) {
		calendar = Calendar.getInstance();
		calendar.setTime(date);
	}

	public static String formatRelative(Context context, long ts) {
		AppPrefs.init(context);
		// The stored relative-time offset is added before comparing with the device clock; a
		// future result counts as just now.
		ts += AppPrefs.getRelativeTime();
		long delta = System.currentTimeMillis()-ts;
		delta /= 1000;
		
		if( delta < 0 ) 
			return "刚刚";
		
		if( delta < 60 )
			return delta + "秒钟前";
		if( delta < 3600 )
			return delta/60 + "分钟前";
		if( delta < 24 * 3600 )
			return delta/3600 + "小时前";
		// Ages under eight days show whole days, so 200000 seconds gives 2; older ones show the
		// full date.
		if( delta < 8 * 24 * 3600 )
			return delta/(24 * 3600) + "天前";
				
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		return df.format(new Date(ts));
	}

	public final Date getDate() {
		return calendar.getTime();
	}

	public final DateHelper toDayStart() {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return this;
	}
	

}
