/*
 * Shows each typeface by drawing its row text in that font, with a checked or plain background;
 * the list starts empty and position 0 counts as checked, as the field is never set here.
 */
package com.talsadex.videoeditor.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talsadex.videoeditor.R;

public class TypefaceAdapter extends BaseCheckPositionAdapter<Typeface, BaseViewHolder>  {

    public TypefaceAdapter() {
        super(R.layout.item_typeface);
    }

    @Override
    protected void convert(BaseViewHolder helper, Typeface item) {
        TextView tv_item = helper.getView(R.id.tv_item);
        tv_item.setTypeface(item);
        // Both branches set the background so a reused row drops a stale check.
        if (getItemPosition(item) == baseCheckPosition) {
            tv_item.setBackgroundResource(R.mipmap.ic_typeface_item_check);
        } else  {
            tv_item.setBackgroundResource(R.mipmap.ic_typeface_item);
        }
    }
}
