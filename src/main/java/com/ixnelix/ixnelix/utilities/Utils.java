/*
 * Small helpers: the installed version code, media URLs built from Api.BASE_URL, and dp to pixel
 * conversion.
 */
package com.ixnelix.ixnelix.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixnelix.ixnelix.network.Api;

public class Utils {
    /**
     * The manifest's version code.
     */
    public static long getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to exist, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The URL of a media image, served beside the API.
     */
    public static String getImageUri(String name) {
        return Api.BASE_URL + "media/" + name;
    }

    public static float dpToPixel(Context context, float dp) {
        // For example, 16 dp at xhdpi (density 2.0) gives 32.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
