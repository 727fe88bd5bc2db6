package com.evravex.wireless.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.ProductReview;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @说明 项目适配器
 * 
 */
public final class ProgramAdapter extends BaseListAdapter {

	Context context;

	List items;

	private LayoutInflater inflater;

	/**
	 * One flag per item, true when the item is chosen. Only setItems with selectAll true creates
	 * this array, sized to that list.
	 */
	boolean[] selected;
	
	ProgramSelectListener listener;

	public ProgramAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList();
	}

	/**
	 * With selectAll true, every item starts selected. With false, the previous array is kept, so
	 * its length can differ from the new list.
	 */
	public final void setItems(List items, boolean selectAll) {
		this.items = items;
		if(selectAll){
			selected = new boolean[items.size()];
			for (int i = 0; i < selected.length; i++) {
				selected[i] = true;
			}
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramHolder vh = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_program, null);

			vh = new ProgramHolder();

			vh.leftIcon = (ImageView) convertView.findViewById(R.id.program_left);
			vh.arrow = (ImageView) convertView.findViewById(R.id.program_arrow);
			vh.status = (ImageView) convertView.findViewById(R.id.program_status);
			vh.title = (TextView) convertView.findViewById(R.id.program_title);
			vh.price = (TextView) convertView.findViewById(R.id.program_price);
			vh.count = (TextView) convertView.findViewById(R.id.program_num);

			convertView.setTag(vh);
		} else {
			vh = (ProgramHolder) convertView.getTag();
		}

		final ProductReview data = (ProductReview) items.get(position);
		String regularMaintenance = data.getRegularMaintenance();
		String hitchMaintenance = data.getPid();
		
		// If either flag equals "1", the title is replaced with the fixed minor service
		// title.
		if ((!TextUtils.isEmpty(regularMaintenance) && regularMaintenance.equals("1"))
				|| (!TextUtils.isEmpty(hitchMaintenance) && hitchMaintenance.equals("1"))) {
			vh.title.setText("小保养（机油+机油滤清器）");
		} else {
			vh.title.setText(data.getTitle());
		}
		double price = data.getPrice();
		// A zero price shows placeholder text: "sp" items show that there is no quote yet, and
		// other items ask the user to choose. getType must not be null.
		if (price == 0) {
			if(data.getType().equals("sp")){
				vh.price.setText("暂无报价");
			}else {
				vh.price.setText("请选择项目");
			}
		} else {
			vh.price.setText(TextFormatUtils.formatYuan(price));
		}
		// The arrow is hidden only for "sp" items with a zero price.
		if(data.getType().equals("sp") && price == 0){
			vh.arrow.setVisibility(View.INVISIBLE);
		}else {
			vh.arrow.setVisibility(View.VISIBLE);
		}
		String count = data.getGoodsIds();
		// Cleared first, so a row with one entry or none shows no count from a recycled row.
		vh.count.setText("");
		if(!TextUtils.isEmpty(count)){
			// Image holds comma-separated entries. The count is set only when there is more than
			// one entry; for example, "a,b,c" shows 3.
			String[] num = count.split(",");
			if(num.length > 1){
				vh.count.setText(String.valueOf(num.length));
			}
		}
		// "sp" items get the orange left icon, and other items none.
		if (data.getType().equals("sp")) {
			vh.leftIcon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.img_program_left_orange));
		} else {
			vh.leftIcon.setImageDrawable(null);
		}

		// The status icon shows this row's flag, so it matches the total and a recycled row does
		// not keep another row's icon.
		if (selected[position]) {
			vh.status.setImageDrawable(context.getResources().getDrawable(R.drawable.img_selected));
		} else {
			vh.status.setImageDrawable(context.getResources().getDrawable(R.drawable.img_noselected));
		}
		// The listener captures the position and holder, so a toggle updates this row's status
		// image.
		vh.status.setOnClickListener(new ProgramClickListener(this,  position, vh));
		return convertView;
	}

	/**
	 * Returns the live array, not a copy. It is null until setItems has run with selectAll true.
	 */
	public final boolean[] getSelected() {
		return selected;
	}
	
	public final void setListener(ProgramSelectListener listener) {
		this.listener = listener;
	}
}
