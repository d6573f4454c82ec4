/*
 * Shared, stateless dialog action that only dismisses the dialog it was clicked in, and one
 * instance serves every caller.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissListener implements QMUIDialogAction.ActionListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(QMUIDialog it, int index) {
        it.dismiss();
    }
}
