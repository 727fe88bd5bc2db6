/*
 * Lists the red packets that the pay screen passed in and returns the one the user taps. The rows,
 * and a parallel vector of Booleans, are built once in onCreate and shared with HbItemAdapter.
 * choose rewrites the vector so that only the tapped row is true, then sets the result and
 * finishes.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.HbItemAdapter;
import com.evravex.wireless.model.BonusItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 选择红包: picks one of the red packets passed in key_userinfo_to_hongbao, or none (row 0). The
 * choice goes back under key_userinfo_to_hongbao_info.
 */
public class CMYHongbaoActivity extends CMYActivity {

	/** Row 0 is "no red packet"; the passed packets follow. */
	List items = null;
	/** One Boolean per row; the row of the current packet is true. */
	Vector selected = null;
	HbItemAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_hongbao);
		initTopBar();
		titleView.setText(R.string.cmy_str_selecthb);

		Object[] bonuses = (Object[]) getIntent().getSerializableExtra(
				"key_userinfo_to_hongbao");
		BonusItem current = (BonusItem) getIntent().getSerializableExtra(
				"key_object_hongbao");

		items = new ArrayList();
		items.add(new BonusItem("", getResString(R.string.cmy_str_hb_not_use), 0.0));
		// The passed array is copied in after row 0, so list index i+1 holds bonuses[i].
		for (int i = 0; i < bonuses.length; i++) {
			items.add(bonuses[i]);
		}
		selected = new Vector();
		for (int i = 0; i < items.size(); i++) {
			BonusItem item = (BonusItem) items.get(i);
			// With no current packet only row 0 is marked; otherwise each row whose bonus id
			// equals the current packet's id is marked.
			selected.add(current == null ? i == 0 : item.getBonusId().equals(
					current.getBonusId()));
		}

		ListView listView = (ListView) findViewById(R.id.hongbao_list);
		adapter = new HbItemAdapter(this, items, selected);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HongbaoItemClickListener(this));
	}

	/**
	 * Returns the chosen packet to the pay screen and closes.
	 */
	final void choose(int position) {
		for (int i = 0; i < selected.size(); i++) {
			// Every row is rewritten, so only the tapped position stays true.
			selected.set(i, i == position);
		}
		adapter.setSelected(selected);
		Intent data = new Intent();
		data.putExtra("key_userinfo_to_hongbao_info", (BonusItem) items.get(position));
		// RESULT_OK always carries the chosen BonusItem, row 0 included, so the caller gets an
		// item back even for "no packet".
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public final void onResponse(JsonObject json) {
	}
}
