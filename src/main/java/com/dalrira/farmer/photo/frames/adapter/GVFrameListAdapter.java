/*
 * Grid adapter that turns each frame URL into an ImageView that Picasso fills.
 */
package com.dalrira.farmer.photo.frames.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class GVFrameListAdapter extends ArrayAdapter<String> {

    public GVFrameListAdapter(Context context, List<String> frameList) {
        // No layout resource is given, because getView creates its own ImageViews.
        super(context, 0, frameList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid offers one; the Picasso load below replaces the
        // image it held.
        ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
        // Lets the cell size itself to the image's aspect ratio.
        imageView.setAdjustViewBounds(true);
        Picasso.with(getContext()).load(getItem(position)).into(imageView);
        return imageView;
    }
}
