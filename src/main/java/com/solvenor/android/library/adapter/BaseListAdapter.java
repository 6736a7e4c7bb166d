package com.solvenor.android.library.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the very list it is handed, never a copy, so that changes made to that list in
 * place show after notifyDataSetChanged(). It offers at most pageSize times scale items.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Activity activity;
    private final List<T> adapterData;
    private final int pageSize;
    private float scale = 1;

    public BaseListAdapter(Activity activity, List<T> adapterData, int pageSize) {
        this.activity = activity;
        this.adapterData = adapterData;
        this.pageSize = pageSize;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Binds the item at position to transitView, the recycled view or null, and returns the view.
     */
    protected abstract View getItemView(int position, T data, View transitView);

    public int getCount() {
        return Math.min(adapterData.size(), (int) (pageSize * scale));
    }

    public T getItem(int position) {
        return adapterData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, getItem(position), convertView);
    }
}
