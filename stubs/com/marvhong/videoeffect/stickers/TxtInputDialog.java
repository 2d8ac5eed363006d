// Stand-in for the library com.marvhong.videoeffect: a dialog asking for a line of text; its sure
// button hands the dialog to the ClickListener.
package com.marvhong.videoeffect.stickers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.talsadex.videoeditor.R;

public class TxtInputDialog extends Dialog {

    public abstract static class ClickListener {
        public abstract void onSureClick(TxtInputDialog dialog);
    }

    private ClickListener clickListener;

    public TxtInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_txt_input);
        findViewById(R.id.btn_txt_sure).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onSureClick(this);
            }
        });
    }

    public TxtInputDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public String getContent() {
        EditText editText = findViewById(R.id.et_txt_input);
        return editText == null ? null : editText.getText().toString();
    }
}
