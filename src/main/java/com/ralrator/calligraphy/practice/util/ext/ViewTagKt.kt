package com.ralrator.calligraphy.practice.util.ext

import android.view.View

/**
 * Keyed tag slot, kept apart from the view's plain tag. Reads give 0 when nothing or a non-Long is
 * stored.
 */
private const val TAG_ID_PRESSED_TIME = 1766613352
//在 View 的 tag 中读写一个 Long 值
var<T: View> T.longTag: Long
    get() = getTag(TAG_ID_PRESSED_TIME) as? Long ?: 0L
    set(time) = setTag(TAG_ID_PRESSED_TIME, time)
