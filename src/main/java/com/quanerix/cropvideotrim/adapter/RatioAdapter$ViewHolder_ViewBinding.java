package com.quanerix.cropvideotrim.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quanerix.cropvideotrim.R;

import ui.click.c_2;

public class RatioAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private RatioAdapter.ViewHolder target;


    public RatioAdapter$ViewHolder_ViewBinding(RatioAdapter.ViewHolder target, View source)
    {
        this.target = target;

        // Each assignment must match a field and id in RatioAdapter.ViewHolder. Renaming a field
        // or id means updating both places.
        target.cont = c_2.b(source, R.id.cont, "field 'cont'");
        target.ivIcon = c_2.c(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvName = c_2.c(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.parentlayout = c_2.c(source, R.id.parentlayout, "field 'parentlayout'", RelativeLayout.class);
        target.image = c_2.c(source, R.id.image, "field 'image'", ImageView.class);
    }


}
