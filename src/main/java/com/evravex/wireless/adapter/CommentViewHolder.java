/*
 * Keeps the user, content, supplier and date text views of one comment row.
 */
package com.evravex.wireless.adapter;

import android.widget.TextView;

public final class CommentViewHolder {

    public TextView    userText;

    public TextView    contentText;

    public TextView    shopText;

    public TextView    dateText;

}
