/*
 * Binds OrderInfo cart entries into rows with a selection icon, a thumbnail, a title, a formatted
 * price, and either shop details or a choose-shop button. The image loader fetches the thumbnail
 * from ApiClient.mallUrl joined with the goods thumb value. Selection state lives in the checked
 * array, one flag per entry; setPrograms rebuilds it with every flag false, and
 * ProgramStatusClickListener flips one flag per tap. Taps on the icon, the choose-shop button and
 * the shop layout are routed through small listener classes to cartListener, which must be set
 * before any row is tapped.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.service.OrderInfo;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public final class ProgramCartAdapter extends BaseListAdapter {

    private List              programs;
    private Context           context;
    private LayoutInflater    inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions     imageOptions;

    /**
     * Indexed in parallel with programs. It stays null until setPrograms runs, and programs starts
     * empty, so getCount is zero until then.
     */
    boolean[]                 checked;

    public ProgramCartAdapter(Context context, ImageLoader imageLoader,
            DisplayImageOptions imageOptions) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.programs = new ArrayList();
        this.imageLoader = imageLoader;
        this.imageOptions = imageOptions;
    }

    /**
     * The list must be non-null. Every selection resets to false whenever a list is set, even one
     * holding the same entries.
     */
    public void setPrograms(List programs) {
        this.programs = programs;
        this.checked = new boolean[programs.size()];
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int index) {
        return programs.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProgramViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_program_cart, null);
            holder = new ProgramViewHolder();
            holder.statusImage = (ImageView) convertView
                    .findViewById(R.id.program_status);
            holder.logoImage = (ImageView) convertView
                    .findViewById(R.id.program_logo);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.program_title);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.program_price);
            holder.shopText = (TextView) convertView
                    .findViewById(R.id.program_shop);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.program_date);
            holder.shopLayout = (RelativeLayout) convertView
                    .findViewById(R.id.program_shop_layout);
            holder.chooseShopButton = (Button) convertView
                    .findViewById(R.id.program_shop_choose);
            convertView.setTag(holder);
        } else {
            holder = (ProgramViewHolder) convertView.getTag();
        }

        // Every element must be a OrderInfo, or this cast throws.
        final OrderInfo program = (OrderInfo) programs
                .get(position);
        // The image address is formed by plain string concatenation of mallUrl and the goods thumb
        // value.
        imageLoader.displayImage(ApiClient.mallUrl + program.getGoodsThumb(),
                holder.logoImage, imageOptions, null);
        holder.priceText.setText(TextFormatUtils.formatYuan(program
                .getPrice()));
        holder.titleText.setText(program.getTitle());
        // When the repair flag is non-zero, the fixed repair drawable is set after the loader call and
        // shows in the logo view instead.
        if (program.getRepairFlag() != 0) {
            holder.logoImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.img_repair_big));
        }
        holder.priceText.setText(TextFormatUtils.formatYuan(program
                .getPrice()));

        // Draws the icon from checked[position]. ProgramStatusClickListener flips that flag and
        // calls notifyDataSetChanged, and the redraw shows the other icon.
        holder.statusImage.setImageResource(checked[position] ? R.drawable.img_selected
                : R.drawable.img_noselected);
        // Listeners are rebuilt on each binding, so a recycled row acts on the position and entry
        // it now shows.
        holder.statusImage.setOnClickListener(new ProgramStatusClickListener(
                this, position, program));

        // A supplier name counts as a shop only when it is non-null, non-empty and not the literal
        // text "null". Any other supplier name shows the choose-shop button.
        boolean hasShop = false;
        if (program.getSupplierName() != null
                && !program.getSupplierName().equals("null")
                && !TextUtils.isEmpty(program.getSupplierName())) {
            hasShop = true;
        }
        if (hasShop) {
            holder.chooseShopButton.setVisibility(View.GONE);
            holder.shopLayout.setVisibility(View.VISIBLE);
            holder.shopText.setText(program.getSupplierName());
            // Shop name and service date are written only in this branch; the other branch hides
            // the layout, so stale text from a recycled row is never visible.
            holder.dateText.setText(program.getServiceDate());
        } else {
            holder.chooseShopButton.setVisibility(View.VISIBLE);
            holder.shopLayout.setVisibility(View.GONE);
        }

        // Both the button and the shop layout keep listeners even while hidden. The button reports
        // an empty service date, while the shop layout passes the entry's own date.
        holder.chooseShopButton.setOnClickListener(new ChooseShopClickListener(
                this, program));

        holder.shopLayout.setOnClickListener(new ShopLayoutClickListener(this,
                program));

        return convertView;
    }

    /**
     * The three listener classes read this field directly and call it without a null check, so it
     * must be set through setCartListener before rows can be tapped.
     */
    CartActionListener cartListener;

    public void setCartListener(CartActionListener cartListener) {
        this.cartListener = cartListener;
    }
}
