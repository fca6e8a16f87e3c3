/*
 * Shows a settings screen with four collapsible sections (follow, rim, push, image) and saves the
 * choices. The four toggle listeners share sectionSelected and call showSection, which hides every
 * section before showing at most one. onCreate fills three lists of millisecond values and loads
 * AppPrefs into the widgets. The save button's onClick writes image quality and rim to AppPrefs,
 * hands follow and push to SaveSettingsTask on a new thread, and finishes; that thread reports
 * back by posting resultRunnable through handler.
 */
package com.lanneren.photoshare.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanneren.photoshare.R;
import com.lanneren.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener {

	RelativeLayout followSetOption;
	RelativeLayout rimSetOptions;
	RelativeLayout pushSetOption;
	RelativeLayout imageOptions;
	Button followSetBtn;
	Button rimSetBtn;
	Button pushSetBtn;
	Button imageBtn;
	CheckBox followSetOpts;
	CheckBox pushSetOpts;
	TextView followCaption;
	private Spinner rimSetOpts;
	Spinner pushSetTime;
	Spinner pushSetMorningTime;
	Spinner pushSetAfternoonTime;
	private Spinner imageSetOpts;
	
	/**
	 * Copies of the stored follow and push flags, read and used only in onCreate.
	 */
	private boolean followSetOn = false;
	private boolean pushSetOn = false;
	
	// Expanded state of the follow, rim, push and image sections
	boolean[] sectionSelected = new boolean[4];
	
	/**
	 * Written by SaveSettingsTask on its worker thread before it posts resultRunnable, which reads
	 * it on the UI thread.
	 */
	int resultCode;
	
	/**
	 * Millisecond values whose order must match the morningspace, afternoonspace and intervalspace
	 * spinner entries. SaveSettingsTask indexes them by selected item id, and onCreate maps stored
	 * values back with indexOf.
	 */
	List morningTimes = new ArrayList();
	List afternoonTimes = new ArrayList();
	
	List intervalTimes = new ArrayList();
	
	/**
	 * Created while the activity is constructed on the main thread, so posts from the worker
	 * thread run there.
	 */
	Handler handler = new Handler();
	Runnable resultRunnable = new SettingResultToast(this);

	/**
	 * Resets all four row buttons and hides all four option panels, then highlights showBtn and
	 * shows option only when show is true. Passing false collapses everything.
	 */
	protected final void showSection(boolean show, Button showBtn,
							RelativeLayout option) {
			followSetBtn.setBackgroundResource(R.drawable.set_button);
			rimSetBtn.setBackgroundResource(R.drawable.set_button);
			pushSetBtn.setBackgroundResource(R.drawable.set_button);
			imageBtn.setBackgroundResource(R.drawable.set_button);
			
			followSetOption.setVisibility(View.GONE);
			rimSetOptions.setVisibility(View.GONE);
			pushSetOption.setVisibility(View.GONE);
			imageOptions.setVisibility(View.GONE);
			
			if (show) {
			showBtn.setBackgroundResource(R.drawable.set_button_click);
			option.setVisibility(View.VISIBLE);
			}
	}
	
	@Override
	public void onClick(View view) {
		
		AppPrefs.init(this.getApplicationContext());
		
		// The selected item id equals the spinner position for an ArrayAdapter, matching the
		// selection logic in onCreate.
		int imageQuality = (int) imageSetOpts.getSelectedItemId();
		AppPrefs.setPictureQuality(imageQuality);
		AppPrefs.save();
		
		// The worker keeps a reference to this activity and may still read its widgets after the
		// finish below.
		new Thread(new SaveSettingsTask(this)).start();

		// Positions 0 to 3 store 1, 2, 5 and 10; any other position stores nothing and keeps the
		// previous rim value.
		switch (rimSetOpts.getSelectedItemPosition()) {
		case 0:
			AppPrefs.setRimSet(1);
			break;
		case 1:
			AppPrefs.setRimSet(2);
			break;
		case 2:
			AppPrefs.setRimSet(5);
			break;
		case 3:
			AppPrefs.setRimSet(10);
			break;
		}
		
		AppPrefs.save();
		
		this.finish();
	}
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, which otherwise throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setas);

		// Hours converted to milliseconds, e.g. 5 * 3600 * 1000 = 18,000,000.
		morningTimes.add(new Long(0));

		morningTimes.add(new Long(5 * 3600 * 1000));
		morningTimes.add(new Long(7 * 3600 * 1000));
		morningTimes.add(new Long(9 * 3600 * 1000));
		morningTimes.add(new Long(10 * 3600 * 1000));

		afternoonTimes.add(new Long(20 * 3600 * 1000));
		afternoonTimes.add(new Long(21 * 3600 * 1000));
		afternoonTimes.add(new Long(22 * 3600 * 1000));
		afternoonTimes.add(new Long(23 * 3600 * 1000));
		afternoonTimes.add(new Long(24 * 3600 * 1000));

		// The largest product, 7 * 24 * 3600 * 1000 = 604,800,000, still fits in an int, so the
		// int arithmetic doesn't overflow before boxing.
		intervalTimes.add(new Long(3 * 3600 * 1000));
		intervalTimes.add(new Long(8 * 3600 * 1000));
		intervalTimes.add(new Long(12 * 3600 * 1000));
		intervalTimes.add(new Long(24 * 3600 * 1000));
		intervalTimes.add(new Long(48 * 3600 * 1000));
		intervalTimes.add(new Long(7 * 24 * 3600 * 1000));

		RelativeLayout followSetRow = (RelativeLayout) findViewById(R.id.followset);
		followSetOption = (RelativeLayout) findViewById(R.id.followsetoption);
		RelativeLayout rimSetRow = (RelativeLayout) findViewById(R.id.rimrset);
		rimSetOptions = (RelativeLayout) findViewById(R.id.rimsetoptions);
		RelativeLayout pushSetRow = (RelativeLayout) findViewById(R.id.pushset);
		pushSetOption = (RelativeLayout) findViewById(R.id.pushsetoption);
		RelativeLayout imageSetRow = (RelativeLayout) findViewById(R.id.imageset);
		imageOptions = (RelativeLayout) findViewById(R.id.imageoptions);
		
		followSetBtn = (Button) findViewById(R.id.followsetbtn);
		rimSetBtn = (Button) findViewById(R.id.rimsetbtn);
		pushSetBtn = (Button)findViewById(R.id.pushsetbtn);
		imageBtn = (Button)findViewById(R.id.imagebtn);

		// Each listener owns one index of sectionSelected: follow 0, rim 1, push 2, image 3.
		followSetRow.setOnClickListener(new FollowToggleListener(this));
		rimSetRow.setOnClickListener(new RimToggleListener(this));
		pushSetRow.setOnClickListener(new PushToggleListener(this));
		imageSetRow.setOnClickListener(new ImageToggleListener(this));
		
		followCaption = (TextView) findViewById(R.id.followcaption);

		followSetOpts = (CheckBox) findViewById(R.id.followsetopts);
		AppPrefs.init(this.getApplicationContext());
		followSetOn = AppPrefs.isAutoAddFriend();
		followSetOpts.setChecked(followSetOn);
		
		// Same caption choice as FollowCaptionListener, which is attached afterwards, so this sets
		// the starting text.
		if (followSetOn) {
			followCaption.setText(R.string.followsetoffcap);
		}
		else {
			followCaption.setText(R.string.followsetoncap);
		}
			
		followSetOpts.setOnCheckedChangeListener(new FollowCaptionListener(this));

		pushSetOpts = (CheckBox)findViewById(R.id.pushsetopts);
		AppPrefs.init(this.getApplicationContext());
		pushSetOn = AppPrefs.isPushEnabled();
		// The checkbox is checked here only when the pref is enabled. The listener is attached
		// after, so PushSwitchListener does not run for this initial state.
		if (pushSetOn) {
			pushSetOpts.setChecked(true);
		}
		pushSetOpts.setOnCheckedChangeListener(new PushSwitchListener(this));
		
		Button save = (Button) findViewById(R.id.save_button);
		save.setOnClickListener(this);

		Button cancel = (Button) findViewById(R.id.cancel_button);
		cancel.setOnClickListener(new CancelClickListener(this));

		rimSetOpts = (Spinner) findViewById(R.id.rimsetopts);
		rimSetOpts.setPrompt(this.getResources().getString(R.string.distance));
		ArrayAdapter<CharSequence> rimSetAdapter = ArrayAdapter
				.createFromResource(this, R.array.distancespace,
				android.R.layout.simple_spinner_item);
		rimSetAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		rimSetOpts.setAdapter(rimSetAdapter);

		// Maps the stored rim value 1, 2, 5 or 10 back to position 0 to 3, the inverse of onClick.
		// Other values leave the selection unchanged.
		switch (AppPrefs.getRimSet()) {
		case 1:
			rimSetOpts.setSelection(0);
			break;
		case 2:
			rimSetOpts.setSelection(1);
			break;
		case 5:
			rimSetOpts.setSelection(2);
			break;
		case 10:
			rimSetOpts.setSelection(3);
			break;
		}

		AppPrefs.init(this.getApplicationContext());

		pushSetTime = (Spinner) findViewById(R.id.pushsettime);
		pushSetTime.setPrompt(this.getResources().getString(R.string.interval));
		ArrayAdapter<CharSequence> pushTimeAdapter = ArrayAdapter
				.createFromResource(this, R.array.intervalspace,
						android.R.layout.simple_spinner_item);
		pushTimeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pushSetTime.setAdapter(pushTimeAdapter);
		// Reverse lookup by value: a stored 28,800,000 (8 hours) selects position 1. Long.valueOf
		// boxes it so equals matches the Long entries.
		pushSetTime.setSelection(intervalTimes.indexOf(Long.valueOf(AppPrefs.getDuration())));

		pushSetMorningTime = (Spinner) findViewById(R.id.pushsetmonringtime);
		pushSetMorningTime.setPrompt(this.getResources().getString(
				R.string.noticemorning));
		ArrayAdapter<CharSequence> morningTimeAdapter = ArrayAdapter
				.createFromResource(this, R.array.morningspace,
						android.R.layout.simple_spinner_item);
		morningTimeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pushSetMorningTime.setAdapter(morningTimeAdapter);
		pushSetMorningTime.setSelection(morningTimes
				.indexOf(Long.valueOf(AppPrefs.getBeginTime())));

		pushSetAfternoonTime = (Spinner) findViewById(R.id.pushsetafternoontime);
		pushSetAfternoonTime.setPrompt(this.getResources().getString(
				R.string.noticeafternoon));
		ArrayAdapter<CharSequence> afternoonTimeAdapter = ArrayAdapter
				.createFromResource(this, R.array.afternoonspace,
						android.R.layout.simple_spinner_item);
		afternoonTimeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pushSetAfternoonTime.setAdapter(afternoonTimeAdapter);
		// Same lookup for the end time: a stored 86,400,000 (24 hours) selects the last position,
		// 4.
		pushSetAfternoonTime.setSelection(afternoonTimes
				.indexOf(Long.valueOf(AppPrefs.getEndTime())));

		
		imageSetOpts = (Spinner) findViewById(R.id.imagesetopts);
		imageSetOpts.setPrompt(this.getResources().getString(R.string.image_set));
		ArrayAdapter<CharSequence> imageSetAdapter = ArrayAdapter
				.createFromResource(this, R.array.image_array,
						android.R.layout.simple_spinner_item);
		imageSetAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		imageSetOpts.setAdapter(imageSetAdapter);
		
		int quality = AppPrefs.getPictureQuality();
		// Only stored qualities 0 and 1 change the selection, matching the positions saved in
		// onClick.
		switch (quality) {
		case 0:
			imageSetOpts.setSelection(0);
			break;
		case 1:
			imageSetOpts.setSelection(1);
			break;
		}
	}

}
