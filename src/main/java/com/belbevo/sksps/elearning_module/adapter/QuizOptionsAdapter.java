/*
 * Lists the options of a choice question as radio buttons, keeping which one is picked in the
 * option objects rather than in the views. A tap marks only the tapped option checked, rebinds all
 * rows, then tells the optional listener through onItemClick(true, position). An option flagged
 * submitted is drawn disabled so it cannot be tapped, and clearSelection resets both flags on
 * every option.
 */
package com.belbevo.sksps.elearning_module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.belbevo.sksps.R;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;
import com.belbevo.sksps.utils.Listeners;

import java.util.List;

/**
 * The options of a choice question: one can be checked; a locked (submitted) option cannot be
 * changed. A pick is reported as onItemClick(checked, position).
 */
public class QuizOptionsAdapter extends RecyclerView.Adapter<QuizOptionsAdapter.ViewHolder> {
    private final Context context;
    private final List<QuizDetailsModel.OptionData> options;
    private Listeners.ItemClickListener listener;

    public QuizOptionsAdapter(Context context, List<QuizDetailsModel.OptionData> options) {
        this.context = context;
        this.options = options;
    }

    public void setItemClickListener(Listeners.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the data changes here; the caller must notify the adapter before the rows redraw.
     */
    public void clearSelection() {
        for (QuizDetailsModel.OptionData option : options) {
            option.setChecked(false);
            option.setSubmitted(false);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quiz_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuizDetailsModel.OptionData option = options.get(position);
        // Option text is parsed as HTML, and a null option is shown with no text.
        holder.rbOption.setText(Html.fromHtml(option.getOption() != null ? option.getOption() : ""));
        // Checked and enabled states are set on every bind because a recycled row keeps whatever
        // the previous option left on it.
        holder.rbOption.setChecked(option.isChecked());
        holder.rbOption.setEnabled(!option.isSubmitted());
        holder.rbOption.setOnClickListener(v -> {
            int picked = holder.getAdapterPosition();
            // Exactly one option ends up checked. For example, with four options and picked 2,
            // indexes 0, 1 and 3 become false and index 2 becomes true.
            for (int i = 0; i < options.size(); i++) {
                options.get(i).setChecked(i == picked);
            }
            // The whole list is rebound because the previously checked row, wherever it is, must
            // now show as unchecked.
            notifyDataSetChanged();
            // Without a listener the pick is still stored in the options; it is just not reported.
            if (listener != null) {
                listener.onItemClick(true, picked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton rbOption;

        ViewHolder(View itemView) {
            super(itemView);
            rbOption = itemView.findViewById(R.id.rbOption);
        }
    }
}
