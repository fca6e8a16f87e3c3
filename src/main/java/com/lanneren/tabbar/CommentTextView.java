/*
 * Shows a left label on a button and a right text that begins after that label, by padding the
 * right text with spaces that span the label's width. Callers set both texts first, then call
 * refreshLayout, which also shows or hides the voice button.
 */
package com.lanneren.tabbar;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanneren.photoshare.R;

public final class CommentTextView extends RelativeLayout {
	private String leftText;
	private TextView rightView;
	private String rightText;	
	private String spacer = " ";
	private Button leftButton;
	private Button voiceButton;

	public CommentTextView(Context context) {
		super(context);
		LayoutInflater li = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout l = (RelativeLayout) li.inflate(R.layout.commenttextview, this);
		rightView = (TextView) l.findViewById(R.id.right_textview);
		leftButton = (Button) l.findViewById(R.id.left_textview);
		this.voiceButton = (Button) l.findViewById(R.id.voice_btn);
		
	}

	public final void setLeftText(String text) {
		leftText = text;
	}

	public final void refreshLayout(boolean showVoice)
    {
        leftButton.setText(leftText);
        // A default Paint is used, so widths are measured at its default text size, not at the
        // size the views draw with.
        Paint measure = new Paint();
        float textwidth = measure.measureText(leftText);
        float spacerwidth = measure.measureText(spacer);
        // pad the right text with spaces so it starts after the left text
        int spacecount = (int) Math.ceil(textwidth / spacerwidth);        
        StringBuilder str = new StringBuilder();  
        // Example: a left width of 50 and a space width of 4 give ceil(12.5) = 13, plus 3, so 16
        // spaces.
        for(int i=0;i<(spacecount+3);i++)  
        {  
            str.append(spacer);  
        } 
        if (showVoice){
        	this.voiceButton.setVisibility(View.VISIBLE);
        }else {
        	this.voiceButton.setVisibility(View.GONE);
        }
        rightView.setText((new String(str))+rightText);
   
    }

	public final void setRightText(String text) {
		rightText = text;	

	}

}
