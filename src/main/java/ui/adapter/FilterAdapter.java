/*
 * Shows a list of filters, each with its thumbnail and name. It highlights one selected row, the
 * first at the start, and reports each tap to the listener along with the tapped FilterItem.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerix.cropvideotrim.R;

import java.util.ArrayList;

import app.crop.ItemClickListener;
import app.core.FilterItem;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private final Context context;
    private final ArrayList<FilterItem> items;
    private final ItemClickListener listener;
    /**
     * The highlighted index. It starts at 0 without the listener being told.
     */
    private int selectedPosition = 0;

    public FilterAdapter(Context context, ArrayList<FilterItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.image.setImageResource(item.getImage());
        holder.name.setText(item.getName());
        // Rows that aren't selected are set to transparent explicitly, so a recycled view loses an
        // old highlight.
        holder.itemView.setBackgroundResource(position == selectedPosition
                ? R.drawable.selected_filter_bg : android.R.color.transparent);
        holder.itemView.setOnClickListener(view -> {
            // The position is read when the tap happens, not captured at bind time, because the
            // holder may have been rebound. NO_POSITION, which occurs while a row is being removed
            // or laid out, is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            selectedPosition = pos;
            // Refreshing the whole list clears the previous row's highlight. The listener is
            // called only after the selection has been updated.
            notifyDataSetChanged();
            listener.onItemClick(pos, items.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        FilterViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivFilterThumb);
            name = view.findViewById(R.id.tvFilterName);
        }
    }
}
