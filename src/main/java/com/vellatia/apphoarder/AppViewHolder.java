/*
 * Caches the five child views of one list row so title, description, icon, stars and purchased
 * state can be filled without repeated lookups.
 */
package com.vellatia.apphoarder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/***
 * Holder with App elements
 */
public class AppViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView descView;
    public ImageView iconView;
    public TextView starsView;
    public TextView purchasedView;

    /**
     * Plain field that nothing here sets; it starts at 0.
     */
    public int position;

    public AppViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        descView = (TextView) view.findViewById(R.id.desc);
        iconView = (ImageView) view.findViewById(R.id.icon);
        starsView = (TextView) view.findViewById(R.id.stars);
        purchasedView = (TextView) view.findViewById(R.id.purchased);
    }

}
