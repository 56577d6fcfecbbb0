// Stand-in for the gdt ad network SDK's class NativeExpressADView: a placeholder ad view; render() sizes it, reports
// render success and exposure, then closes.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeExpressADView extends TextView {
    private final NativeExpressAD.NativeExpressADListener listener;
    private ADSize adSize;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setText("gdt native ad " + posId);
        setBackgroundColor(Color.CYAN);
    }

    public void setAdSize(ADSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Unlike the SDK, where a rendered ad stays until the user dismisses it, this placeholder
     * reports onADClosed right after its exposure.
     */
    public void render() {
        final NativeExpressADView view = this;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                getLayoutParams().width = adSize.width;
                getLayoutParams().height = adSize.height;
                requestLayout();
                listener.onRenderSuccess(view);
                listener.onADExposure(view);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADClosed(view);
            }
        });
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
