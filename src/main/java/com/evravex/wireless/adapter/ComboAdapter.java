/*
 * Binds a list of ProductReview combos to rows that show a title, a price, up to three fitting
 * lines and a choose button. setItems swaps the list and refreshes the view. getView reuses
 * recycled rows through a ComboHolder tag and gives each choose button a new ComboClickListener
 * holding that row's item. A click reaches the listener field directly, so setListener must run
 * before any button is pressed.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.Store;
import com.evravex.wireless.service.ProductReview;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists combo packages built from ProductReview objects. Each entry of getFittings becomes one
 * Store line.
 */
public final class ComboAdapter extends BaseListAdapter {

	/**
	 * Used only to create the inflater.
	 */
	private Context context;

	/**
	 * Starts empty so getCount returns 0 before setItems. setItems stores the caller's list
	 * itself, so later changes to that list show only after the next refresh.
	 */
	private List items;

	private LayoutInflater inflater;

	/**
	 * Package-visible because ComboClickListener reads it on every click. A click throws if it is
	 * still null.
	 */
	ComboChooseListener listener;

	public ComboAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList();
	}

	/**
	 * The list must not be null and must hold only ProductReview objects, since getCount and
	 * getView use it without checks.
	 */
	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComboHolder vh = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_combo_maintain, null);

			vh = new ComboHolder();

			vh.title = (TextView) convertView.findViewById(R.id.combo_title);
			vh.price = (TextView) convertView.findViewById(R.id.combo_price);
			vh.oilItem = (TextView) convertView.findViewById(R.id.combo_jiyou);
			vh.filterItem = (TextView) convertView.findViewById(R.id.combo_jilv);
			vh.extraItem = (TextView) convertView.findViewById(R.id.combo_three);
			vh.chooseButton = (Button) convertView.findViewById(R.id.combo_choose);

			// Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(vh);
		} else {
			vh = (ComboHolder) convertView.getTag();
		}

		// Fails with a cast error if an entry is not a ProductReview.
		ProductReview data = (ProductReview) items.get(position);
		vh.title.setText(data.getComboTitle());
		// The price is prefixed with a yuan sign. For example, price 128.0 gives "¥ 128.0".
		vh.price.setText("¥ " + data.getPrice());

		// One to three fittings fill the text rows in order. Each line joins brand name, name and
		// model, then two spaces and the oil litres. Rows without a fitting are hidden, so an empty
		// list or one with more than three entries shows no rows. getFittings must not return null.
		List values = data.getFittings();
		// All three rows are hidden first so a recycled row never keeps another combo's fitting
		// lines.
		vh.oilItem.setVisibility(View.GONE);
		vh.filterItem.setVisibility(View.GONE);
		vh.extraItem.setVisibility(View.GONE);
		if (values.size() == 1) {
			vh.oilItem.setText(((Store) values.get(0)).getBrandName()
					+ ((Store) values.get(0)).getName()
					+ ((Store) values.get(0)).getModel() + "  "
					+ ((Store) values.get(0)).getOilLitre());
			vh.oilItem.setVisibility(View.VISIBLE);
		} else if (values.size() == 2) {
			vh.oilItem.setText(((Store) values.get(0)).getBrandName()
					+ ((Store) values.get(0)).getName()
					+ ((Store) values.get(0)).getModel() + "  "
					+ ((Store) values.get(0)).getOilLitre());
			vh.filterItem.setText(((Store) values.get(1)).getBrandName()
					+ ((Store) values.get(1)).getName()
					+ ((Store) values.get(1)).getModel() + "  "
					+ ((Store) values.get(1)).getOilLitre());
			vh.oilItem.setVisibility(View.VISIBLE);
			vh.filterItem.setVisibility(View.VISIBLE);
		} else if (values.size() == 3) {
			vh.oilItem.setText(((Store) values.get(0)).getBrandName()
					+ ((Store) values.get(0)).getName()
					+ ((Store) values.get(0)).getModel() + "  "
					+ ((Store) values.get(0)).getOilLitre());
			vh.filterItem.setText(((Store) values.get(1)).getBrandName()
					+ ((Store) values.get(1)).getName()
					+ ((Store) values.get(1)).getModel() + "  "
					+ ((Store) values.get(1)).getOilLitre());
			vh.extraItem.setText(((Store) values.get(2)).getBrandName()
					+ ((Store) values.get(2)).getName()
					+ ((Store) values.get(2)).getModel() + "  "
					+ ((Store) values.get(2)).getOilLitre());
			vh.oilItem.setVisibility(View.VISIBLE);
			vh.filterItem.setVisibility(View.VISIBLE);
			vh.extraItem.setVisibility(View.VISIBLE);
		}

		// A new listener is made on every bind so the button reports this row's item, not the item
		// of the row the view last showed.
		vh.chooseButton.setOnClickListener(new ComboClickListener(this, data));
		return convertView;
	}

	public final void setListener(ComboChooseListener listener) {
		this.listener = listener;
	}

}
