/*
 * Lists ShippingAddress records as comment rows that show user, time, supplier and content text.
 * The list starts as an empty ArrayList, and setComments swaps in the caller's list and asks the
 * view to refresh. getCount, getItem and getView all read that field directly.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.ShippingAddress;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends BaseListAdapter {


    private List                comments;
    private Context             context;
    private LayoutInflater      inflater;

    public CommentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.comments = new ArrayList();
    }

    /**
     * Keeps the caller's list object itself. It must be non-null, because getCount calls size() on
     * it unguarded.
     */
    public void setComments(List comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int index) {
        return comments.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Inflates the row and finds the four text views only for a fresh row; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment, null);
            holder = new CommentViewHolder();
            holder.userText = (TextView) convertView.findViewById(R.id.comment_user);
            holder.dateText = (TextView) convertView.findViewById(R.id.comment_date);
            holder.shopText = (TextView) convertView.findViewById(R.id.comment_shop);
            holder.contentText = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // Every element must be a ShippingAddress, or this cast throws ClassCastException.
        final ShippingAddress comment = (ShippingAddress) comments.get(position);
        holder.userText.setText(comment.getUserName());
        holder.dateText.setText(comment.getAddTime());
        holder.shopText.setText(comment.getSupplierName());
        holder.contentText.setText(comment.getContent());

        return convertView;
    }

}
