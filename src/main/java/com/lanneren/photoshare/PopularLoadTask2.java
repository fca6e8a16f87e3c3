package com.lanneren.photoshare;

import android.widget.Toast;

import com.lanneren.net.sync.TopicSearchTask;

import java.util.List;

/**
 * Runs the topic search and then touches the adapter and shows toasts itself, which ties it to the
 * UI thread.
 */
final class PopularLoadTask2 implements Runnable {
	PopularLoadTask2(ChooseTag popularTag) {
		tag = popularTag;
	}

	public final void run() {
		TopicSearchTask topicSearchTask = new TopicSearchTask(
				tag.getApplicationContext(), null);
		// selectionCount holds the result code: 0 fills the list, 1 to 3 show an error, anything
		// else does nothing.
		tag.selectionCount = topicSearchTask.execute();
		switch (tag.selectionCount) {
		case 0: {
			tag.tags = (List) topicSearchTask.getResult();
			tag.adapter.setItems(tag.tags);
			tag.adapter.notifyDataSetChanged();
			break;
		}
		case 1: {
			Toast.makeText(tag, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
			break;
		}
		case 2: {
			Toast.makeText(tag, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
			break;
		}
		case 3: {
			Toast.makeText(tag, R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
			break;
		}
		default: {
			break;
		}
		}
	}

	final ChooseTag tag;
}
