/*
 * Shows each color int as a swatch, with a second view visible only on the checked row; row 1
 * starts checked.
 */
package com.talsadex.videoeditor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talsadex.videoeditor.R;

import java.util.List;

public class ColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public ColorAdapter(List<Integer> list) {
        super(R.layout.item_color, list);
        baseCheckPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setBackgroundColor(R.id.v_item1, item);
        helper.setVisible(R.id.v_item2, getItemPosition(item) == baseCheckPosition);
    }
}
