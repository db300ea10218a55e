package com.dallenor.pdd.views;

public interface QuestionChangeListener {
	/**
	 * questionNumber is 0-based.
	 */
	void OnQuestionChanged(int questionNumber);
}
