package com.evravex.wireless.adapter;

import com.evravex.wireless.service.OrderInfo;

/**
 * Row events raised by the ProgramCartAdapter click listeners, which call both methods without
 * null checks.
 */
public interface CartActionListener {
    void onProgramAction(OrderInfo program);
    
    void onOrderSubmit(int status,int shippingType,String address,int payType,String phone);
}
