package com.tortarex.phlebo.common;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Cache for typefaces loaded from assets
 */
class FontCache {

    /**
     * Keyed by asset path. Failed loads are not stored, so the next call tries again.
     */
    private static HashMap<String, Typeface> cache = new HashMap<>();

    /**
     * @param fontname font name
     * @param context  context
     * @return typeface
     */
    public static Typeface loadTypeface(String fontname, Context context) {
        Typeface typeface = cache.get(fontname);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch (Exception e) {
                // A missing or unreadable asset gives null instead of an exception.
                return null;
            }
            cache.put(fontname, typeface);
        }
        return typeface;
    }
}
