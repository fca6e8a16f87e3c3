/*
 * Handles the delete action of a share's more-option popup. It closes the popup, marks the pressed
 * view busy and asks for confirmation. Confirming starts a DeleteTask thread, which deletes the
 * share on the server, removes the local row through deleteFromDb on success, and reports to
 * handler. Cancelling hands the view back to CancelClickListener to restore it.
 */
package com.lanneren.photoshare.commen;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.photoshare.R;

public final class DeleteClickListener implements View.OnClickListener {

	private PopupWindow popupWindow;
	Context context;
	String itemId;
	Handler handler;
	// 操作结果
	int resultCode;
	// 操作项位置
	int position;

	public DeleteClickListener(Context context, String itemId, Handler handler, int position, PopupWindow popupWindow) {
		this.context = context;
		this.itemId = itemId;
		this.handler = handler;
		this.position = position;
		this.popupWindow = popupWindow;
	}

	/**
	 * Called on the delete thread. It opens the writable database, deletes the share, and then
	 * closes the shared helper instance.
	 */
	protected final void deleteFromDb(String shareId) {

		ShareDao shareDao = new ShareDao(DatabaseHelper.obtainWritable(context));

		shareDao.deleteShare(shareId);

		DatabaseHelper.instance.close();
	}

	public final void onClick(View view) {
		// Pressed look and disabled so a second tap cannot open another confirm dialog;
		// CancelClickListener restores both, on the cancel button or when the dialog is cancelled.
		view.setBackgroundResource(R.drawable.alertpressedbtn);
		view.setClickable(false);
		popupWindow.dismiss();
		// The thread is created here but started only by ConfirmClickListener, so nothing is
		// deleted if the dialog is cancelled.
		Thread deltThread = new Thread(new DeleteTask(this, view));
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.deletelabel);
		builder.setMessage(R.string.deletealertlabel);
		// resultCode and position are fields of this listener that DeleteTask reads and writes, so
		// each listener belongs to one row and one delete.
		builder.setPositiveButton(R.string.oklabel, new ConfirmClickListener(
				this, deltThread));
		CancelClickListener cancelListener = new CancelClickListener(this, view);
		builder.setNegativeButton(R.string.cancellabel, cancelListener);
		builder.setOnCancelListener(cancelListener);
		builder.create().show();
	}

}
