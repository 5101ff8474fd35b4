/*
 * Adapts QuizNewFragment to the group-wise quiz by giving its protected steps the names that
 * screen calls. It also reads the attachment switch from QuizGroupWiseActivity's static
 * attachmentRequired flag rather than from the page's own setting. Calls that touch views check
 * getView first, so they can run before the view exists or after it is gone, while the question
 * data is still stored.
 */
package com.belbevo.sksps.elearning_module.fragment;

import com.belbevo.sksps.elearning_module.activites.QuizGroupWiseActivity;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;

/**
 * A page of the group-wise quiz: the quiz page under the names the group quiz calls, its files
 * allowed by the group quiz's setting. Views are touched only once the page has them.
 */
public class GroupQuizNewFragment extends QuizNewFragment {

    public static GroupQuizNewFragment newInstance(String quizCode, String studentCode, boolean filesAllowed, int maxFileSize) {
        QuizNewFragment.newInstance(quizCode, studentCode, filesAllowed, maxFileSize);
        return new GroupQuizNewFragment();
    }

    @Override
    protected boolean attachmentsEnabled() {
        // The static flag is read each time this is asked, so a change to it applies from the next
        // check.
        return QuizGroupWiseActivity.attachmentRequired;
    }

    public void setPosition(int position) {
        setQuestionNumber(position);
    }

    public void setQuestionData(QuizDetailsModel.QuizQuestionData question) {
        initQuestion(question);
    }

    /** The page shows this question (as the server or the user last left it). */
    public void updateQuestion(QuizDetailsModel.QuizQuestionData question) {
        // The question is stored first, so it is kept even when there is no view yet to show it.
        initQuestion(question);
        if (getView() != null) {
            countAttachments(question);
            setQuestion(question);
        }
    }

    public void showQuestion(QuizDetailsModel.QuizQuestionData question) {
        updateQuestion(question);
    }

    public void clearAnswer(QuizDetailsModel.QuizQuestionData question) {
        clearQuestionState(question);
    }

    /** The typed answer goes into the question before it is saved. */
    public void saveAnswerState() {
        submitAnswer();
    }

    /** After a save: the page shows the question's new state. */
    public void resetView() {
        // Without a view there is nothing to redraw, and the call does nothing.
        if (getView() != null) {
            updateQuestionBackground();
        }
    }

    public QuizDetailsModel.QuizQuestionData getQuestionData() {
        return questionData;
    }
}
