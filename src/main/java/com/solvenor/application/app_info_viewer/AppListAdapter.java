/*
 * Binds each ApplicationInfo in the shared list to a grid cell showing its icon, label and package
 * name, asking the PackageManager for the icon and label on every bind. A recycled cell view is
 * reused when one is supplied, and a new one is inflated from item_layout only when none is given.
 */
package com.solvenor.application.app_info_viewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenor.android.library.adapter.BaseListAdapter;

import java.util.List;

@SuppressLint("ViewConstructor")
public class AppListAdapter extends BaseListAdapter<ApplicationInfo> {

    public AppListAdapter(Activity activity, List<ApplicationInfo> adapterData, PackageManager packageManager) {
        super(activity, adapterData, 1);
        this.packageManager = packageManager;

    }

    private PackageManager packageManager;

    /**
     * Icon and label are looked up each time a cell is bound rather than cached, so scrolling
     * repeats these PackageManager calls.
     */
    @Override
    protected View getItemView(int position, ApplicationInfo data, View transitView) {
        if (transitView == null)
            transitView = View.inflate(activity, R.layout.item_layout, null);

        ImageView appIcon = transitView.findViewById(R.id.icon);
        TextView appLabel = transitView.findViewById(R.id.appName);
        TextView packageName = transitView.findViewById(R.id.pkgName);
        appIcon.setImageDrawable(packageManager.getApplicationIcon(data));
        appLabel.setText(packageManager.getApplicationLabel(data));
        packageName.setText(data.packageName);
        return transitView;
    }

}
