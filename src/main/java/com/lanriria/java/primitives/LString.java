/*
 * Case-insensitive string comparison and search helpers, plus a replace-all. Case is ignored by
 * lowercasing both arguments. A null argument makes any of them throw NullPointerException.
 */
package com.lanriria.java.primitives;

public class LString
{
    /**
     * Equals two strings, but ignore case.
     * Throws NullPointerException if either string is null.
     */
    public static boolean equalsIgnoreCase(String str1, String str2)
    {
       return str1.toLowerCase().compareTo(str2.toLowerCase()) == 0;
    }

    /**
     * Searches the lowercased copy of str for the lowercased find and returns -1 when it is
     * absent.
     */
    public static int indexOfIgnoreCase(String str, String find)
    {
        String strLcase1 = str.toLowerCase();
        String strLcase2 = find.toLowerCase();
        return strLcase1.indexOf(strLcase2);
    }

    public static int indexOfIgnoreCase(String str, String find, int fromIndex)
    {
        String strLcase1 = str.toLowerCase();
        String strLcase2 = find.toLowerCase();

        return strLcase1.indexOf(strLcase2, fromIndex);
    }
    
    /**
     * Replaces every non-overlapping occurrence from left to right. For example, replace("aaa",
     * "a", "ba") yields "bababa": after each insert the scan resumes at idx + 2, so the inserted
     * "a" is never matched.
     */
    public static String replace(String str, String target, String replacement)
    {
        String strResult = str;
        int   idx = -1;
        int   from = 0;
        do
        {
            idx = strResult.indexOf(target, from);
            if(idx >= 0)
            {
                strResult = strResult.substring(0, idx) + replacement + strResult.substring(idx+target.length());
                // continue after the inserted text so it is not replaced again
                from = idx + replacement.length();
            }
        }
        while(idx >= 0);
        return strResult;
    }
}
