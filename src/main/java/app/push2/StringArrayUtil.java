/*
 * Static helpers over String arrays: comma join, exact membership and substring membership. None
 * checks the array for null, so a null array throws NullPointerException.
 */
package app.push2;

public class StringArrayUtil {


    /**
     * {"a","b","c"} gives "a,b,c", an empty array gives "", and null elements are appended as
     * "null".
     */
    public static String join(String[] strings) {
        String result = "";
        for (int i=0; i<strings.length; i++) {
            if (i>0) {
                result += ",";
            }
            result += strings[i];
        }
        return result;
    }

    /**
     * A null s returns false without scanning; null elements never match because the comparison is
     * s.equals(element).
     */
    public static boolean contains(String[] stringList, String s) {
        boolean isContained = false;
        
        // param null check
        if (s == null) {
            return isContained;
        } else {
            for (int i=0; i<stringList.length; i++) {
                if (s.equals(stringList[i])) {
                    isContained = true;
                    break;
                }
            }
        }
        
        return isContained;
    }


    /**
     * true if any non-null element contains s, e.g. {"push_a"} with "push" gives true; a null s
     * gives false.
     */
    public static boolean containsSubstring(String[] stringList, String s) {
        boolean isContained = false;
        for (int i=0; i<stringList.length; i++) {
            String testStr = stringList[i];
            if (testStr != null && s != null) {
                if (testStr.contains(s)) {
                    isContained = true;
                    break;
                }
            }
        }
        return isContained;
    }

}
