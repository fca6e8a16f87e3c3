/*
 * Lets the user reply to a comment on a share either as text of up to 150 characters or as a voice
 * clip recorded while a button is held. onCreate reads the share id, position, reply-to user and
 * display name from the intent extras, then picks the mode through switchCommentMode, which the
 * radio group listener also drives. On send, onClick builds a Comment with the share id, reply
 * user, public flag and the account from AppPrefs and hands it to a background thread. Text
 * replies use ReplyTextRunnable behind a progress dialog; voice replies use ReplyCommentRunnable,
 * which receives only this activity.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.audio.AudioEngine;
import com.lanneren.model.Comment;
import com.lanneren.prefs.AppPrefs;

/**
 * Reply screen for a share's comment, by text or by voice. The result goes back through handler
 * and updateTask.
 */
public class ReplyComment extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	
	private EditText commentInput;
	private TextView replyToView;
	private String shareId;
	private String userName;
	private CheckBox whisperCheck;
	String commentText;
	ProgressDialog progressDialog;
	protected Handler handler = new Handler();
	protected int resultCode;
	/**
	 * Static, so the mode is shared by every instance and outlives this activity; 1 means text and
	 * 2 means voice, and onCreate sets it only when the checked radio button is one of the two
	 * mode buttons.
	 */
	public static int commentMode = 1;
	/**
	 * The single AudioEngine.instance, so the file path and mode it holds are shared with any
	 * other user of the engine until cleared.
	 */
	private AudioEngine voiceRecorder = AudioEngine.instance;
	private Button voiceButton;
	int position;
	Comment comment;
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new ReplyTypeListener(this);
	Runnable updateTask = new ReplySentRunnable(this);

	/**
	 * Switching either way clears the recorder's file path, so a clip recorded before a switch
	 * cannot be sent; an id matching neither button changes nothing.
	 */
	final void switchCommentMode(int checkedId) {
		switch (checkedId) {
		case R.id.addcomm_viatext:
			findViewById(R.id.addcomm_textgrp).setVisibility(View.VISIBLE);
			AudioEngine.instance.clearFilePath();
			voiceButton.setVisibility(View.GONE);
			commentMode = 1;
			break;
		case R.id.addcomm_viavoice:
			findViewById(R.id.addcomm_textgrp).setVisibility(View.GONE);
			AudioEngine.instance.clearFilePath();
			voiceButton.setVisibility(View.VISIBLE);
			commentMode = 2;
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel_comment:
			finish();
			break;
		case R.id.btn_send_comment:
			/**
			 * 判断是按文本评论还是按语音评论
			 */
			if (commentMode == 1) {
				String replyTo = replyToView.getText().toString();
				String commentStr = commentInput.getText().toString();
				// The label comes first: with input "hi" the content is the reply-to text, a
				// colon, then "hi". The emptiness test below looks only at the typed part, so an
				// empty input is refused even though the label is present.
				commentText = replyTo + ":" + commentStr;
				if (!TextUtils.isEmpty(commentStr)) {
					// send comment
					v.setClickable(false);
					v.setBackgroundResource(R.drawable.smallbtnpressed);
					comment = new Comment();
					comment.setContent(commentText);
					comment.setShareId(shareId);
					comment.setReplyUser(userName);

					if (whisperCheck.isChecked()) {
						comment.setPublicFlag("0"); // public:1 private:0
					} else {
						comment.setPublicFlag("1");
					}

					// Initialised here because onCreate never does so before getAccount is read.
					AppPrefs.init(getApplicationContext());
					comment.setAccount(AppPrefs.getAccount());

					progressDialog = ProgressDialog.show(this,
							getString(R.string.commentlabel),
							getString(R.string.waitfor), true);
					new Thread(new ReplyTextRunnable(this, comment)).start();

				} else {
					Toast.makeText(this, R.string.commentnotnull,
							Toast.LENGTH_SHORT).show();
				}
			} else if (null != voiceRecorder.getFilePath()) {
				// Voice mode sends only when the recorder holds a file path; of the text fields
				// only the reply-to label is used, with a fixed voice string in place of typed
				// text.
				String replyTo = replyToView.getText().toString();
				commentText = replyTo
						+ ":"
						+ getResources().getString(R.string.str_voicecomm);

				// Unlike the text path, this one sets no pressed background and shows no progress
				// dialog.
				v.setClickable(false);
				comment = new Comment();
				comment.setVoicePath(voiceRecorder.getFilePath());
				comment.setShareId(shareId);
				comment.setReplyUser(userName);
				if (whisperCheck.isChecked()) {
					comment.setPublicFlag("0");
				} else {
					comment.setPublicFlag("1");
				}
				AppPrefs.init(getApplicationContext());
				comment.setAccount(AppPrefs.getAccount());

				if (whisperCheck.isChecked()) {
					comment.setPublicFlag("0"); // public:1 private:0
				} else {
					comment.setPublicFlag("1");
				}
				// No Comment is passed in; the comment built above is held in the package-visible
				// comment field.
				new Thread(new ReplyCommentRunnable(this)).start();

			} else {
				Toast.makeText(this, R.string.commentnotnull,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcomment);

		Bundle b = getIntent().getExtras();
		shareId = b.getString("share_id");
		// position defaults to -1 when the extra is missing.
		position = b.getInt("position", -1);
		userName = b.getString("usrname");
		String rel_name = b.getString("commRealname");

		whisperCheck = (CheckBox) findViewById(R.id.check_whisperings);
		commentInput = (EditText) findViewById(R.id.edit_comment);
		// The 150-character cap applies to the typed text only, not to the label and colon added
		// on send.
		commentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				150) });
		replyToView = (TextView) findViewById(R.id.addcomm_replyto);
		replyToView.setText(getString(R.string.str_reply) + "  " + rel_name);
		Button saveBtn = (Button) findViewById(R.id.btn_send_comment);
		Button cancelBtn = (Button) findViewById(R.id.btn_cancel_comment);
		saveBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		voiceButton = ((Button) findViewById(R.id.voice_comment));
		voiceButton.setOnTouchListener(this);

		RadioGroup checkgrp = ((RadioGroup) findViewById(R.id.addcomm_methodgrp));
		checkgrp.setOnCheckedChangeListener(checkedChangeListener);
		// Applying the initially checked button brings the UI and commentMode into line with the
		// layout before any user change, and clears any path left in the shared recorder, but only
		// when that button is one of the two mode buttons.
		switchCommentMode(checkgrp.getCheckedRadioButtonId());
	}

	/**
	 * Recorder mode 1 means recording and 2 means stopped. The guards keep a repeated DOWN from
	 * restarting and a repeated UP from stopping twice; a cancelled gesture stops like UP. Returning
	 * true consumes the touch.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The mode starts as whatever the shared recorder holds, so a value other than 1 or 2
			// lets both DOWN and UP act.
			if (voiceRecorder.getMode() != 1) {
				voiceButton.setBackgroundResource(R.drawable.transorangebg);
				voiceButton.setText(R.string.str_pressupvoice);

				voiceRecorder.startRecording();

				voiceRecorder.setMode(1); // set to recording mode
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (voiceRecorder.getMode() != 2) {
				voiceButton.setBackgroundResource(R.drawable.transbluebg);
				voiceButton.setText(R.string.str_pressvoice);
				voiceRecorder.stop();
				System.out.println("SendMsg Audiofile name: "
						+ voiceRecorder.getFilePath());

				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				voiceRecorder.setMode(2);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
