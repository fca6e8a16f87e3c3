/*
 * A radio button whose button image switches between a normal and a checked drawable, built as a
 * state list from two resource ids.
 */
package com.lanneren.tabbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TabbarButton extends RadioButton {
	Context context;  

	public TabbarButton(Context context) {
	        super(context);
	        this.context = context;
	    }

	public TabbarButton(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        this.context = context;
	    }

	 /**
	  * idChecked comes first, matching the order in which addTab stores the icons.
	  */
	 public final void setStateDrawables(int idChecked, int idNormal) {

	        Resources res = getResources();
	        Drawable drawableNormal = res.getDrawable(idNormal);
	        Drawable drawableChecked = res.getDrawable(idChecked);

	        // A StateListDrawable uses the first entry whose states all match, so order decides:
	        // without window focus the normal image shows even when checked, pressing shows the
	        // checked image, focus shows it only when checked, and the last two entries cover
	        // every remaining case by checked state alone.
	        StateListDrawable stateListDrawable = new StateListDrawable();
	        stateListDrawable.addState(
	                new int[]{android.R.attr.state_checked, -android.R.attr.state_window_focused}, 
	                drawableNormal);
	        stateListDrawable.addState(
	                new int[]{-android.R.attr.state_checked, -android.R.attr.state_window_focused},
	                drawableNormal);
	        stateListDrawable.addState(
	                new int[]{android.R.attr.state_checked, android.R.attr.state_pressed},
	                drawableChecked);
	        stateListDrawable.addState(
	                new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed},
	                drawableChecked);
	        stateListDrawable.addState(
	                new int[]{android.R.attr.state_checked, android.R.attr.state_focused},
	                drawableChecked);
	        stateListDrawable.addState(
	                new int[]{-android.R.attr.state_checked, android.R.attr.state_focused},
	                drawableNormal);    

	        stateListDrawable.addState(
	                new int[]{android.R.attr.state_checked},
	                drawableChecked);
	        stateListDrawable.addState(
	                new int[]{-android.R.attr.state_checked},
	                drawableNormal);          

	        setButtonDrawable(stateListDrawable);
	    }
}
