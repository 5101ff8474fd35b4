/*
 * Shows a teacher's chapters in a list, one row per entry of the supplied list, with each
 * chapter's number, name and description. Rows are inflated with the activity's own inflater. The
 * edit icon and the row itself both call onItemAction on that activity, passing the row's current
 * adapter position and a string tag that tells the two taps apart. The adapter keeps the caller's
 * list as given, so changes to it show only after the caller notifies the adapter.
 */
package com.belbevo.sksps.elearning_module.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.elearning_module.domain.ELearningTeacherModel;
import com.belbevo.sksps.utils.Listeners;

import java.util.List;

/**
 * A teacher's chapters: number, name and description. A tap on a row opens its topics; the edit
 * icon edits it. Both go back to the activity through onItemAction.
 */
public class ELearningTeacherChaptersAdapter extends RecyclerView.Adapter<ELearningTeacherChaptersAdapter.ViewHolder> {
    private final Activity activity;
    private final List<ELearningTeacherModel.ChapterOrTopicData> chapters;

    public ELearningTeacherChaptersAdapter(Activity activity, List<ELearningTeacherModel.ChapterOrTopicData> chapters) {
        this.activity = activity;
        this.chapters = chapters;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_elearning_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ELearningTeacherModel.ChapterOrTopicData chapter = chapters.get(position);
        holder.tv_chapterNo.setText(chapter.getChapterNo());
        holder.tv_name.setText(chapter.getName());
        holder.tv_description.setText(chapter.getDescription());
        // The activity is cast to Listeners.CommonListener on every bind, so the hosting activity
        // must implement that interface; otherwise binding a row throws ClassCastException.
        Listeners.CommonListener listener = (Listeners.CommonListener) activity;
        // The position is read when the tap happens, not captured at bind time, so a row that has
        // moved since it was bound still reports its current index. FOR_EDIT marks the icon tap.
        holder.iv_edit.setOnClickListener(v -> listener.onItemAction(holder.getAdapterPosition(), "FOR_EDIT"));
        // FOR_TOPIC marks a tap anywhere else on the row, so one activity method can tell the two
        // actions apart by the tag alone.
        holder.itemView.setOnClickListener(v -> listener.onItemAction(holder.getAdapterPosition(), "FOR_TOPIC"));
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_chapterNo;
        final TextView tv_name;
        final TextView tv_description;
        final ImageView iv_edit;

        ViewHolder(View itemView) {
            super(itemView);
            tv_chapterNo = itemView.findViewById(R.id.tv_chapterNo);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_description = itemView.findViewById(R.id.tv_description);
            iv_edit = itemView.findViewById(R.id.iv_edit);
        }
    }
}
