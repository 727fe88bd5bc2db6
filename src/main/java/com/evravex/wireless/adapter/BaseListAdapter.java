package com.evravex.wireless.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters; each keeps its own items and setItems.
 */
public abstract class BaseListAdapter extends BaseAdapter {
}
