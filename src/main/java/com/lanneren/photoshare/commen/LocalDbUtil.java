/*
 * Deletes one share row from the local database by id, then closes the shared helper. These are
 * the same steps as DeleteClickListener.deleteFromDb.
 */
package com.lanneren.photoshare.commen;

import android.content.Context;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;

public final class LocalDbUtil {
	public static void deleteRecord(Context context, String shareId) {
		ShareDao shareDao = new ShareDao(DatabaseHelper
				.obtainWritable(context));

		shareDao.deleteShare(shareId);

		DatabaseHelper.instance.close();
	}
}
