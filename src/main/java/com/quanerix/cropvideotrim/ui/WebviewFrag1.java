/*
 * Builds the parent web-page screen unchanged and, when the inherited showToolbar flag is set,
 * titles the action bar with the games string.
 */
package com.quanerix.cropvideotrim.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerix.cropvideotrim.R;

/**
 * The games page: WebviewFrag under the games title.
 */
public class WebviewFrag1 extends WebviewFrag {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is returned as is; only the title is added afterwards.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (showToolbar) ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.games);
        return view;
    }
}
