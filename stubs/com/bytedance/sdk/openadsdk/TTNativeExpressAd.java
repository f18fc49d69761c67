// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only
// the members this app calls. It loads nothing: every ad request answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** A loaded express (banner or interaction) ad (the stand-in never delivers one). */
public interface TTNativeExpressAd {
    /** Renders the ad; the listener hears onRenderSuccess with the view, or onRenderFail. */
    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    /** Shows a rendered interaction ad as a dialog over activity. */
    void showInteractionExpressAd(Activity activity);

    interface ExpressAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
