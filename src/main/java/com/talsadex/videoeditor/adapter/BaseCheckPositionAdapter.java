/*
 * Keeps one checked position for a BaseQuickAdapter list, which subclasses compare in convert to
 * draw the selected row. Moving the check refreshes both the old and the new row, and the checked
 * item can be read or replaced through that position.
 */
package com.talsadex.videoeditor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    protected int baseCheckPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public boolean updateCheckPosition(int position) {
        if (baseCheckPosition == position) {
            return false;
        }

        // Only the upper bound is checked, so a negative position such as -1 is accepted;
        // getBaseCheckData then returns null and updateCheckData does nothing.
        if (position > getItemCount() - 1) {
            return false;
        }
        int start = baseCheckPosition;
        baseCheckPosition = position;
        notifyItemChanged(start);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    public void updateCheckData(T data) {
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, data);
        }
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    public T getBaseCheckData() {
        if (baseCheckPosition >= 0 && baseCheckPosition < getItemCount())
            return getItem(baseCheckPosition);
        else return null;
    }
}
