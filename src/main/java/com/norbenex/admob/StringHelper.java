package com.norbenex.admob;

public class StringHelper {
    /**
     * Returns the text as it is when it fits in maxLength characters, otherwise its first
     * maxLength characters followed by "...".
     */
    public static String truncateText(String text, int maxLength)
    {
        // A text of exactly maxLength characters comes back as it is.
        if(text.length() <= maxLength) return text;

        // With maxLength 25, a 38-character headline gives 28 characters: 25 kept, then "...".
        return text.substring(0, maxLength) + "...";
    }
}
