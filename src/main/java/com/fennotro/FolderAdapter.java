/*
 * Binds FolderEntry items to row_pick_folder cells that show each folder's name and file count,
 * and passes a tapped folder's path and position to an optional listener. The folder list is
 * stored as given, not copied, so changes to it show only after the adapter is notified.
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

import media.FolderEntry;

/**
 * The folder grid of the audio picker: each cell shows a folder's name and its number of files.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {

    /**
     * Receives the folder's path, not the name the cell displays, together with its adapter
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(String folder, int position);
    }

    private final Context context;
    private final ArrayList<FolderEntry> folders;
    private OnItemClickListener listener;

    public FolderAdapter(Context context, ArrayList<FolderEntry> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_pick_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // This entry is used only for display; the click handler looks the folder up again by its
        // current position.
        final FolderEntry folder = folders.get(position);
        holder.name.setText(folder.getName());
        holder.count.setText(String.valueOf(folder.getCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adapter position is read on click, so a row shifted since binding
                // still reports the right folder. A row being removed gives NO_POSITION, and the
                // click is ignored.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(folders.get(pos).getPath(), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_pick_folder_name);
            count = itemView.findViewById(R.id.tv_pick_folder_count);
        }
    }
}
