/*
 * Polls the extended-time endpoint every ten seconds through a Handler bound to the thread that
 * creates the object, which must have a Looper. start cancels any pending poll and polls at once;
 * each poll schedules the next right after sending its request; stop cancels the pending one.
 * Every reply or failure ends in exactly one listener call: onTimeExtended with a positive amount,
 * or onNotExtended otherwise.
 */
package com.belbevo.sksps.elearning_module.util;

import android.content.Context;
import android.os.Handler;

import com.belbevo.sksps.elearning_module.services.QuizService;

import org.json.JSONObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server every ten seconds, from start until stop, for time a teacher has added to the
 * student's quiz and not yet handed out; each grant comes once, as milliseconds.
 */
public class TotalTimeUpdater {
    private static final long INTERVAL_MS = 10_000;
    private final String quizId;
    private final int studentId;
    private final QuizExtendedTotalTimeListener listener;
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance is kept so that removeCallbacks can find and cancel the exact
     * post made by postDelayed.
     */
    private final Runnable poll = this::poll;

    private TotalTimeUpdater(String quizId, int studentId, QuizExtendedTotalTimeListener listener) {
        this.quizId = quizId;
        this.studentId = studentId;
        this.listener = listener;
    }

    public static TotalTimeUpdater create(Context context, String quizId, int studentId, QuizExtendedTotalTimeListener listener) {
        return new TotalTimeUpdater(quizId, studentId, listener);
    }

    public void start() {
        // Removing first keeps repeated starts from running two polling chains at once.
        handler.removeCallbacks(poll);
        poll();
    }

    public void stop() {
        handler.removeCallbacks(poll);
    }

    private void poll() {
        HashMap<String, String> params = new HashMap<>();
        params.put("quizid", quizId);
        params.put("studentid", String.valueOf(studentId));
        QuizService.getStringApiService().getExtendedTime(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, text that is not JSON, or a missing key all leave 0 here. For
                // example, both {"extendedTime":0} and a reply without that key end in
                // onNotExtended.
                long added = 0;
                try {
                    added = new JSONObject(response.body()).optLong("extendedTime");
                } catch (Exception ignored) {
                }
                if (added > 0) {
                    listener.onTimeExtended(added);
                } else {
                    listener.onNotExtended();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onNotExtended();
            }
        });
        // The next poll is scheduled before the reply arrives, so polls keep a steady ten-second
        // spacing even when replies are slow. After stop, a request already in flight can still
        // call the listener once.
        handler.postDelayed(poll, INTERVAL_MS);
    }

    public interface QuizExtendedTotalTimeListener {
        void onTimeExtended(long millis);

        void onNotExtended();
    }
}
