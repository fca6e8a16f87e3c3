/*
 * Input dialog for reporting or forwarding a share. showEditDialog sets up the layout and buttons.
 * OK starts a ReportTask or ForwardTask thread, which reads shareId, content, context, popupWindow
 * and handler from this dialog and writes resultCode back. Cancel clears content and closes the
 * dialog.
 */
package com.lanneren.photoshare;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * 举报、转发
 * 
 * @Filename ReportForwardDialog.java
 */
public final class ReportForwardDialog extends Dialog implements
		View.OnClickListener {
	private String type;
	private EditText editText;
	String shareId;
	/**
	 * Text read by the worker task: set from the input on OK, set to null on cancel.
	 */
	String content = "";
	Context context;
	Handler handler;
	PopupWindow popupWindow;
	/** 任务执行结果 */
	int resultCode;

	/**
	 * type selects what OK does: "report" or "forward". Any other value leaves OK with no effect.
	 */
	public ReportForwardDialog(Context context, String shareId,
			PopupWindow popupWindow, Handler handler, String type) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.popupWindow = popupWindow;
		this.shareId = shareId;
		this.handler = handler;
		this.type = type;
	}

	/**
	 * 显示输入对话框
	 */
	public final void showEditDialog() {
		// This must run before any click, because it assigns editText, which onClick reads.
		setContentView(R.layout.edittextdialog);
		Button okBtn = (Button) findViewById(R.id.dialog_okBtn);
		Button cancelBtn = (Button) findViewById(R.id.dialog_cancelBtn);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.dialog_edittext);
		show();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_okBtn:
			// A report needs non-empty text; empty input shows a toast and keeps the dialog open,
			// and no thread starts. Input of only spaces passes, since nothing is trimmed.
			if (type.equals("report")) {
				String input = editText.getText().toString();
				if (TextUtils.isEmpty(input)) {
					Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					// content is set before the thread starts because ReportTask reads it from
					// this dialog.
					content = input;
					// 输入内容后才开始执行
					new Thread(new ReportTask(this)).start();
					dismiss();
				}
			}
			// A forward accepts empty text, and it closes the popup window before the thread
			// starts.
			if (type.equals("forward")) {
				content = editText.getText().toString(); // 转发内容
				popupWindow.dismiss();
				new Thread(new ForwardTask(this)).start();
				dismiss();

			}
			break;
		case R.id.dialog_cancelBtn:
			content = null;
			dismiss();
			break;
		default:
			break;
		}
	}
}
