package com.mpaas.mobile.beehive.lottie.util;

/**
 * String helpers of the lottie players.
 */
public class StringUtils {

    /**
     * Replaces every occurrence of each search string with the replacement of the same index, in
     * one pass: at each point the earliest match wins (the first listed on a tie), and replaced text
     * is not searched again. Null or empty search strings and null replacements are skipped.
     */
    public static String replaceEach(String text, String[] searchList, String[] replacementList) {
        if (text == null || text.isEmpty() || searchList == null || replacementList == null
                || searchList.length != replacementList.length) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int from = 0;
        while (true) {
            int found = -1;
            int which = -1;
            for (int i = 0; i < searchList.length; i++) {
                if (searchList[i] == null || searchList[i].isEmpty() || replacementList[i] == null) {
                    continue;
                }
                int index = text.indexOf(searchList[i], from);
                if (index >= 0 && (found < 0 || index < found)) {
                    found = index;
                    which = i;
                }
            }
            if (found < 0) {
                break;
            }
            out.append(text, from, found).append(replacementList[which]);
            from = found + searchList[which].length();
        }
        return out.append(text.substring(from)).toString();
    }
}
