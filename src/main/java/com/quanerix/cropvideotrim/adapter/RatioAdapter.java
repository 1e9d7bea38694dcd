/*
 * Feeds a RecyclerView with one cell per entry of CropPresets.PRESETS, each cell sized from the
 * screen width. The adapter keeps a single image source, video frame time, rotation and flip
 * state. Each setter replaces that state and redraws every cell, and bindItem applies it along
 * with the highlight for selectedPosition. Clicks go to the caller's listener, which can read the
 * preset and its position from the cell's tags.
 */
package com.quanerix.cropvideotrim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quanerix.cropvideotrim.R;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.core.MediaHelper;
import app.crop.CropPreset;
import app.crop.CropPresets;

/**
 * One cell per crop preset. Every cell draws the same image with the shared frameTime, rotation and
 * flips, plus the preset's own icon and name.
 */
public class RatioAdapter extends RecyclerView.Adapter
{
    /**
     * Holds the shared PRESETS array itself; getItemCount and bindItem index straight into it.
     */
    private CropPreset[] ratioItems;
    private Context context;
    private View.OnClickListener clickListener;
    int iconSize, itemWidth, itemHeight;
    RequestOptions requestOptions;
    String imageUrl;
    long frameTime;
    /**
     * Set directly by the caller; the adapter does not call notify for it, and its default of 0
     * highlights the first preset.
     */
    public int selectedPosition;
    boolean flipHorizontal = false;
    boolean flipVertical = false;
    int rotation = 0;


    public RatioAdapter(Context context, View.OnClickListener clickListener,long frameTime,String imageUrl)
    {
        this.context = context;
        this.clickListener = clickListener;
        this.ratioItems = CropPresets.PRESETS;
        this.frameTime=frameTime;
        // Item sizes are derived from the screen width.
        itemWidth = MediaHelper.getInstance().getScreenSize(context)[0];
        itemWidth = itemWidth/4;
        // Worked example for a 1080 px wide screen: itemWidth 1080/4 = 270, itemHeight 1080/5 =
        // 216, iconSize 216 − 216/3 = 144.
        itemHeight= MediaHelper.getInstance().getScreenSize(context)[0]/5;
        iconSize=itemHeight-(itemHeight/3);
        this.imageUrl=imageUrl;
        // requestOptions is rebuilt every time frameTime changes, so image loads always use the
        // current value.
        this.requestOptions = new RequestOptions().frame(frameTime);
    }
    /**
     * Every cell draws imageUrl and frameTime, so a change here affects all items, not just one.
     */
    public void setImageAndFrameTime(String imageUrl,long frameTime){
        this.imageUrl=imageUrl;
        this.frameTime=frameTime;
        this.requestOptions = new RequestOptions().frame(frameTime);
        notifyDataSetChanged();
    }

    /**
     * rotation is in degrees as passed to View.setRotation; the flips and rotation change the
     * preview image only, not the preset icon.
     */
    public void setTransform(int rotationValue,boolean horizontal,boolean vertical){
        rotation=rotationValue;
        flipHorizontal=horizontal;
        flipVertical=vertical;
        notifyDataSetChanged();
    }
    /**
     * Keeps the current imageUrl and swaps only the frame.
     */
    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
        this.requestOptions = new RequestOptions().frame(frameTime);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return ratioItems.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }
    public void bindItem(final ViewHolder holder, final int position) {
        final CropPreset item = ratioItems[position];

        if(selectedPosition==position)
        {
            holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.textselected));
            holder.ivIcon.setImageResource(item.selectedIcon);
        }
        else
        {
            holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.textcolorcrop));
            holder.ivIcon.setImageResource(item.icon);
        }
        // Both branches set the scale explicitly because holders are recycled; without the else
        // cases a reused cell would keep an earlier flip.
        if (flipHorizontal) {
            holder.image.setScaleX(-1f);
        } else {
            holder.image.setScaleX(1f);
        }
        if (flipVertical) {
            holder.image.setScaleY(-1f);
        } else {
            holder.image.setScaleY(1f);
        }
        holder.image.setRotation(rotation);
        // thumbnail(0.1f) shows a version at 10% of full size first, while the full frame loads.
        Glide.with(context).asBitmap().load(imageUrl).apply(requestOptions).thumbnail(0.1f).into(holder.image);
        holder.tvName.setText(item.name);
        // The preset sits on the default tag and the position under the R.string.action_settings
        // key, so the shared click listener can read both from the clicked view.
        holder.cont.setTag(item); holder.cont.setTag(R.string.action_settings, position);
        holder.cont.setOnClickListener(clickListener);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row RecyclerView layout params without
        // adding it. The size changes in ViewHolder rely on those params.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ratio, parent, false);
        return new ViewHolder(layoutView);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cont)
        View cont; @BindView(R.id.ivIcon)
        ImageView ivIcon; @BindView(R.id.tvName)
        TextView tvName; @BindView(R.id.parentlayout)
        RelativeLayout parentlayout; @BindView(R.id.image)
        ImageView image;
        public ViewHolder(View view) {
            super(view);
            // Binding must run before the size code below, since the fields are null until then.
            // The holder can read the adapter's sizes because it is an inner class.
            new RatioAdapter$ViewHolder_ViewBinding(this, view);
            cont.getLayoutParams().width = itemWidth;
            cont.getLayoutParams().height = itemHeight;

            parentlayout.getLayoutParams().width = iconSize;
            parentlayout.getLayoutParams().height = iconSize;

            image.getLayoutParams().width = iconSize;
            image.getLayoutParams().height = iconSize;
            ivIcon.getLayoutParams().width = iconSize;
            ivIcon.getLayoutParams().height = iconSize;
        }
    }
}
