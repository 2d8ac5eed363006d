/*
 * Lists the camera filter types from Constants.FILTER_TYPES except the first, each row showing the
 * thumbnail and name FilterTypeHelper gives it and a mark on the checked row.
 */
package com.talsadex.videoeditor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talsadex.videoeditor.R;
import com.zero.magicshow.common.utils.Constants;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.Arrays;

public class CameraFilterAdapter extends BaseCheckPositionAdapter<MagicFilterType, BaseViewHolder> {

    public CameraFilterAdapter() {
        // -1 leaves no row checked at start.
        this(-1);
    }

    public CameraFilterAdapter(int checkPosition) {
        // subList skips index 0, so adapter position n shows FILTER_TYPES[n + 1]; position 0 shows
        // the second entry.
        super(R.layout.item_camera_filter, Arrays.asList(Constants.FILTER_TYPES).subList(1, Constants.FILTER_TYPES.length));
        baseCheckPosition = checkPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicFilterType item) {
        helper.setImageResource(R.id.iv_item1, FilterTypeHelper.FilterType2Thumb(item));
        helper.setText(R.id.tv_item, FilterTypeHelper.FilterType2Name(item));
        helper.setVisible(R.id.iv_item2, baseCheckPosition == getItemPosition(item));
    }
}
