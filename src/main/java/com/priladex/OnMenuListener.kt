/*
 * Callbacks that Menu fires, one per tappable control, on whatever implementer is assigned to
 * Menu.onMenuListener.
 */
package com.priladex

interface OnMenuListener {
    fun OnPhotoMenuTopListener()
    fun OnBtnFramesListener()
    fun OnBtnCollageTopListener()
    fun OnBtnEditorListener()
    fun OnBtnAppGameListener()
    fun OnBtnMyPhotoListener()
    fun OnBtnViewAllListener()
    fun OnBtnRateListener()
    fun OnBtnPrivacyListener()
    fun OnBtnFeedbackListener()
}
