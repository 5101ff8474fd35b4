/*
 * Rx observer that closes a quiz run. On the next item, an error or completion it hides the
 * activity's progress dialog. On completion it also packs the question counts, the last question
 * and the quiz id into an Intent for QuizStatusActivity.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.content.Intent;
import android.os.Parcelable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Every callback hides the progress dialog. Only onComplete opens QuizStatusActivity, so an error
 * never reaches the status screen.
 */
class QuizCompletionObserver implements Observer {
        /**
         * Must be set before subscribing, because every callback except onSubscribe dereferences
         * it.
         */
        QuizGroupWiseActivityDuplicate activity;

        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(Object o) {
                activity.hideProgressDialog();
        }

        @Override
        public void onError(Throwable e) {
                activity.hideProgressDialog();
        }

        @Override
        public void onComplete() {
                activity.hideProgressDialog();
                Intent myIntent = new Intent(activity, QuizStatusActivity.class);
                myIntent.putExtra("TYPE", activity.allQuestions.size());
                myIntent.putExtra("UN_ATTEMPT", activity.unattemptedCount);
                myIntent.putExtra("ATTEMPT", activity.attemptedCount);
                // Takes the last element, so an empty allQuestions throws here, and that element
                // must be Parcelable or the cast fails.
                myIntent.putExtra("DATA", (Parcelable) activity.allQuestions.get(activity.allQuestions.size() - 1));
                myIntent.putExtra("QUIZ_ID", QuizGroupWiseActivityDuplicate.quizId);
                activity.startActivity(myIntent);
        }
}
