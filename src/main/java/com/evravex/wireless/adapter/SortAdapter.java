package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravex.wireless.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sort options of the merchant screen as plain text in item_district rows.
 */
public final class SortAdapter extends BaseListAdapter {
    private List              items;
    private Context           context;
    private LayoutInflater    inflater;

    public SortAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList();
    }

    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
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
        holder.nameText.setText((String) items.get(position));
        return convertView;
    }
}
