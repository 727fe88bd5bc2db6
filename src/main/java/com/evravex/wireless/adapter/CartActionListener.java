/*
 * Callbacks a cart list raises when a row is toggled or a shop is chosen.
 */
package com.evravex.wireless.adapter;

import com.evravex.wireless.service.OrderInfo;

public interface CartActionListener {
    void onProgramAction(OrderInfo program);
    
    void onChooseShop(int recId,int goodsId,String supplierName,int payType,String serviceDate);
}
