/*
 * Compares two strings ignoring case, with two nulls equal and a null against a non-null unequal;
 * equals and equalsIgnoreCase run the same steps, so "Ab" matches "aB" in both.
 */
package com.mpaas.cdp.util;

public class StringUtils {
    public static boolean equalsIgnoreCase(String str1, String str2){
        if(str1 == null && str2 == null){
            return true;
        }
        if(str1 != null && str1.equalsIgnoreCase(str2)){
            return true;
        }
        return false;
    }


    public static boolean equals(String str1, String str2){
        if(str1 == null && str2 == null){
            return true;
        }
        if(str1 != null && str1.equalsIgnoreCase(str2)){
            return true;
        }
        return false;
    }
}
