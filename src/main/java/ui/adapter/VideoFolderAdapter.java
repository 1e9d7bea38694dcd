package ui.adapter;

import app.core.MediaHelper;
import app.crop.VideoClickListener;
import app.crop.VideoItem;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanerix.cropvideotrim.R;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The adapter used to display video thumbnails in a {@code RecyclerView}.
 */
public class VideoFolderAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of VideoItem. Elements are cast on every bind and click.
     */
    ArrayList videos;
    VideoClickListener listener;
    Context context;
    int thumbnailSize;
    /**
     * -1 means no row is selected. setVideos resets it to -1.
     */
    int selectedPosition = -1;
    /**
     * The selection is also tracked by path so it survives a new list in which the item moved.
     * bind moves selectedPosition to whichever row matches this path.
     */
    String selectedVideoPath;

    /**
     * Constructor for {@code VideoFolderAdapter}.
     *
     * @param context The context to be used.
     * @param videos  List of videos to be bound to each {@code RecyclerView} item.
     * @param listener    A type of callback that sends the data from the view after user clicks a
     *                    {@code RecyclerView} item.
     */
    public VideoFolderAdapter(ArrayList videos, Context context, VideoClickListener listener) {
        this.videos = videos;
        this.listener = listener;
        this.context = context;
        // thumbnailSize is a quarter of the first value from getScreenSize. For example, 1080
        // gives 270-pixel square cells.
        int res[] = MediaHelper.getInstance().getScreenSize(context);
        thumbnailSize = res[0];
        thumbnailSize = thumbnailSize / 4;
    }

    public void setVideos(ArrayList videos) {
        // An old index means nothing for a new list. The saved path restores the highlight if the
        // item is still present.
        this.selectedPosition = -1;
        this.videos = videos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoViewHolder) holder, position);
    }

    /**
     * Binds each video path to an item in the {@code RecyclerView} so that it could be displayed as
     * a thumbnail.
     *
     * @param holder The {@code VideoViewHolder} object whose view will be used to set the thumbnail.
     * @param position   A single integer representing the index of an item in the {@code RecyclerView}
     */
    public void bindVideo(VideoViewHolder holder, int position) {

        // The thumbnail is requested at 150 by 150 pixels whatever thumbnailSize is, and cached on
        // disk by the ALL strategy.
        Glide.with(context)
                .load(Uri.parse(((VideoItem) videos.get(position)).getPath()))
                .apply(new RequestOptions()
                        .override(150, 150)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.thumbnail);
        // Rows are recycled, so both branches set the backgrounds. Otherwise a previous row's
        // highlight would remain.
        if (selectedPosition == position) {
            holder.selectionBackground.setBackgroundResource(R.drawable.select_video);
            holder.titleText.setBackgroundResource(R.drawable.text_background_select);
        } else {
            holder.selectionBackground.setBackground(null);
            holder.titleText.setBackgroundResource(R.drawable.text_background);
        }
        // A path match overrides the position check and makes this row the selected position.
        if (selectedVideoPath != null && ((VideoItem) videos.get(position)).getPath().equals(selectedVideoPath)) {
            selectedPosition = position;
            holder.selectionBackground.setBackgroundResource(R.drawable.select_video);
            holder.titleText.setBackgroundResource(R.drawable.text_background_select);
        }

        holder.titleText.setText(((VideoItem) videos.get(position)).getTitle());

        // The click handler reads the row from this tag rather than from the bind argument.
        holder.container.setTag(position);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVideoPath = ((VideoItem) videos.get((int) v.getTag())).getPath();
                // The previous and the new row are both rebound, so only the new one shows the
                // highlight.
                notifyItemChanged(selectedPosition);
                selectedPosition = (int) v.getTag();
                notifyItemChanged(selectedPosition);
                // Clicking the row that is already selected still notifies the listener.
                listener.onVideoClicked(selectedVideoPath);
            }
        });

    }

    /**
     * Inflates the layout used by each video item.
     *
     * @param parent   The {@code ViewGroup} into which the new {@code View} will be added after it
     *                 is bound to an adapter position.
     * @param viewType The view type of the new {@code View}.
     * @return returns a {@code VideoViewHolder} after inflating the layout into its {@code View} object
     * @see RecyclerView#setAdapter(RecyclerView.Adapter)
     */
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_video_item, parent, false);
        return new VideoViewHolder(itemView);
    }


    /**
     * Inner class holding the views of a single item populated by the adapter.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RelativeLayout container;
        RelativeLayout selectionBackground;
        TextView titleText;

        /**
         * The {@code VideoViewHolder} constructor holds all the views used by a single
         * {@code RecyclerView} row.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.galleryFolderImage);
            container = itemView.findViewById(R.id.parent);
            titleText = itemView.findViewById(butterknife.R.id.text);
            selectionBackground = itemView.findViewById(R.id.selection);
            // Cells are square at thumbnailSize. The field is reachable because this holder is an
            // inner class of the adapter.
            container.getLayoutParams().width = thumbnailSize;
            container.getLayoutParams().height = thumbnailSize;
            itemView.getLayoutParams().height = thumbnailSize;
            itemView.getLayoutParams().height = thumbnailSize;
        }
    }


}
