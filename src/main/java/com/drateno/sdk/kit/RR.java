/*
 * Resolves resource ids by name and type against the host app's package, so the SDK's layouts,
 * styles, ids and strings come from whichever app bundles them.
 */
package com.drateno.sdk.kit;

import android.content.Context;

/**
 * The SDK's resources, found by name in the app's package.
 */
public class RR {

    private static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing matches. stringTo then passes 0 to getString, which
        // throws Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static String stringTo(Context context, String name) {
        return context.getString(get(context, name, "string"));
    }
}
