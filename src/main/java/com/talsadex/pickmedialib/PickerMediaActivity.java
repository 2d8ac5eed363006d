/*
 * Lists the device's images, videos or audio newest first and lets the user pick one or several,
 * then finishes with RESULT_OK and the picked MediaModel list. onCreate reads the
 * PickerMediaParameter, queries the media store, preselects matching paths and wires a
 * RecyclerView adapter. onPick edits the shared picked list, updateConfirm reflects its size on
 * the button, and finishPicked returns it. With a max of 1 or less, a tap returns at once and no
 * checkboxes or confirm button show.
 */
package com.talsadex.pickmedialib;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * function: 从媒体库选择图片、视频或音频，确定后返回 RESULT_OK 和选中的列表
 */
public class PickerMediaActivity extends AppCompatActivity {

    private PickerMediaParameter parameter;
    private final ArrayList<MediaModel> picked = new ArrayList<>();
    private BaseQuickAdapter<MediaModel, BaseViewHolder> adapter;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity);
        parameter = getIntent().getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
        // A launch without parameters falls back to the defaults of a new PickerMediaParameter.
        if (parameter == null) {
            parameter = new PickerMediaParameter();
        }
        ArrayList<MediaModel> list = queryMedia(parameter.getType());
        ArrayList<MediaModel> preset = getIntent().getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA);
        if (preset != null) {
            // Preselects the queried objects, not the passed-in ones, because MediaModel has no
            // equals override and the later contains and remove calls compare by identity; picks
            // follow the list order (newest first) and stop at max.
            for (MediaModel model : list) {
                for (MediaModel p : preset) {
                    if (model.getPath().equals(p.getPath()) && picked.size() < parameter.getMax()) {
                        picked.add(model);
                    }
                }
            }
        }

        ((TextView) findViewById(R.id.picker_title)).setText(getResources().getStringArray(R.array.picker_titles)[parameter.getType() - 1]);
        findViewById(R.id.picker_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        confirm = findViewById(R.id.picker_confirm);
        // 只选一个时点击即返回，不需要确定按钮
        confirm.setVisibility(parameter.getMax() > 1 ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(v -> finishPicked());
        // Runs before any tap so the button already shows the preselected count, e.g. 确定(1/2).
        updateConfirm();

        adapter = new BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.picker_item, list) {
            @Override
            protected void convert(BaseViewHolder holder, MediaModel item) {
                // Example: 65000 ms gives 65 s and shows 01:05; minutes are not wrapped, so 3600 s
                // shows 60:00.
                long seconds = item.getDuration() / 1000;
                holder.setText(R.id.picker_name, item.getName())
                        .setText(R.id.picker_duration, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60))
                        .setGone(R.id.picker_duration, item.getDuration() <= 0)
                        .setGone(R.id.picker_check, parameter.getMax() <= 1);
                CheckBox check = holder.getView(R.id.picker_check);
                check.setChecked(picked.contains(item));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> onPick(position));
        RecyclerView recyclerView = findViewById(R.id.picker_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 按类型查询媒体库，最新的在前
     */
    private ArrayList<MediaModel> queryMedia(int type) {
        // Video and audio get their own store; any other type falls back to images.
        Uri uri = type == PickerMediaParameter.TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : type == PickerMediaParameter.TYPE_AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        boolean timed = type != PickerMediaParameter.TYPE_PICTURE;
        // Column order fixes the indexes read below: 0 is the path, 1 the name, and 2 the
        // duration, which exists only for timed kinds.
        String[] projection = timed
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        ArrayList<MediaModel> list = new ArrayList<>();
        // Sorted by date added, newest first; the resource block closes the cursor, and a null
        // cursor yields an empty list.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(new MediaModel(cursor.getString(0), cursor.getString(1), timed ? cursor.getLong(2) : 0));
            }
        }
        return list;
    }

    private void onPick(int position) {
        MediaModel item = adapter.getItem(position);
        // Single mode replaces any preselection with the tapped item and returns at once.
        if (parameter.getMax() <= 1) {
            picked.clear();
            picked.add(item);
            finishPicked();
            return;
        }
        // Toggles the tapped item; when max items are already picked, a new one is refused with a
        // toast and nothing is redrawn.
        if (picked.contains(item)) {
            picked.remove(item);
        } else if (picked.size() < parameter.getMax()) {
            picked.add(item);
        } else {
            Toast.makeText(this, getString(R.string.picker_max, parameter.getMax()), Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.notifyItemChanged(position);
        updateConfirm();
    }

    private void updateConfirm() {
        // A min of 0 still needs one pick: with a min of 0 or 1, the button enables at 1 picked.
        confirm.setEnabled(picked.size() >= Math.max(1, parameter.getMin()));
        // The text carries the picked count and the max, e.g. 确定(2/2).
        confirm.setText(getString(R.string.picker_confirm, picked.size(), parameter.getMax()));
    }

    private void finishPicked() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA, picked);
        setResult(PickerMediaParameter.RESULT_OK, data);
        finish();
    }
}
