package com.dallenor.pdd.views;

import com.dallenor.pdd.tickets.Question;

public interface QuestionAnswerListener {
	/**
	 * answer is the 0-based answer variant.
	 */
	void OnQuestionAnswered(Question q, int answer);
}
