/*
 * Binds the five view fields of RatioAdapter.ViewHolder by id from the inflated row. It fails with
 * an IllegalStateException naming the field if a required view is missing.
 */
package com.quanerix.cropvideotrim.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quanerix.cropvideotrim.R;

import butterknife.internal.Utils;

public class RatioAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private RatioAdapter.ViewHolder target;


    public RatioAdapter$ViewHolder_ViewBinding(RatioAdapter.ViewHolder target, View source)
    {
        this.target = target;

        // cont is bound as a plain View; the other four are cast to their declared widget types.
        target.cont = Utils.findRequiredView(source, R.id.cont, "field 'cont'");
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.parentlayout = Utils.findRequiredViewAsType(source, R.id.parentlayout, "field 'parentlayout'", RelativeLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        // A second unbind throws; the holder's view fields themselves are not cleared, only this
        // binding's reference to the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
