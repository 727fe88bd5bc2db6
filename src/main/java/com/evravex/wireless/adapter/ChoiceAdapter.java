package com.evravex.wireless.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.CartItem;

import java.util.List;

/**
 * Lists CartItem names in single (mode 1) or multi selection. Until the first tap, each row's
 * state follows its option's checked flag.
 */
public final class ChoiceAdapter extends BaseAdapter {
	/**
	 * One flag per item, sized in setItems. Before the first tap, getView fills it from the
	 * checked flags.
	 */
	boolean[]                  checkedStates;
	private List               items;
	int						   selectionMode; // 1 single selection, otherwise multi selection
	private LayoutInflater     inflater;
	/**
	 * The single-mode choice: the preselected row until a tap, then the tapped row; -1 (no choice)
	 * until either.
	 */
	int				selectedPosition = -1;
	/**
	 * ChoiceClickListener sets this on a tap, and setItems does not clear it. Once set, getView
	 * stops applying the options' checked flags.
	 */
	boolean             hasInteracted;

	Context             context;

	public ChoiceAdapter(final Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
    public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
    public Object getItem(final int position) {
		return this.items == null ? null : (CartItem) this.items.get(position);
	}

	@Override
    public long getItemId(final int position) {
		return position;
	}

	@Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
		View v = convertView;
		final ChoiceViewHolder holder;
		if (v == null) {
			v = this.inflater.inflate(R.layout.item_multi_choice, null);
			holder = new ChoiceViewHolder();
			holder.image = (ImageView) v.findViewById(R.id.choice_img);
			holder.titleText = (TextView) v.findViewById(R.id.choice_title);
			holder.layout = (LinearLayout) v.findViewById(R.id.choice_layout);  // 当前布局的id为choice_layout
			v.setTag(holder);
		} else {
			holder = (ChoiceViewHolder) v.getTag();
		}

		final CartItem option = (CartItem) this.items.get(position);
		holder.titleText.setText(option.getName());
		holder.layout.setOnClickListener(new ChoiceClickListener(this, position, holder));
		// After a tap, single mode draws only selectedPosition as selected and every other row
		// unselected, and multi mode draws each row from its flag in checkedStates.
		if (this.hasInteracted) { // 用户操作过后按选中状态设置
		    for(int index=0; index<checkedStates.length; index++){
		        Resources res = context.getResources();
		        Bitmap bmp;
               if (this.selectionMode == 1 ? position != this.selectedPosition : !this.checkedStates[position]) { // 非当前选中
                   holder.layout.setBackgroundResource(R.drawable.img_select_no);
                   bmp = BitmapFactory.decodeResource(res, R.drawable.img_noselected); 
                   holder.titleText.setTextColor(this.context.getResources().
                           getColor(R.color.cmy_font_light));
               }
               else {  //当前选中的则改变状态
                   bmp = BitmapFactory.decodeResource(res, R.drawable.img_selected);
                   holder.layout.setBackgroundResource(R.drawable.img_select_yes);
                   holder.titleText.setTextColor(this.context.getResources().
                           getColor(R.color.cmy_font_orange));
               }
               
               holder.image.setImageBitmap(bmp);

		    }
		}
		// A checked flag of exactly 1 means preselected, and any other value means unselected. The
		// result is also recorded in checkedStates.
		if(!this.hasInteracted) { // 用户未操作过时按数据项的默认状态设置
	        Resources res = context.getResources();
            Bitmap bmp = null;
		    if (option.getChecked() == 1) {
                this.checkedStates[position] = true;
                this.selectedPosition = position;
                holder.layout.setBackgroundResource(R.drawable.img_select_yes);
                holder.titleText.setTextColor(this.context.getResources().
    		            getColor(R.color.cmy_font_orange));
                bmp = BitmapFactory.decodeResource(res, R.drawable.img_selected);
            }
            else {
                this.checkedStates[position] = false;
                holder.layout.setBackgroundResource(R.drawable.img_select_no);
                holder.titleText.setTextColor(this.context.getResources().
    		            getColor(R.color.cmy_font_light));
                bmp = BitmapFactory.decodeResource(res, R.drawable.img_noselected);
            }
            
            holder.image.setImageBitmap(bmp);
		    
		}
		return v;
	}

	/**
	 * A mode of 1 gives single selection and any other value gives multi selection. items must not
	 * be null, and all checked flags are reset.
	 */
	public void setItems(final List items, int mode) {
		this.items = items;
		this.selectionMode = mode;
		this.checkedStates = new boolean[items.size()];
		this.notifyDataSetChanged();
	}

	public boolean[] getCheckedStates() {
		return this.checkedStates;
	}

	public List getItems() {
		return this.items;
	}
	
	/**
	 * Single-mode taps update only this value; they do not change checkedStates.
	 */
	public int getSelectedPosition(){
	   return selectedPosition; 
	}
}
