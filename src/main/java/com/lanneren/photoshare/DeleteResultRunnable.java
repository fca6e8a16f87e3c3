/*
 * Reports the outcome of deleting ViewPopular's current share by reading its deleteResult code,
 * after restoring the delete button and closing the options popup. Code 0 toasts success and
 * finishes the activity, while codes 1 and 2 toast errors.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class DeleteResultRunnable implements Runnable {
	final ViewPopular popular;
	private Context context;
	private View view;

	public DeleteResultRunnable(ViewPopular popular, Context context,
			View view) {
		this.popular = popular;
		this.context = context;
		this.view = view;

	}

	@Override
	public final void run() {
		// Undoes the pressed look and click lock that PopularDeleteClickListener set.
		view.setBackgroundResource(R.drawable.alertbtn);
		view.setClickable(true);
		// The popup closes for every code, including codes the switch does not list.
		popular.moreOptionPopup.dismiss();
		switch (popular.deleteResult) {
		case 0:
			Toast.makeText(context, R.string.deletesuccess, Toast.LENGTH_SHORT).show();
			popular.finish();
			break;
		case 1:
			Toast.makeText(context, R.string.login_resp_toast2, Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			Toast.makeText(context, R.string.returncode_mean1, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
