package ui.adapter;

import app.crop.AlbumItem;
import app.crop.BucketClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerix.cropvideotrim.R;

import java.util.ArrayList;

/**
 * The adapter used to display the names of buckets in a {@code RecyclerView}.
 */
public class BucketFolderAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of AlbumItem. Elements are cast on bind and on click.
     */
    ArrayList buckets;
    BucketClickListener listener;
    /**
     * This starts at 0, so the first bucket is shown highlighted before any click.
     */
    int selectedPosition = 0;
    Context context;

    /**
     * Constructor for {@code BucketFolderAdapter}.
     *
     * @param context The context to be used.
     * @param media_array  List of buckets whose names are to be bound to each {@code RecyclerView} item.
     * @param listener    A type of call back that sends the data from the view after user clicks a
     *                    {@code RecyclerView} item.
     */
    public BucketFolderAdapter(ArrayList media_array, Context context, BucketClickListener listener) {
        this.buckets = media_array;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return buckets != null ? buckets.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBucket((BucketViewHolder) holder, position);
    }

    /**
     * Binds each bucket name to an item in the {@code RecyclerView}.
     *
     * @param holder The {@code BucketViewHolder} object whose view will be used to set the name of the bucket.
     * @param position   A single integer representing the index of an item in the {@code RecyclerView}
     */
    public void bindBucket(BucketViewHolder holder, int position) {

        // Both colors are set on every bind because rows are recycled. A skipped branch would
        // leave the previous row's color.
        if (selectedPosition == position)
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.white));
        else holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.white_alpha));

        holder.nameText.setText(((AlbumItem) buckets.get(position)).getName());

        // The row position is stored in the tag and compared against selectedPosition on click.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing at all, and the listener
                // is not called.
                if (selectedPosition == (int) v.getTag()) return;
                // The old and new rows are rebound so that only the new one is drawn in white.
                notifyItemChanged(selectedPosition);
                selectedPosition = (int) v.getTag();
                notifyItemChanged(selectedPosition);
                // position was captured at bind time and equals the tag, since both are set in the
                // same bind.
                listener.onBucketClicked(((AlbumItem) buckets.get(position)).getId(), ((AlbumItem) buckets.get(position)).getName(), position);
            }
        });

    }

    /**
     * Inflates the layout used by each bucket item.
     *
     * @param parent   The {@code ViewGroup} into which the new {@code View} will be added after it
     *                 is bound to an adapter position.
     * @param viewType The view type of the new {@code View}.
     * @return returns a {@code BucketViewHolder} after inflating the layout into its {@code View} object.
     * @see RecyclerView#setAdapter(RecyclerView.Adapter)
     */
    @Override
    public BucketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bucket_list_item, parent, false);
        return new BucketViewHolder(itemView);
    }


    /**
     * Inner class holding the view of a single item populated by the adapter.
     *
     * @see RecyclerView.ViewHolder
     */
    public class BucketViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        /**
         * The {@code BucketViewHolder} constructor holds the view used by a single
         * {@code bucket_list_item} row.
         */
        public BucketViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvBucketNameAndCount);
        }
    }


}
