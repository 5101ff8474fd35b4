package com.belbevo.sksps.elearning_module.fragment;

import com.belbevo.sksps.elearning_module.activites.QuizDetailNewActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class QuizNewFragment$6 implements Observer {
    QuizNewFragment fragment;

    /**
     * Same update as submitAnswer. Only type "1" answers change, compared trimmed and
     * case-insensitively. fragment must be set before any value arrives.
     */
    public void saveAnswer(String answer) {
        if (!((QuizDetailNewActivity)fragment.context).isDestroyed()) {
            if (fragment.questionData.getQuestionType().equalsIgnoreCase("1")) {
                // 1 subjective
                String ans = answer;
                if (fragment.questionData.getAnswer() == null || !fragment.questionData.getAnswer().trim().equalsIgnoreCase(ans.trim())) {
                    fragment.questionData.setAnswer(ans);
                    fragment.questionData.setSaved(false);
                }

                if (ans.length() == 0) {
                    fragment.questionData.getAttachments();
                }
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object answer) {
        // Each emitted value must be a String or the cast throws.
        saveAnswer((String) answer);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
