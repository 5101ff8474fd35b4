/*
 * Receives the result of the activity's answer count and opens QuizStatusActivity with the totals.
 * The counting observable only completes, so onComplete does the work; every callback hides the
 * progress dialog. The activity field must be set before subscribing.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.content.Intent;
import android.os.Parcelable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class QuizStatusObserver implements Observer {
    QuizGroupWiseActivity activity;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable t) {
        activity.hideProgressDialog();
    }

    @Override
    public void onNext(Object o) {
        activity.hideProgressDialog();
    }

    @Override
    public void onComplete() {
        activity.hideProgressDialog();
        Intent intent = new Intent(activity, QuizStatusActivity.class);
        intent.putExtra("TYPE", activity.allQuestions.size());
        intent.putExtra("UN_ATTEMPT", activity.unattemptedCount);
        intent.putExtra("ATTEMPT", activity.attemptedCount);
        // Sends the last question of allQuestions as a Parcelable, so that list must not be empty.
        intent.putExtra("DATA", (Parcelable) activity.allQuestions.get(activity.allQuestions.size() - 1));
        intent.putExtra("QUIZ_ID", QuizGroupWiseActivity.quizId);
        activity.startActivity(intent);
    }
}
