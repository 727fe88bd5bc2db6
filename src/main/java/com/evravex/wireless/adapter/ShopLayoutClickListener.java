/*
 * Forwards a tap on a row's shop layout to cartListener.onChooseShop with the order's record id,
 * goods id, supplier name, pay type and its own service date.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.service.OrderInfo;

final class ShopLayoutClickListener implements View.OnClickListener {
	final ProgramCartAdapter owner;
	final OrderInfo program;

	ShopLayoutClickListener(final ProgramCartAdapter adapter, final OrderInfo program) {
		super();
		this.owner = adapter;
		this.program = program;
	}

	@Override
	public void onClick(final View v) {
		this.owner.cartListener.onChooseShop(this.program.getRecId(),
				this.program.getGoodsId(), this.program.getSupplierName(),
				this.program.getPayType(), this.program.getServiceDate());
	}
}
