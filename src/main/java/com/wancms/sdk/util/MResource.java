/*
 * Resolves resource ids by name in the context's own package; getIdentifier gives 0 when no such
 * resource exists.
 */
package com.wancms.sdk.util;

import android.content.Context;

/**
 * Looks resources up by name, so that the SDK's code needs no R class of the game.
 */
public class MResource {

    /** The id of resource name of the given type ("layout", "id", "drawable", ...), 0 if none. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
