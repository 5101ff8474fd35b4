/*
 * Binds each MessageData into item_message_thread, one row per earlier message, showing sender,
 * date and text. There is no click handling; the adapter only displays what the caller's list
 * holds. The list is stored as given, so a caller who changes it must notify the adapter before
 * the rows follow.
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
import com.belbevo.sksps.domains.tables.MessageData;

import java.util.ArrayList;

/**
 * The earlier messages of a conversation under a message's details: sender, date and text.
 */
public class MessageDetailOtherMessagesAdapter extends RecyclerView.Adapter<MessageDetailOtherMessagesAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MessageData> messages;

    public MessageDetailOtherMessagesAdapter(Context context, ArrayList<MessageData> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_thread, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageData message = messages.get(position);
        holder.tvThreadSender.setText(message.getSenderName());
        // The date is shown exactly as the model returns it, with no parsing or formatting.
        holder.tvThreadDate.setText(message.getDate());
        // A null message renders as empty text. HTML in the text becomes styled text, so markup
        // such as bold tags never shows literally.
        holder.tvThreadMessage.setText(Html.fromHtml(message.getMessage() != null ? message.getMessage() : ""));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvThreadSender;
        final TextView tvThreadDate;
        final TextView tvThreadMessage;

        ViewHolder(View itemView) {
            super(itemView);
            tvThreadSender = itemView.findViewById(R.id.tvThreadSender);
            tvThreadDate = itemView.findViewById(R.id.tvThreadDate);
            tvThreadMessage = itemView.findViewById(R.id.tvThreadMessage);
        }
    }
}
