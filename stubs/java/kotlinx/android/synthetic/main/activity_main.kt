// Replaces what the gone Kotlin Android Extensions compiler plugin generated for
// layout/activity_main.xml: the views the screens use, looked up by id.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.ralrator.calligraphy.practice.R

/**
 * Unlike the plugin's cached lookup, each read runs findViewById again, and a missing view throws
 * at once.
 */
val Activity.pager: QMUIViewPager
    get() = findViewById<QMUIViewPager>(R.id.pager)!!

val Activity.tabs: QMUITabSegment
    get() = findViewById<QMUITabSegment>(R.id.tabs)!!
