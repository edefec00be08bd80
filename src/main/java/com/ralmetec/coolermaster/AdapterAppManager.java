/*
 * ListView adapter over a given list of launcher entries. Positions map straight to that list, and
 * each row shows the entry's icon and label, loaded from the PackageManager each time the row is
 * bound.
 */
package com.ralmetec.coolermaster;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the launchable apps, in the order of mAllApps, each with its icon and label.
 */
public class AdapterAppManager extends BaseAdapter {
    private Context mContext;
    private List<ResolveInfo> mAllApps;
    private PackageManager mPackageManager;

    /**
     * The list is held, not copied, so later changes to it show once notifyDataSetChanged is
     * called.
     */
    public AdapterAppManager(Context context, List<ResolveInfo> mAllApps, PackageManager packageManager,
                             List<ApplicationInfo> applicationInfo) {
        mContext = context;
        this.mAllApps = mAllApps;
        mPackageManager = packageManager;
    }

    @Override
    public int getCount() {
        return mAllApps.size();
    }

    @Override
    public Object getItem(int position) {
        return mAllApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled row; a recycled row keeps its views, and
        // they are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_app, parent, false);
        }
        ResolveInfo resolveInfo = mAllApps.get(position);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageDrawable(resolveInfo.loadIcon(mPackageManager));
        ((TextView) convertView.findViewById(R.id.txtName)).setText(resolveInfo.loadLabel(mPackageManager));
        return convertView;
    }
}
