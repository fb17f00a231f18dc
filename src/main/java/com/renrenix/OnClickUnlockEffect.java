package com.renrenix;

/**
 * Called when a locked effect is tapped, to unlock it through the ad path.
 */
public interface OnClickUnlockEffect {
    void onUnlockClick(LayoutEffects layoutEffects);
}
