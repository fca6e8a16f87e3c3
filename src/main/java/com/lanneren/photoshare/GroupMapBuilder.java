/*
 * Builds a map from OrderedLabel (a group name with a display order) to a group id string.
 * Resource group names get ids and orders 1..n. Each distinct groupid in the friends table outside
 * 0–4 follows with the next order, and a final "other" label maps to id "0". Example: four
 * resource names take orders 1–4, two database groups take 5 and 6, and other takes 7.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.database.Cursor;

import com.lanneren.db.DatabaseHelper;

import java.util.Map;
import java.util.TreeMap;

// 组名（按显示顺序）到组id的映射

public final class GroupMapBuilder
{
	public static Map buildGroupMap(Context context)
	{
		String groupNames[] = context.getResources().getStringArray(R.array.groupsarray);

		Map items = new TreeMap();
		int index;
		for (index = 0; index < groupNames.length; index++)
		{
			OrderedLabel item = new OrderedLabel(groupNames[index], index + 1);
			items.put(item, new Integer(index + 1).toString());
		}
		Cursor cursor = DatabaseHelper.obtainReadable(context).query("friends",
				new String[] { "groupid", "groupname" },
				"groupid NOT IN ('0'"
						+ "," + "'1'" + "," + "'2'" + "," + "'3'" + ","
						+ "'4'"+") ", null, "groupid", null, null);
		while (cursor.moveToNext())
		{
			index++;
			OrderedLabel item = new OrderedLabel(cursor.getString(1), index);
			items.put(item, cursor.getString(0));
		}
		cursor.close();
        items.put(new OrderedLabel(context.getString(R.string.other), index + 1), "0");
		return items;
	}
}
