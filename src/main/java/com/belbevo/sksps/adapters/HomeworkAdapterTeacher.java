/*
 * Binds each Homework into item_homework and renders its description as HTML. On a tap it calls
 * the listener with the item and a string of the form role,id. The role is read from the UserType
 * preference at every bind, so a changed user type takes effect as rows are rebound.
 */
package com.belbevo.sksps.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.Homework;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.List;

/**
 * A day's homework: subject, title and description. A teacher's tap asks for the students who
 * answered ("teacher,&lt;id&gt;"); anyone else's opens the answer ("student,&lt;id&gt;").
 */
public class HomeworkAdapterTeacher extends RecyclerView.Adapter<HomeworkAdapterTeacher.ViewHolder> {
    private final Context context;
    private final List<Homework> homework;
    private final Listeners.ItemClickListener listener;

    public HomeworkAdapterTeacher(Context context, List<Homework> homework, Listeners.ItemClickListener listener) {
        this.context = context;
        this.homework = homework;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_homework, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Homework item = homework.get(position);
        holder.tvSubject.setText(item.getSubject());
        holder.tvTitle.setText(item.getTitle());
        // A null description shows as empty text; any other description has its HTML markup
        // rendered as styled text rather than shown as tags.
        holder.tvDescription.setText(item.getDescription() != null ? Html.fromHtml(item.getDescription()) : "");
        // Only a user type equal to teacher, ignoring case, yields "teacher"; any other value,
        // null included, yields "student".
        String role = "teacher".equalsIgnoreCase(PreferenceService.getInstance().getString("UserType")) ? "teacher" : "student";
        // For homework id 42 the listener receives the item and "teacher,42" for a teacher, or
        // "student,42" for anyone else.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, role + "," + item.getId()));
    }

    @Override
    public int getItemCount() {
        return homework.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSubject;
        final TextView tvTitle;
        final TextView tvDescription;

        ViewHolder(View itemView) {
            super(itemView);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }
    }
}
