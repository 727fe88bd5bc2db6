/*
 * Lists Address entries by name in single-text rows. The list starts as an empty ArrayList.
 * setDistricts swaps in the caller's list and requests a refresh, and getDistricts hands back that
 * same list object.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravex.common.model.Address;
import com.evravex.wireless.R;

import java.util.ArrayList;
import java.util.List;

public final class DistrictAdapter extends BaseListAdapter {
    private List              districts;
    private Context           context;
    private LayoutInflater    inflater;

    public DistrictAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.districts = new ArrayList();
    }

    /**
     * Needs a non-null list, because getCount, getItem and getView use it without a check.
     */
    public void setDistricts(List districts) {
        this.districts = districts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return districts.size();
    }

    @Override
    public Object getItem(int index) {
        return districts.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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

        // Every element must be an Address, or this cast throws ClassCastException.
        final Address address = (Address) districts
                .get(position);
        holder.nameText.setText(address.getName());

        return convertView;
    }

    /**
     * Returns the live list, not a copy made here, so positions from the list view index straight
     * into it.
     */
    public List getDistricts() {
        return this.districts;
    }
}
