/*
 * Reports a result code to the user. It always pauses the progress object first, then resumes it
 * on code 0 or shows a short toast for codes 1, 2, 3, 6 and 7.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.widget.Toast;

public final class ResultToastTask implements Runnable {

	private ListLifecycle progress;
	private int resultCode;
	private Context context;

	public ResultToastTask(ListLifecycle progress, int resultCode,
			Context context) {
		this.progress = progress;
		this.resultCode = resultCode;
		this.context = context;
	}

	@Override
	public final void run() {
		// 关闭更新进度条
		progress.onPause();
		// Codes 4, 5 and any other value match no case, so the only effect is the pause above.
		switch (resultCode) {
		// 成功
		case 0: {
			// On success the list resumes straight after the pause, and no toast is shown.
			progress.onResume();
			break;
		}
		case 1: {
			// Every toast is built from the application context of the context passed in, and
			// always uses LENGTH_SHORT.
			Toast.makeText(context.getApplicationContext(),
					R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			break;
		}
		case 2: {
			Toast.makeText(
					context.getApplicationContext(),
					context.getResources()
							.getString(R.string.returncode_mean1),
					Toast.LENGTH_SHORT).show();
			break;
		}
		case 3: {
			Toast.makeText(
					context.getApplicationContext(),
					context.getResources()
							.getString(R.string.returncode_mean3),
					Toast.LENGTH_SHORT).show();
			break;
		}
		case 6: {
			Toast.makeText(
					context.getApplicationContext(),
					context.getResources()
							.getString(R.string.register_failed_2),
					Toast.LENGTH_SHORT).show();
			break;
		}
		case 7: {
			Toast.makeText(
					context.getApplicationContext(),
					context.getResources()
							.getString(R.string.register_failed_3),
					Toast.LENGTH_SHORT).show();
			break;
		}
		}
	}

}
