/*
 * Maps integer result codes to display text: a localized string resource where one is registered,
 * otherwise the code's constant name. Both static TreeMaps are filled once when the class loads.
 * getLocalizedMessage checks the resource map first and falls back to getMessage, which returns
 * the plain name, or null for codes it does not know.
 */
package com.cyvotia.app346687.cache;

import android.content.Context;

import com.cyvotia.app346687.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultCodes {
    /**
     * Code to string-resource id; only failure codes have entries, so success codes always go to
     * the name lookup.
     */
    private static final Map<Integer, Object> resourceIds = new TreeMap();
    /**
     * Code to constant name, covering the generic FAIL and SUCCESS codes, the success variants and
     * every failure code in resourceIds.
     */
    private static Map<Integer, String> messages = new TreeMap();

    static {
        // Values are stored as Object and cast back to Integer when read.
        resourceIds.put(Integer.valueOf(268435457), Integer.valueOf(R.string.RESULT_FAIL_NOT_FOUND));
        resourceIds.put(Integer.valueOf(268435472), Integer.valueOf(R.string.RESULT_FAIL_OUT_OF_MEMORY));
        resourceIds.put(Integer.valueOf(268435473), Integer.valueOf(R.string.RESULT_FAIL_IO_ERROR));
        resourceIds.put(Integer.valueOf(268435712), Integer.valueOf(R.string.RESULT_FAIL_UNKNOWN));
        resourceIds.put(Integer.valueOf(268439552), Integer.valueOf(R.string.RESULT_FAIL_TIMEOUT));
        resourceIds.put(Integer.valueOf(268439553), Integer.valueOf(R.string.RESULT_FAIL_INVALID_URL));
        resourceIds.put(Integer.valueOf(268435713), Integer.valueOf(R.string.RESULT_FAIL_NO_PROVIDER));
        resourceIds.put(Integer.valueOf(268439568), Integer.valueOf(R.string.RESULT_FAIL_DATA_TOO_LARGE));
        resourceIds.put(Integer.valueOf(268439569), Integer.valueOf(R.string.RESULT_FAIL_INTERNAL_ERROR));
        resourceIds.put(Integer.valueOf(268435729), Integer.valueOf(R.string.RESULT_FAIL_BAD_FEED));
        resourceIds.put(Integer.valueOf(268439824), Integer.valueOf(R.string.RESULT_FAIL_NO_CONNECTION));
        messages.put(Integer.valueOf(268435456), "FAIL");
        messages.put(Integer.valueOf(16777216), "SUCCESS");
        messages.put(Integer.valueOf(17895697), "RESULT_NEW");
        messages.put(Integer.valueOf(16777217), "RESULT_SUCCESS");
        messages.put(Integer.valueOf(16777232), "RESULT_SUCCESS_CACHE");
        messages.put(Integer.valueOf(16777233), "RESULT_SUCCESS_FILE");
        messages.put(Integer.valueOf(268435457), "RESULT_FAIL_NOT_FOUND");
        messages.put(Integer.valueOf(268435472), "RESULT_FAIL_OUT_OF_MEMORY");
        messages.put(Integer.valueOf(268435473), "RESULT_FAIL_IO_ERROR");
        messages.put(Integer.valueOf(268435712), "RESULT_FAIL_UNKNOWN");
        messages.put(Integer.valueOf(268435713), "RESULT_FAIL_NO_PROVIDER");
        messages.put(Integer.valueOf(268439568), "RESULT_FAIL_DATA_TOO_LARGE");
        messages.put(Integer.valueOf(268439552), "RESULT_FAIL_TIMEOUT");
        messages.put(Integer.valueOf(268439553), "RESULT_FAIL_INVALID_URL");
        messages.put(Integer.valueOf(268439569), "RESULT_FAIL_INTERNAL_ERROR");
        messages.put(Integer.valueOf(268435729), "RESULT_FAIL_BAD_FEED");
        messages.put(Integer.valueOf(268439824), "RESULT_FAIL_NO_CONNECTION");
    }

    /**
     * The Context is used only when a resource is mapped. Example: 16777216 has no resource entry,
     * so the result is "SUCCESS", while 268435457 yields the localized text of
     * RESULT_FAIL_NOT_FOUND.
     */
    public static final String getLocalizedMessage(Context context, int code) {
        // falls back to the code's name when no string resource is mapped
        return resourceIds.get(Integer.valueOf(code)) != null
                ? context.getString(((Integer)resourceIds.get(Integer.valueOf(code))).intValue())
                : getMessage(code);
    }

    /**
     * Returns null for a code absent from the map, and getLocalizedMessage passes that null on
     * unchanged.
     */
    public static final String getMessage(int code) {
        return messages.get(Integer.valueOf(code));
    }
}
