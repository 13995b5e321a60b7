package com.android.tools.r8;

import android.content.Context;
import android.content.Intent;

/**
 * Code shared by several call sites.
 */
public class GeneratedOutlineSupport {

    /**
     * The intent that opens cls from packageContext; context is the caller itself.
     */
    public static Intent r(Context context, Context packageContext, Class<?> cls) {
        return new Intent(packageContext, cls);
    }

    public static StringBuilder l(String text) {
        return new StringBuilder(text);
    }
}
