/*
 * Forwards a choose-shop button tap to the adapter's cartListener, passing the order's record id,
 * goods id, supplier name and pay type with an empty service date. cartListener must be set before
 * a tap, since it is called without a null check.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.service.OrderInfo;

final class ChooseShopClickListener implements View.OnClickListener {
	final ProgramCartAdapter owner;
	final OrderInfo program;

	ChooseShopClickListener(final ProgramCartAdapter adapter, final OrderInfo program) {
		super();
		this.owner = adapter;
		this.program = program;
	}

	@Override
	public void onClick(final View v) {
		this.owner.cartListener.onChooseShop(this.program.getRecId(),
				this.program.getGoodsId(), this.program.getSupplierName(),
				this.program.getPayType(), "");
	}
}
