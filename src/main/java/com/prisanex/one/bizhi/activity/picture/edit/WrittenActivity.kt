/*
 * Lets the user lay typed text over one step's bitmap from the shared PICTURE_EDIT history and
 * save the result as a new step. The step index comes in the "currentStep" extra. The text view
 * copies the edit box after every change, a horizontal font list (the system font plus each file
 * under assets/fonts) sets its typeface, and a horizontal colour list sets its colour. Confirming
 * trims later steps, appends a snapshot of the view fl and returns RESULT_OK; cancelling finishes
 * without setting a result or touching the history.
 */
package com.prisanex.one.bizhi.activity.picture.edit

import android.app.Activity
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.ad.AdActivity
import com.prisanex.one.bizhi.adapter.PictureEdit1Adapter
import com.prisanex.one.bizhi.adapter.PictureEdit2Adapter
import com.prisanex.one.bizhi.util.ImageUtils
import com.prisanex.one.bizhi.util.ThisUtils.PICTURE_EDIT
import com.prisanex.one.bizhi.util.ThisUtils.getColors
import kotlinx.android.synthetic.main.activity_picture_edit_written.*

/**
 * 文字: typed text over the picture, in a bundled font and a colour from the swatches.
 */
class WrittenActivity : AdActivity() {

    override fun init() {
        // -1 means the caller sent no step index, so the screen closes without building anything.
        val currentStep = intent.getIntExtra("currentStep", -1)
        if (currentStep == -1) finish()
        else {
            showSecondPage_SmallBanner(bannerView)

            // currentStep must be a valid index into PICTURE_EDIT; that step's bitmap is the
            // background the text is drawn over.
            picture.setImageBitmap(PICTURE_EDIT[currentStep])

            et_picture_edit_item.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    // The whole text is copied on each change, so clearing the box also clears the
                    // overlay.
                    tv_picture_edit_text.text = s.toString()
                }
            })

            // Entry 0 is the system font, the others asset paths under "fonts/".
            val fonts = arrayListOf("")
            // When assets.list gives null, as with an empty folder, only the system font is
            // offered.
            assets.list("fonts")?.forEach { fonts.add("fonts/$it") }
            val fontAdapter = PictureEdit2Adapter(fonts)
            fontAdapter.setOnItemClickListener { _, _, position ->
                val font = fontAdapter.getItem(position)
                // The empty entry maps to Typeface.DEFAULT; any other entry is loaded from assets
                // by its path.
                tv_picture_edit_text.typeface = if (font.isEmpty()) Typeface.DEFAULT else Typeface.createFromAsset(assets, font)
                fontAdapter.setCheckPosition(position)
            }
            // Change animations are switched off below for both lists, so an item re-bound after a
            // check change is redrawn in place rather than cross-faded.
            recycler_picture_edit_font.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            recycler_picture_edit_font.adapter = fontAdapter
            (recycler_picture_edit_font.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // The first swatch is checked at the start, so the text starts in its colour.
            val colorAdapter = PictureEdit1Adapter(getColors())
            tv_picture_edit_text.setTextColor(colorAdapter.getItem(0))
            colorAdapter.setOnItemClickListener { _, _, position ->
                tv_picture_edit_text.setTextColor(colorAdapter.getItem(position))
                colorAdapter.setCheckPosition(position)
            }
            recycler_picture_edit_item.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            recycler_picture_edit_item.adapter = colorAdapter
            (recycler_picture_edit_item.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            ib_picture_edit_item_cancel.setOnClickListener {
                finish()
            }
            ib_picture_edit_item_sure.setOnClickListener {
                if (currentStep < PICTURE_EDIT.size - 1) {//回退行为,第currentStep步不动,移除currentStep之后的步骤
                    // Keeps indices 0..currentStep: e.g. size 5 and currentStep 2 runs j = 1, 2
                    // and removes two steps, leaving 3, and the append then makes 4.
                    for (j in 1 until PICTURE_EDIT.size - currentStep) {
                        PICTURE_EDIT.removeLast()
                    }
                }

                // The picture with its text, as shown, is the new step.
                PICTURE_EDIT.addLast(ImageUtils.getViewBitmap(fl))
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun isStatusTextBlack() = false

    override fun getContentViewId() = R.layout.activity_picture_edit_written

}
