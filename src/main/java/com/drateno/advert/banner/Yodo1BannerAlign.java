package com.drateno.advert.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Places a banner view over the activity's content. The align value is a sum of one horizontal
 * bit (ALIGN_LEFT 1, ALIGN_HORIZONTAL_CENTER 2, ALIGN_RIGHT 4) and one vertical bit (ALIGN_TOP 8,
 * ALIGN_VERTICAL_CENTER 16, ALIGN_BOTTOM 32); the adapters' default 34 is bottom centre.
 */
public class Yodo1BannerAlign {

    private static final int ALIGN_LEFT = 1;
    private static final int ALIGN_HORIZONTAL_CENTER = 2;
    private static final int ALIGN_RIGHT = 4;
    private static final int ALIGN_TOP = 8;
    private static final int ALIGN_VERTICAL_CENTER = 16;
    private static final int ALIGN_BOTTOM = 32;

    /**
     * Adds the view to the content once; a view already there only takes the new position.
     */
    public static void setYodo1BannerLayout(Activity activity, View view, int align) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity(align));
        if (view.getParent() == content) {
            view.setLayoutParams(params);
        } else {
            content.addView(view, params);
        }
    }

    public static void removeYodo1BannerLayout(Activity activity, View view) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.removeView(view);
    }

    private static int gravity(int align) {
        int gravity = 0;
        if ((align & ALIGN_LEFT) != 0) {
            gravity |= Gravity.LEFT;
        } else if ((align & ALIGN_HORIZONTAL_CENTER) != 0) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        } else if ((align & ALIGN_RIGHT) != 0) {
            gravity |= Gravity.RIGHT;
        }
        if ((align & ALIGN_TOP) != 0) {
            gravity |= Gravity.TOP;
        } else if ((align & ALIGN_VERTICAL_CENTER) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        } else if ((align & ALIGN_BOTTOM) != 0) {
            gravity |= Gravity.BOTTOM;
        }
        return gravity;
    }
}
