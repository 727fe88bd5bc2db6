/*
 * Binds Voucher entries into coupon rows with a status label, name, price, a fixed usage line and
 * a validity range built from two DateUtil-formatted times. The status string picks one of three
 * looks. "0" or "1" shows a two-line label with a right-hand arrow drawable, "2" shows
 * cmy_str_yesdoing in white on the tip colour, and any other value shows cmy_str_outtime in the
 * same white-on-tip colours. Each row's layout gets a CouponClickListener, which uses this
 * adapter's context to start the next screen.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.model.Voucher;
import com.evravex.wireless.util.DateUtil;

import java.util.List;

public final class CouponAdapter extends BaseAdapter {
    private List   coupons;
    
    Context context;


    public CouponAdapter(Context context, List coupons) {
        super();
        this.context = context;
        this.coupons = coupons;
    }

    /**
     * Null is accepted: getCount then returns zero and getView skips binding.
     */
    public void setCoupons(List coupons) {
        this.coupons = coupons;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.coupons == null ? 0 : this.coupons.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.coupons == null ? null : (Voucher) this.coupons
                .get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Looks up a string resource through the adapter's context.
     */
    private String getResourceString(int id) {
        return context.getResources().getString(id);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_item, null);
            holder = new CouponViewHolder();
            holder.statusText = (TextView) convertView.findViewById(R.id.coupon_show);
            holder.priceText = (TextView) convertView.findViewById(R.id.coupon_price);
            holder.titleText = (TextView) convertView.findViewById(R.id.coupon_title);
            holder.numberText = (TextView) convertView.findViewById(R.id.coupon_number);
            holder.dateText = (TextView) convertView.findViewById(R.id.coupon_date);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.lin_layout_coupon);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        
        // With no list set, the freshly inflated or recycled row is returned without being bound.
        if( coupons != null) {

            final Voucher voucher = (Voucher) this.coupons.get(position);

            // getVoucherStatus must not be null, since equals is called on it directly; for
            // example, "0" and "1" both take this branch.
            if ( voucher.getVoucherStatus().equals("1") || voucher.getVoucherStatus().equals("0") ) {
              holder.statusText.setText("立即\n使用");
              Drawable drawable = context.getResources().getDrawable(R.drawable.img_go_normal);
              // setCompoundDrawables draws a drawable only within bounds that are already set, so
              // the arrow is sized here to its minimum width and height.
              drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              holder.statusText.setCompoundDrawables(null, null, drawable, null);
              // A recycled row drops the white-on-tip colours of another status.
              holder.statusText.setTextColor(holder.titleText.getTextColors());
              holder.statusText.setBackgroundResource(0);
            }
            else if (voucher.getVoucherStatus().equals("2")) {
                holder.statusText.setText(getResourceString(R.string.cmy_str_yesdoing));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.white));
                holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.cmy_font_tip));
                // Clearing the compound drawables removes the arrow that a recycled use-now row
                // may still carry.
                holder.statusText.setCompoundDrawables(null, null, null, null);
            }
            else {
                holder.statusText.setText(getResourceString(R.string.cmy_str_outtime));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.white));
                holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.cmy_font_tip));
                holder.statusText.setCompoundDrawables(null, null, null, null);
            }
            holder.titleText.setText(voucher.getVoucherName());
            holder.priceText.setText(voucher.getPrice());
            holder.numberText.setText(getResourceString(R.string.cmy_str_washcarone));
            // Joins the formatted start and end times around the literal 至 and appends 有效.
            holder.dateText.setText(DateUtil.formatDate(voucher.getInstime()) + "至"
                    + DateUtil.formatDate(voucher.getEndTime()) + "有效");
            
            // A new listener is attached on each binding, so a recycled row's tap opens the
            // voucher it now shows.
            holder.layout.setOnClickListener(new CouponClickListener(this, voucher));
        }


        return convertView;
    }

}
