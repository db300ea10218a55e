/*
 * A numbered button whose background tint shows one of five states; setState stores the state and
 * reapplies the tint.
 */
package com.dallenor.pdd.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.Button;

public class QuestionButton extends Button {
	
	private int questionNum = 0;
	private int state = NOT_SELECTED;
	
	public static final int NOT_SELECTED = 0;
	public static final int SELECTED = 1;
	public static final int VALID_ANSWER = 2;
	public static final int INVALID_ANSWER = 3;
	public static final int DISABLED = 4;
	
	public QuestionButton(Context context, int questionNum, int styleId) {
		super(context);
		this.questionNum = questionNum;
		this.state = NOT_SELECTED;
		// The shown number is one-based, so questionNum 0 displays "1".
		this.setText(String.format("%d", questionNum + 1));
		this.setBackgroundResource(styleId);
		// Mutating gives this button its own drawable state, so its color filter does not tint
		// other views that use the same resource.
		this.getBackground().mutate();
		setupColor();
	}
	
	public int getQuestionNum() {
		return questionNum;
	}
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
		setupColor();
	}

	private void setupColor() {
		// Each state other than NOT_SELECTED multiplies the background by an opaque color; an
		// unknown state keeps the previous filter.
		if (state == NOT_SELECTED)
			this.getBackground().setColorFilter(null);
		else if (state == SELECTED)
			this.getBackground().setColorFilter(0xFFFFD700, PorterDuff.Mode.MULTIPLY);
		else if (state == VALID_ANSWER)
			this.getBackground().setColorFilter(0xFF34C924, PorterDuff.Mode.MULTIPLY);
		else if (state == INVALID_ANSWER)
			this.getBackground().setColorFilter(0xFFFF0033, PorterDuff.Mode.MULTIPLY);
		else if (state == DISABLED)
			this.getBackground().setColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
		this.invalidate();
	}

	
}
