/*
 * Dismisses the dialog before running the supplied event, so the event always runs with the dialog
 * closed.
 */
package com.talsadex.videoeditor.activty

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal class ApplyStickerListener(private val event: () -> Unit) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        event()
    }
}
