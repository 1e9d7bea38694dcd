/*
 * Shows image sources as thumbnail rows loaded through Glide and highlights one selected row. Taps
 * are reported through a DualResultListener: a row tap reports its position through onSuccess and
 * then becomes the selected row, and a remove tap reports its position through onFailure. The
 * adapter never changes its own list, so the listener's owner must edit the list and notify the
 * adapter.
 */
package ui.adapter;

import app.core.DualResultListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanerix.cropvideotrim.R;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MergeAdapter extends RecyclerView.Adapter {

    private Context context;
    private DualResultListener listener;
    private ArrayList items;
    /**
     * A value of -1 means no row is highlighted, since no position can equal it.
     */
    private int selectedPosition = -1;

    public MergeAdapter(Context context, ArrayList items, DualResultListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Rebinds every row rather than only the old and new ones, so moving the highlight redraws the
     * whole list.
     */
    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMerge((MergeViewHolder) holder, position);
    }

    public void bindMerge(MergeViewHolder holder, int position) {

        // Only rows after the first show their remove button; a recycled row at the first place
        // hides it again.
        if (position != 0) {
            holder.removeButton.setVisibility(View.VISIBLE);
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }

        // Each item must be a String, or the cast throws. The ALL disk cache strategy keeps both
        // the source data and the resized result, so recycled rows reload quickly.
        Glide
            .with(context)
            .load((String) items.get(position))
            .centerCrop()
            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(holder.image);

        if (position == selectedPosition) {
            holder.image.setBackgroundResource(R.drawable.selected_merge_bg);
        } else {
            holder.image.setBackgroundResource(android.R.color.transparent);
        }

        // The tags hold the position from this bind, so the click handlers report that index until
        // the row is bound again.
        holder.itemView.setTag(position);
        holder.removeButton.setTag(position);
        holder.itemView.setOnClickListener(view -> onItemClicked(view));
        holder.removeButton.setOnClickListener(view -> onRemoveClicked(view));

    }

    private void onItemClicked(View v) {
        listener.onSuccess(v.getTag(), "");
        setSelectedPosition((int) v.getTag());
    }

    private void onRemoveClicked(View v) {
        listener.onFailure(v.getTag(), "");
    }

    @Override
    public MergeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.merge_item, parent, false);
        return new MergeViewHolder(itemView);
    }


    static class MergeViewHolder extends RecyclerView.ViewHolder {
        ImageView image, removeButton;
        RelativeLayout container;

        public MergeViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.ivMergeItem);
            removeButton = itemView.findViewById(R.id.ivRemoveMergeItem);
            container = itemView.findViewById(R.id.parentLayout);
        }
    }

}
