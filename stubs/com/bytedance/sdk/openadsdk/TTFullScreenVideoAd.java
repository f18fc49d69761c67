// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only
// the members this app calls. It loads nothing: every ad request answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A loaded full-screen video ad (the stand-in never delivers one). */
public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdClose();
    }
}
