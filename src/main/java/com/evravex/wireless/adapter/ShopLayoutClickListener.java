package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.service.CartLine;

final class ShopLayoutClickListener implements View.OnClickListener {
	final ProgramCartAdapter owner;
	final CartLine program;

	ShopLayoutClickListener(final ProgramCartAdapter adapter, final CartLine program) {
		super();
		this.owner = adapter;
		this.program = program;
	}

	@Override
	public void onClick(final View v) {
		// Same fields as the choose-shop click, plus the program's phone. The row shows that phone
		// in its date text.
		this.owner.cartListener.onChooseShop(this.program.getRecId(),
				this.program.getGoodsId(), this.program.getSupplierName(),
				this.program.getPayType(), this.program.getServiceDate());
	}
}
