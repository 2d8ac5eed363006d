/*
 * Lists the filters from FilterModel.loadFilter with icon and title; row 0 starts checked.
 */
package com.talsadex.videoeditor.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.entity.FilterModel;

public class FilterAdapter extends BaseCheckPositionAdapter<FilterModel, BaseViewHolder> {

    private final int mCheckColor;

    public FilterAdapter(int checkColor) {
        super(R.layout.item_filter, FilterModel.loadFilter());
        baseCheckPosition = 0;
        mCheckColor = checkColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {
        helper.setImageResource(R.id.qiv2_item, item.getIcon());
        TextView tv_item = helper.getView(R.id.tv_item);
        tv_item.setText(item.getTitle());
        // Both branches set a color because row views are reused, so a row that was checked must
        // be reset to white.
        if (baseCheckPosition == getItemPosition(item)) {
            tv_item.setTextColor(mCheckColor);
        } else {
            tv_item.setTextColor(Color.WHITE);
        }
    }
}
