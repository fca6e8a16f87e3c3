/*
 * Lets the user post a comment on a share, either typed or recorded by voice, chosen with a radio
 * group. switchMode shows the matching input and sets the static mode (1 text, 2 voice). onClick
 * then builds a Comment from the text or the recorder's file path, plus the whisper flag, share id
 * and stored account, and hands it to a background thread. Holding the voice button records and
 * releasing it stops, through the shared AudioEngine instance.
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
import android.widget.Toast;

import com.lanneren.audio.AudioEngine;
import com.lanneren.model.Comment;
import com.lanneren.prefs.AppPrefs;

public class AddComment extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	private EditText commentEdit;
	private String shareId;
	private Button voiceButton;
	private CheckBox whisperCheck;
	protected int requestCode;
	
	protected Handler handler = new Handler();
	Comment comment;
	ProgressDialog progressDialog;
	String commentText;
	String label;
	int position;
	
	/**
	 * Every switch clears any recorded file path, so a clip made earlier is not sent after going
	 * to text mode and back. An id that matches neither button leaves mode unchanged.
	 */
	final void switchMode(int checkedId) {
		switch (checkedId) {
		case R.id.addcomm_viatext:
			findViewById(R.id.addcomm_textgrp).setVisibility(View.VISIBLE);
			AudioEngine.instance.clearFilePath();
			voiceButton.setVisibility(View.GONE);
			mode = 1;
			break;
		case R.id.addcomm_viavoice:
			findViewById(R.id.addcomm_textgrp).setVisibility(View.GONE);
			voiceButton.setVisibility(View.VISIBLE);
			AudioEngine.instance.clearFilePath();
			mode = 2;
			break;
		}
	}
	
	private RadioGroup.OnCheckedChangeListener checkedListener = new CommentRadioListener (this);

	Runnable postTask = new CommentSentRunnable(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcomment);

        Bundle data = getIntent().getExtras();
        // Only the label value FriendsFeeds makes the screen read a position extra, and getInt
        // gives 0 when that key is missing.
        label = data.getString("label");
        shareId = data.getString("share_id");
		if (label.equals("FriendsFeeds"))
			position = data.getInt("position");
			
		Button sendCommentBtn = (Button) findViewById(R.id.btn_send_comment);
		Button cancelCommentBtn = (Button) findViewById(R.id.btn_cancel_comment);
		
		sendCommentBtn.setOnClickListener(this);
		cancelCommentBtn.setOnClickListener(this);
		
		findViewById(R.id.addcomm_replyto).setVisibility(View.GONE);
		
		commentEdit = (EditText)findViewById(R.id.edit_comment);
		// Typed comments are capped at 150 characters.
		commentEdit.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(150)});
		
		voiceButton = (Button)findViewById(R.id.voice_comment);
		voiceButton.setOnTouchListener(this);

		whisperCheck = (CheckBox)findViewById(R.id.check_whisperings);

		RadioGroup grp = (RadioGroup) findViewById(R.id.addcomm_methodgrp);
		grp.setOnCheckedChangeListener(checkedListener);
		// Applies the mode for whichever button the layout checks first, because the listener
		// fires only on later changes.
		int id = grp.getCheckedRadioButtonId();
		switchMode(id);
	}
	
	/**
	 * Static, so the last mode outlives the activity; onCreate sets it again through switchMode.
	 */
	public static int mode = 1;
	/**
	 * Taken from the shared engine when the activity is constructed, so it is set before onCreate
	 * or any touch uses it.
	 */
	private AudioEngine recorder = AudioEngine.instance ;

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_send_comment:
	
				if( mode == 1){
					// Trimming means a comment of only spaces counts as empty and is refused.
					commentText = commentEdit.getText().toString().trim();
					if (!TextUtils.isEmpty(commentText)) {
						
						// Disabling the button keeps a second tap from starting another send
						// thread.
						v.setClickable(false);
						v.setBackgroundResource(R.drawable.smallbtnpressed);
								
						comment = new Comment();
						// A checked whisper box stores "0" and an unchecked one stores "1".
						if(whisperCheck.isChecked())
							comment.setWhisper("0");
						else
							comment.setWhisper("1");
						comment.setContent(commentText);
						comment.setShareId(shareId);
						AppPrefs.init(this.getApplicationContext());
						comment.setAccount( AppPrefs.getAccount());
						
						// An indeterminate dialog shows while the text comment is sent on its own
						// thread; the voice path below shows none.
						progressDialog = ProgressDialog.show(this, getString(R.string.commentlabel), getString(R.string.waitfor), true);
						new Thread(new AddCommentRunnable(this, comment)).start();
					}else {
						commentEdit.setText(null);
						Toast.makeText(AddComment.this, R.string.commentnotnull, Toast.LENGTH_SHORT).show();
					}
				} else {
					// Voice mode needs a finished recording; with no file path the empty-comment
					// toast shows and nothing is sent.
					if(recorder.getFilePath() == null ){
						Toast.makeText(AddComment.this, R.string.commentnotnull, Toast.LENGTH_SHORT).show();
						break;
					}
					// commentText gets the voice-comment label string instead of typed text.
					commentText = this.getResources().getString(R.string.str_voicecomm);
					v.setClickable(false);
					comment = new Comment();
					comment.setVoicePath(recorder.getFilePath());
					comment.setShareId(shareId);
					if(whisperCheck.isChecked())
						comment.setWhisper("0");
					else
						comment.setWhisper("1");
					AppPrefs.init(this.getApplicationContext());
					comment.setAccount( AppPrefs.getAccount());
					new Thread(new AddVoiceCommentRunnable(this)).start();
				}
				
				break;
			case R.id.btn_cancel_comment:
				finish();
				break;
		}

	}
	
	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
		    // Press starts recording and release, or a cancelled gesture, stops it. Recorder mode 1
		    // means recording and 2 means stopped, which ignores repeated down or up events.
		    // Returning true consumes the touch.
		    switch(event.getAction())   {
		        case MotionEvent.ACTION_DOWN:
					if (recorder.getMode() != 1) {
						voiceButton.setBackgroundResource(R.drawable.transorangebg);
						voiceButton.setText(R.string.str_pressupvoice);
						recorder.startRecording();
						recorder.setMode(1);
					}
					break;
		        case MotionEvent.ACTION_CANCEL:
		        case MotionEvent.ACTION_UP:
		        	if (recorder.getMode() != 2) {
						voiceButton.setBackgroundResource(R.drawable.transbluebg);
						voiceButton.setText(R.string.str_pressvoice);
						recorder.stop();
						System.out.println("SendMsg Audiofile name: " + recorder.getFilePath());
						
						try{
							Thread.sleep(20);
						}catch(InterruptedException ie){
							ie.printStackTrace();
						}
						recorder.setMode(2);
					}
					break;
			}
			return true;
	  }
}
