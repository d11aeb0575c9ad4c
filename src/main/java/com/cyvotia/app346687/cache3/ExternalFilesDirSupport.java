/*
 * Records once, when the class loads, whether Context declares getExternalFilesDir(String), so
 * callers can test for it without repeating the reflection.
 */
package com.cyvotia.app346687.cache3;

/**
 * Checks whether Context has a getExternalFilesDir(String) method.
 */
public final class ExternalFilesDirSupport {
    private static boolean hasExternalFilesDir = false;

    static {
        try {
            Class contextClass = Class.forName("android.content.Context");
            // getDeclaredMethod only finds methods declared on Context itself, not inherited ones.
            contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
            hasExternalFilesDir = true;
        } catch (NoSuchMethodException e) {
            // do nothing
        } catch (ClassNotFoundException exception) {
            // If Context cannot be found, class initialization fails with this unchecked
            // exception.
            throw new RuntimeException(exception);
        }
    }

    public static boolean isExternalFilesDirAvailable() {
        return hasExternalFilesDir;
    }
}
