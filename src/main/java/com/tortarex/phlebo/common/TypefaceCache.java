package com.tortarex.phlebo.common;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

import unnamed.Logger;

/**
 * @file TypefaceCache.java Class used for caching the font data instead of
 * creating it fresh every time we need to use it
 */
class TypefaceCache {
  private static final Hashtable<String, Typeface> cache = new Hashtable<>();

  public static Typeface loadTypeface(final Context context, final String path) {
    // Locking the map makes the check-and-create one step, so concurrent callers share one
    // Typeface per path.
    synchronized (cache) {
      if (!cache.containsKey(path)) {
        try {
          final Typeface t = Typeface.createFromAsset(context.getAssets(), path);
          cache.put(path, t);
        } catch (final Exception e) {
          Logger.error("Typefaces", "Could not get typeface '" + path + "' because " + e.getMessage());
          // Failures are not stored. Callers get null now and a fresh attempt next time.
          return null;
        }
      }
      return cache.get(path);
    }
  }
}
