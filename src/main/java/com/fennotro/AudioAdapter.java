/*
 * Binds a list of AudioEntry items to row_pick_audio rows that show each title, and reports a
 * tapped row's path and position to an optional listener. The list passed in is stored, not
 * copied, so changes to it appear once the adapter is notified.
 */
package com.fennotro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerix.cropvideotrim.R;

import java.util.ArrayList;

import media.AudioEntry;

/**
 * The file list of the audio picker: one row per audio file, showing its name.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.Holder> {

    /**
     * Receives the tapped entry's file path and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(String filePath, int position);
    }

    private final Context context;
    private final ArrayList<AudioEntry> entries;
    private OnItemClickListener listener;

    public AudioAdapter(Context context, ArrayList<AudioEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_pick_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.title.setText(entries.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so a row
                // that moved since binding reports its current entry. NO_POSITION means the row is
                // no longer in the data, and the click is dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(entries.get(pos).getPath(), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_pick_audio_title);
        }
    }
}
