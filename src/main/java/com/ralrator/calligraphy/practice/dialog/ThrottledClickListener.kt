/*
 * Click listener that forwards a click as event(1) but drops repeat clicks on target that come
 * within intervalMillis. Clicks on a Checkable target always pass.
 */
package com.ralrator.calligraphy.practice.dialog

import android.view.View
import android.widget.Checkable
import com.ralrator.calligraphy.practice.util.ext.longTag

open class ThrottledClickListener(
    private val target: View,
    private val intervalMillis: Long = 200,
    private val event: (type: Int) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        val last = target.longTag
        // The timestamp is kept on target, not on the clicked view. With 200 ms and a stamp of
        // 1000, a click at 1150 is dropped and one at 1250 fires.
        if (now - last > intervalMillis) {
            target.longTag = now
            event(1)
        } else if (target is Checkable) {
            target.longTag = now
            event(1)
        }
    }
}
