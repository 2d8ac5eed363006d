/*
 * Lists frame models as icons only, built from FrameModel.loadFrame unless a list is passed in; it
 * keeps no checked position, unlike the other adapters here.
 */
package com.talsadex.videoeditor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.entity.FrameModel;

import java.util.List;

public class FrameAdapter extends BaseQuickAdapter<FrameModel, BaseViewHolder> {

    public FrameAdapter() {
        this(FrameModel.loadFrame());
    }

    public FrameAdapter(List<FrameModel> list) {
        super(R.layout.item_frame, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FrameModel item) {
        helper.setImageResource(R.id.iv_item, item.getIcon());
    }
}
