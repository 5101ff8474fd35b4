/*
 * Turns a list of strings into RecyclerView rows, one platform simple_list_item_1 row per string.
 * RFIDAttendanceViewModel reads its item count once to choose between showing this list and the
 * empty text.
 */
package com.belbevo.sksps.mvvm;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The RFID attendance list: one line of text a row. */
public class RFIDAttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, so the list can change after construction; the RecyclerView
     * sees such changes only after the adapter is notified.
     */
    private final List<String> rows;

    public RFIDAttendanceAdapter(List<String> rows) {
        this.rows = rows;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The empty anonymous subclass is there because RecyclerView.ViewHolder is abstract; the
        // inflated row is itself the TextView that onBindViewHolder casts.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
