/*
 * Shows a grid of question numbers for reviewing a quiz, one cell per question in list order. Each
 * cell shows its position plus one, with a green background when the question is flagged attempted
 * and gray otherwise. A tap hands the question object and its current position to the callback
 * given through setCallback, which must be set before any cell is tapped.
 */
package com.belbevo.sksps.elearning_module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;

import java.util.ArrayList;

/** The review grid: each question's number, green once attempted; a tap reports the question. */
public class QuizReviewAdapter extends RecyclerView.Adapter<QuizReviewAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<QuizDetailsModel.QuizQuestionData> questions;
    private ViewCallback callback;

    public QuizReviewAdapter(Context context, ArrayList<QuizDetailsModel.QuizQuestionData> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quiz_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuizDetailsModel.QuizQuestionData question = questions.get(position);
        // Numbers come from the position and start at 1, so the first question shows 1 whatever id
        // it carries.
        holder.tvQuestionNo.setText(String.valueOf(position + 1));
        holder.tvQuestionNo.setBackgroundResource(question.isAttempted() ? R.drawable.round_button_green : R.drawable.round_button_gray);
        // The question object is the one captured at bind time, while the position is read when
        // the tap happens.
        holder.itemView.setOnClickListener(v -> callback.onItemClick(question, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public interface ViewCallback {
        void onItemClick(QuizDetailsModel.QuizQuestionData question, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvQuestionNo;

        ViewHolder(View itemView) {
            super(itemView);
            tvQuestionNo = itemView.findViewById(R.id.tvQuestionNo);
        }
    }
}
