/*
 * Binds plain String items into item_district rows through a DistrictViewHolder, whose nameText is
 * the only view it touches. It starts empty, and setItems supplies the options.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravex.wireless.R;

import java.util.ArrayList;

/**
 * Lists the sort options of the merchant screen as plain text in item_district rows.
 */
public final class SortAdapter extends ItemsAdapter {
    private Context           context;
    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater    inflater;

    public SortAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistrictViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_district, null);
            holder = new DistrictViewHolder();
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.district_name);
            convertView.setTag(holder);
        } else {
            holder = (DistrictViewHolder) convertView.getTag();
        }
        // Items must be Strings, since the cast fails for any other type.
        holder.nameText.setText((String) items.get(position));
        return convertView;
    }
}
