/*
 * Full-screen activity that inflates the menu layout, shows its loading overlay, sizes its images
 * as fixed fractions of the screen width with their aspect ratio kept, and routes a tap on each
 * control to a matching method of onMenuListener. The listener is the only state shared with
 * callers. It is read on every tap, so it must be assigned before the user can touch anything, or
 * the lateinit read throws UninitializedPropertyAccessException.
 */
package com.priladex

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.flower.R

import lib.mylibutils.OnCustomClickListener
import lib.mylibutils.UtilLibAnimKotlin
import lib.mylibutils.UtilLibKotlin

open class Menu : AppCompatActivity() {

    private val TAG = "Menu"

    /**
     * Being lateinit and non-null, it has no null state, so it must be assigned before the first
     * tap arrives.
     */
    lateinit var onMenuListener: OnMenuListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, so this call and
        // the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.menu)


        val layoutLoadingMenu = findViewById<FrameLayout>(R.id.layoutLoadingMenu)
        layoutLoadingMenu.visibility= View.VISIBLE

        var dm = UtilLibKotlin.getDisplayMetrics(this)
        // Widths are percentages of the screen width: on a 1080-pixel screen the top photo gets
        // 1080 / 100 * 76 = 820.8, truncated to 820.
        resize(findViewById(R.id.photoMenu), (dm.widthPixels / 100f * 76f).toInt())

        // The four main buttons each get 45 percent, which is 486 pixels on a 1080-pixel screen.
        resize(findViewById(R.id.btnFrames), (dm.widthPixels / 100f * 45f).toInt())
        resize(findViewById(R.id.btnCollage), (dm.widthPixels / 100f * 45f).toInt())
        resize(findViewById(R.id.btnEditor), (dm.widthPixels / 100f * 45f).toInt())
        resize(findViewById(R.id.btnAppGame), (dm.widthPixels / 100f * 45f).toInt())

        // The three small buttons get 28 percent, 302 pixels at 1080, while the thanks image spans
        // the full width.
        resize(findViewById(R.id.btnRate), (dm.widthPixels / 100f * 28f).toInt())
        resize(findViewById(R.id.btnPrivacy), (dm.widthPixels / 100f * 28f).toInt())
        resize(findViewById(R.id.btnFeedback), (dm.widthPixels / 100f * 28f).toInt())
        resize(findViewById(R.id.photoThanks), dm.widthPixels)

        findViewById<FrameLayout>(R.id.layoutExit).setOnClickListener {
            // No action; the layout only consumes the click
        }

        UtilLibAnimKotlin.setOnCustomTouchViewScale(findViewById<ImageView>(R.id.photoMenu),object :OnCustomClickListener{
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                onMenuListener?.OnPhotoMenuTopListener()
            }
        })

        UtilLibAnimKotlin.setOnCustomTouchViewScale(findViewById<ImageView>(R.id.btnFrames),object :OnCustomClickListener{
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                onMenuListener?.OnBtnFramesListener()
            }
        })

        UtilLibAnimKotlin.setOnCustomTouchViewScale(findViewById<ImageView>(R.id.btnCollage),object :OnCustomClickListener{
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                onMenuListener?.OnBtnCollageTopListener()
            }
        })

        UtilLibAnimKotlin.setOnCustomTouchViewScale(findViewById<ImageView>(R.id.btnEditor),object :OnCustomClickListener{
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                onMenuListener?.OnBtnEditorListener()
            }
        })

        UtilLibAnimKotlin.setOnCustomTouchViewScale(findViewById<ImageView>(R.id.btnAppGame),object :OnCustomClickListener{
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                onMenuListener?.OnBtnAppGameListener()
            }
        })

        // My Photo is a LinearLayout and View All is a TextView, so resize does not apply to them
        // and they keep their layout sizes.
        UtilLibAnimKotlin.setOnCustomTouchViewScale(findViewById<LinearLayout>(R.id.btnMyPhoto),object :OnCustomClickListener{
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                onMenuListener?.OnBtnMyPhotoListener()
            }
        })


        UtilLibAnimKotlin.setOnCustomTouchViewScale(findViewById<TextView>(R.id.btnViewAll),object :OnCustomClickListener{
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                onMenuListener?.OnBtnViewAllListener()
            }
        })


        UtilLibAnimKotlin.setOnCustomTouchViewScale(findViewById<ImageView>(R.id.btnRate),object :OnCustomClickListener{
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                onMenuListener?.OnBtnRateListener()
            }
        })

        UtilLibAnimKotlin.setOnCustomTouchViewScale(findViewById<ImageView>(R.id.btnPrivacy),object :OnCustomClickListener{
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                onMenuListener?.OnBtnPrivacyListener()
            }
        })

        UtilLibAnimKotlin.setOnCustomTouchViewScale(findViewById<ImageView>(R.id.btnFeedback),object :OnCustomClickListener{
            override fun OnCustomClick(v: View?, event: MotionEvent?) {
                onMenuListener?.OnBtnFeedbackListener()
            }
        })


    }

    /**
     * Sets the width and derives the height from the drawable's intrinsic ratio in integer math:
     * width 486 with a 300x200 drawable gives 486 * 200 / 300 = 324. The view needs a drawable
     * with a positive intrinsic width. Edited params take effect because onCreate runs before the
     * first layout pass.
     */
    private fun resize(imageView: ImageView, width: Int) {
        imageView.layoutParams.width = width
        imageView.layoutParams.height = width * imageView.drawable.intrinsicHeight / imageView.drawable.intrinsicWidth
    }
}
