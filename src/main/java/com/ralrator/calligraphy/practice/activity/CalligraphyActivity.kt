/*
 * Runs a practice-sheet editor. Text typed into et_content is drawn either as a grid of character
 * cells through CalligraphyAdapter or, when mode is 3, as plain text in tv_calligraphy. Side
 * panels change the font, colors, text size and lattice settings. init reads mode from the intent,
 * wires the buttons and then runs the setup methods; setupContentLayout posts the sizing work,
 * creates the adapter and loads any poem passed in. The text, font and text-color handlers branch
 * on mode. Saving captures rl_content as a bitmap on a worker thread once the ad closes, then
 * finishes the activity.
 */
package com.ralrator.calligraphy.practice.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.doris.media.picker.utils.permission.PermissionUtils
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.ralrator.calligraphy.practice.R
import com.ralrator.calligraphy.practice.ad.AdActivity
import com.ralrator.calligraphy.practice.adapter.CalligraphyAdapter
import com.ralrator.calligraphy.practice.adapter.CalligraphyColorAdapter
import com.ralrator.calligraphy.practice.adapter.CalligraphyFontAdapter
import com.ralrator.calligraphy.practice.entity.AncientPoetryModel
import com.ralrator.calligraphy.practice.util.IconLists
import com.ralrator.calligraphy.practice.util.ImageUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

import java.util.regex.Pattern

import org.jetbrains.anko.startActivity

class CalligraphyActivity : AdActivity() {

    /**
     * Horizontal inset in pixels on each side of rl_content. It is subtracted twice from the
     * content width to get the adapter's item size. It is set in setupListeners (10 dp in mode 3,
     * 20 dp otherwise) before setupContentLayout reads it.
     */
    private var textMargin = 0

    /**
     * Defaults to 1 and is replaced by the "flag" intent extra in init. That happens before any
     * setup method reads it, so the mode checks in setupListeners see the final value.
     */
    private var mode = 1

    /**
     * Created only inside the block posted by setupContentLayout. Every handler here that touches
     * it depends on that block having already run.
     */
    private lateinit var calligraphyAdapter: CalligraphyAdapter

    override fun getLayoutId() = R.layout.activity_calligraphy

    override fun isLightStatusBar() = false

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // Shows exactly one of the three panels. Tabs 2 and 3 also hide the keyboard, since the
        // editor lives on tab 1.
        findViewById<RadioGroup>(R.id.rg_calligraphy).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_tab1 -> {
                    findViewById<FrameLayout>(R.id.fl_tab1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_tab2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_tab3).visibility = View.GONE
                }
                R.id.rb_tab2 -> {
                    findViewById<FrameLayout>(R.id.fl_tab1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_tab2).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_tab3).visibility = View.GONE
                    QMUIKeyboardHelper.hideKeyboard(findViewById(R.id.et_content))
                }
                R.id.rb_tab3 -> {
                    findViewById<FrameLayout>(R.id.fl_tab1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_tab2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_tab3).visibility = View.VISIBLE
                    QMUIKeyboardHelper.hideKeyboard(findViewById(R.id.et_content))
                }
            }
        }
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The hint is visible only while the field is empty.
                findViewById<TextView>(R.id.tv_content_hint).visibility =
                    if (findViewById<EditText>(R.id.et_content).length() > 0) View.GONE else View.VISIBLE
                // In mode 3 the text goes straight to tv_calligraphy with that character range
                // stripped out. Other modes feed the grid one Char per cell.
                if (mode == 3) {
                    // 去除汉字
                    findViewById<TextView>(R.id.tv_calligraphy).text = Pattern.compile("[一-龥]").matcher(
                        findViewById<EditText>(R.id.et_content).text.toString()
                    ).replaceAll("")
                } else {
                    // Newlines are removed first, so a line break never takes up a cell. For
                    // example, "ab\ncd" becomes the cells a, b, c, d.
                    calligraphyAdapter.setCharacters(
                        findViewById<EditText>(R.id.et_content).text.toString()
                            .replace("\n", "").toList()
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // While a finger is down, the scroll view is told not to intercept, so drags scroll inside
        // the EditText instead of the page. Returning false lets the EditText still handle the
        // touch itself.
        findViewById<EditText>(R.id.et_content).setOnTouchListener { _, event ->
            findViewById<NestedScrollView>(R.id.nsv_calligraphy).also {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        it.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_UP -> {
                        it.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            return@setOnTouchListener false
        }
        findViewById<RangeSeekBar>(R.id.rab_size).setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {}

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}

            // The size is applied only when a thumb is released, not on every onRangeChanged tick.
            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                // isLeft picks the left thumb's value, otherwise the right thumb's.
                val value: Float = if (isLeft) {
                    findViewById<RangeSeekBar>(R.id.rab_size).leftSeekBar.progress
                } else {
                    findViewById<RangeSeekBar>(R.id.rab_size).rightSeekBar.progress
                }
                calligraphyAdapter.setTextSize(value)
            }
        })
        // Mode 3 uses a narrower 10 dp margin and hides the size, lattice style and lattice width
        // rows. The lattice listeners below are registered only in the other modes.
        if (mode == 3) {
            textMargin = QMUIDisplayHelper.dp2px(this, 10)
            findViewById<LinearLayout>(R.id.ll_text_size).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_lattice_style).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_lattice_width).visibility = View.GONE
        } else {
            textMargin = QMUIDisplayHelper.dp2px(this, 20)
            // Maps the three width options to margins of 20, 15 and 10 dp. A smaller margin gives
            // larger cells. For example, at density 3 with rl_content 948 px wide, the 15 dp
            // option gives 948 - 2*45 = 858.
            findViewById<RadioGroup>(R.id.rg_lattice_width).setOnCheckedChangeListener { _, checkedId ->
                val margin = when (checkedId) {
                    R.id.rb_lattice_width_1 -> QMUIDisplayHelper.dp2px(this, 20)
                    R.id.rb_lattice_width_2 -> QMUIDisplayHelper.dp2px(this, 15)
                    R.id.rb_lattice_width_3 -> QMUIDisplayHelper.dp2px(this, 10)
                    else -> QMUIDisplayHelper.dp2px(this, 20)
                }
                // Re-selecting the current width returns early, so the adapter is not resized for
                // nothing.
                if (textMargin == margin) return@setOnCheckedChangeListener
                textMargin = margin
                calligraphyAdapter.setItemSize(
                    findViewById<RelativeLayout>(R.id.rl_content).width - (textMargin * 2),
                    true
                )
            }
            // One handler serves all four lattice buttons. It compares the clicked view with each
            // button and passes stroke type 1 to 4; an unknown view falls back to 1.
            val ibLatticeOnClick = fun(view: View?) {
                when (view) {
                    findViewById<QMUIAlphaImageButton>(R.id.ib_calligraphy_lattice1) -> calligraphyAdapter.setStrokeType(1)
                    findViewById<QMUIAlphaImageButton>(R.id.ib_calligraphy_lattice2) -> calligraphyAdapter.setStrokeType(2)
                    findViewById<QMUIAlphaImageButton>(R.id.ib_calligraphy_lattice3) -> calligraphyAdapter.setStrokeType(3)
                    findViewById<QMUIAlphaImageButton>(R.id.ib_calligraphy_lattice4) -> calligraphyAdapter.setStrokeType(4)
                    else -> calligraphyAdapter.setStrokeType(1)
                }
                // Rebinds every cell so the new stroke type shows at once.
                calligraphyAdapter.notifyDataSetChanged()
            }
            findViewById<QMUIAlphaImageButton>(R.id.ib_calligraphy_lattice1).setOnClickListener(
                ibLatticeOnClick
            )
            findViewById<QMUIAlphaImageButton>(R.id.ib_calligraphy_lattice2).setOnClickListener(
                ibLatticeOnClick
            )
            findViewById<QMUIAlphaImageButton>(R.id.ib_calligraphy_lattice3).setOnClickListener(
                ibLatticeOnClick
            )
            findViewById<QMUIAlphaImageButton>(R.id.ib_calligraphy_lattice4).setOnClickListener(
                ibLatticeOnClick
            )
        }
    }

    private fun setupFontList() {
        val listFont = ArrayList<String>()
        // This entry comes before the asset fonts, so each asset font's position is one more than
        // its index in the fonts folder.
        listFont.add("")
        val assetsList = context.assets.list("fonts")
        for (name in assetsList!!) {
            listFont.add("fonts/$name")
        }
        val fontAdapter = CalligraphyFontAdapter(listFont)
        fontAdapter.setOnItemClickListener { _, _, position ->
            fontAdapter.setSelectedPosition(position)
            val font = fontAdapter.getItem(position)
            val typeface: Typeface =
                fontAdapter.getTypeface(font) ?: Typeface.createFromAsset(assets, font)
            if (mode == 3) {
                findViewById<TextView>(R.id.tv_calligraphy).typeface = typeface
                // Font metrics change with the typeface, so the line height is recomputed to keep
                // lines in step with the cell size.
                updateLineSpacing()
            } else {
                calligraphyAdapter.setTypeface(typeface)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_font).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_font).adapter = fontAdapter
        (findViewById<RecyclerView>(R.id.recycler_font).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
    }

    private fun setupColorLists() {
        // Text-color choices apply to tv_calligraphy in mode 3 and to the grid otherwise.
        val colorAdapter = CalligraphyColorAdapter(IconLists.createColorList(Color.BLACK))
        colorAdapter.setOnItemClickListener { _, _, position ->
            colorAdapter.setSelectedPosition(position)
            if (mode == 3) {
                findViewById<TextView>(R.id.tv_calligraphy).setTextColor(colorAdapter.getItem(
                    position
                )
                )
            } else {
                calligraphyAdapter.setTextColor(colorAdapter.getItem(position))
            }
        }
        findViewById<RecyclerView>(R.id.recycler_color).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_color).adapter = colorAdapter
        (findViewById<RecyclerView>(R.id.recycler_color).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        // Lattice color always goes to the grid adapter, whatever the mode.
        val latticeColorAdapter =
            CalligraphyColorAdapter(IconLists.createColorList(Color.parseColor("#6DD400")))
        latticeColorAdapter.setOnItemClickListener { _, _, position ->
            latticeColorAdapter.setSelectedPosition(position)
            calligraphyAdapter.setColor(latticeColorAdapter.getItem(position))
        }
        findViewById<RecyclerView>(R.id.recycler_lattice_color).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_lattice_color).adapter = latticeColorAdapter
        (findViewById<RecyclerView>(R.id.recycler_lattice_color).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
    }

    private fun setupContentLayout() {
        // Posted so the sizing runs after the view is attached. Everything that needs the adapter
        // is placed inside this block, after the adapter is created.
        findViewById<LinearLayout>(R.id.ll_content).post {
            val layoutParams = findViewById<LinearLayout>(R.id.ll_content).layoutParams
            // Sheet height is the screen height minus 326 dp. Width is two thirds of that, using
            // integer division, and height is 1.4 times the width. For example, on a 2400 px
            // screen at density 3: 2400 - 978 = 1422, then 1422/3*2 = 948 wide and 948*1.4 = 1327
            // high.
            layoutParams.height = QMUIDisplayHelper.getScreenHeight(this) - QMUIDisplayHelper.dp2px(this, 326)
            findViewById<LinearLayout>(R.id.ll_content).layoutParams = layoutParams
            val contentParams = findViewById<RelativeLayout>(R.id.rl_content).layoutParams
            contentParams.width = (layoutParams.height / 3 * 2)
            contentParams.height = (contentParams.width * 1.4).toInt()
            findViewById<RelativeLayout>(R.id.rl_content).layoutParams = contentParams
            calligraphyAdapter = CalligraphyAdapter(mode)
            // The item size is the sheet width minus both margins: 948 - 2*60 = 828 with the 20 dp
            // margin at density 3.
            calligraphyAdapter.setItemSize(contentParams.width - (textMargin * 2), false)
            findViewById<RecyclerView>(R.id.recycler_calligraphy).layoutManager =
                GridLayoutManager(this, 8)
            findViewById<RecyclerView>(R.id.recycler_calligraphy).adapter = calligraphyAdapter
            (findViewById<RecyclerView>(R.id.recycler_calligraphy).itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false
            // setText fires the TextWatcher, which calls the adapter. That is why this comes after
            // the adapter is set.
            intent.getParcelableExtra<AncientPoetryModel>("AncientPoetryModel-ResultModel")?.apply {
                findViewById<EditText>(R.id.et_content).setText(content)
            }
            updateLineSpacing()
        }
    }

    /**
     * The granted-permission callback only calls registerForAd; the save itself starts here, once
     * the ad is closed.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        saveCalligraphy()
    }

    private fun saveCalligraphy() {
        showLoadingWithMessage("")
        // Capture and file writing run off the main thread. The loading dialog stays up until
        // onSaveFinished.
        Thread { saveBitmapInBackground() }.start()
    }

    private fun saveBitmapInBackground() {
        val bitmap = ImageUtils.captureView(findViewById(R.id.rl_content))
        ImageUtils.saveBitmap(this@CalligraphyActivity,bitmap)
        // The dialog, toast and finish must run on the UI thread.
        runOnUiThread {
            onSaveFinished()
        }
    }

    private fun onSaveFinished() {
        dismissLoadingDialog()
        Toast.makeText(this@CalligraphyActivity, "保存成功~", Toast.LENGTH_SHORT).show()
        // The activity closes after a successful save.
        finish()
    }

    override fun init() {
        mode = intent.getIntExtra("flag", mode)
        findViewById<QMUIAlphaImageButton>(R.id.aib_back).setOnClickListener { finish() }
        findViewById<QMUIAlphaImageButton>(R.id.aib_preview).setOnClickListener {
            // The preview image is handed over through the shared static field on IconLists rather
            // than through the intent.
            IconLists.previewBitmap = ImageUtils.captureView(findViewById(R.id.rl_content))
            startActivity<CalligraphyPreviewActivity>()
        }
        findViewById<QMUIAlphaImageButton>(R.id.aib_save).setOnClickListener {
            // Hiding the keyboard first keeps it from staying over the editor while the permission
            // flow and ad run.
            QMUIKeyboardHelper.hideKeyboard(findViewById(R.id.et_content))
            // 申请读写权限
            PermissionUtils.requestPermission(this, "用于保存字帖图片至本地。", object :
                PermissionUtils.PermissionCallback {
                override fun onGranted() {
                    registerForAd()
                }
            }, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
        // setupListeners must run before setupContentLayout because it sets textMargin, which the
        // posted sizing block reads.
        setupListeners()
        setupFontList()
        setupColorLists()
        setupContentLayout()
    }

    /**
     * Keeps each text line as tall as one grid cell. On Android P and later, lineHeight is set
     * directly. Older versions add the gap between the item size and the font's line spacing, so
     * with size 100 and metrics 70 they add 30 px of extra spacing.
     */
    private fun updateLineSpacing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            findViewById<TextView>(R.id.tv_calligraphy).lineHeight = calligraphyAdapter.getItemSize()
        } else {
            val fm = findViewById<TextView>(R.id.tv_calligraphy).paint.getFontMetricsInt(null)
            if (calligraphyAdapter.getItemSize() != fm) {
                findViewById<TextView>(R.id.tv_calligraphy).setLineSpacing(
                    (calligraphyAdapter.getItemSize() - fm).toFloat(), 1f
                )
            }
        }
    }
}
