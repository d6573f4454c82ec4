// Replaces what the gone Kotlin Android Extensions compiler plugin generated for
// layout/activity_privacy.xml: the views the screens use, looked up by id.
package kotlinx.android.synthetic.main.activity_privacy

import android.app.Activity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.view.CustomWebView

/**
 * Each read looks the view up anew, with no cache, and throws when the id is absent from the
 * layout.
 */
val Activity.topBar: QMUITopBarLayout
    get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!

val Activity.webView: CustomWebView
    get() = findViewById<CustomWebView>(R.id.webView)!!
