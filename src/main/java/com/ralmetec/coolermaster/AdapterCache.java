/*
 * RecyclerView adapter for the apps ServiceScanCache found. addData appends items, and each bound
 * row shows an app's icon and name, plus its cache size turned by StorageUtil.convertContain into
 * the largest fitting unit.
 */
package com.ralmetec.coolermaster;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the apps that hold cache: icon, name and cache size.
 */
public class AdapterCache extends RecyclerView.Adapter<AdapterCache.ViewHolder> {
    private Context mContext;
    private List<ItemCache> mItems = new ArrayList<ItemCache>();

    public AdapterCache(Context context) {
        mContext = context;
    }

    /**
     * Appends rather than replaces, so passing the same scan twice lists every app twice; every
     * row is redrawn afterwards.
     */
    public void addData(List<ItemCache> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemCache item = mItems.get(position);
        // A cache of 3,145,728 bytes becomes 3.0 in MB and shows as "3.00 MB".
        BienChung size = StorageUtil.convertContain(item.getCacheSize());
        holder.imgIcon.setImageDrawable(item.getApplicationIcon());
        holder.txtName.setText(item.getApplicationName());
        holder.txtSize.setText(new DecimalFormat("0.00").format(size.value) + " " + size.unit);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Finds the row views once, when the holder is made, so binding only sets their content; the
     * layout is the same item_app that AdapterAppManager uses.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtName, txtSize;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtSize = (TextView) itemView.findViewById(R.id.txtSize);
        }
    }
}
