/*
 * Removes a disallowed character just typed into a text field and shows a toast, with the rule
 * chosen by mode.
 */
package com.lanneren.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.lanneren.photoshare.R;

public final class InputFilterWatcher implements TextWatcher {
	private Context context;
	private String mode;
	public InputFilterWatcher(Context context) {
		super();
		this.context = context;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString();
		int len = content.length();
		// With no mode set, only ASCII letters and digits are kept.
		if(mode == null || mode.trim().length() == 0){
			if (len > 0) {
				char lastChar = content.charAt(len - 1);
				// Only the last character is checked, so pasted text passes unless its final
				// character is disallowed; deleting re-runs this watcher on the shorter text.
				if (!(lastChar >= '0' && lastChar <= '9' || (lastChar >= 'a' && lastChar <= 'z') || (lastChar >= 'A' && lastChar <= 'Z'))) {
					s.delete(len - 1 < 0 ? 0 : len - 1, len);
					Toast.makeText(context,
							R.string.digitcharfilterStr,
							Toast.LENGTH_SHORT).show();
				}
			}
			return;
		}
		if ("tabPopular".equals(mode)) {
			if (len > 0) {
				char lastChar = content.charAt(len - 1);
				// Mode tabPopular refuses a trailing straight or curly opening double quote, and
				// any other mode filters nothing.
				if (lastChar == '"' || lastChar == '“') {
					s.delete(len - 1 < 0 ? 0 : len - 1, len);
					Toast.makeText(context, R.string.no_allowed, Toast.LENGTH_SHORT).show();
				}
			}
			return;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
