/*
 * Holds shared values next to a plain hex codec. The shared values are the external-storage folder
 * path, built when the class loads, and the preference key AppUtil uses for auto language.
 * encodeHex writes each byte of a string's default-charset encoding as two uppercase digits, and
 * decodeHex reverses it by pairing digits through hexDigitValue.
 */
package com.ixtenia.kangxidict.util;

import android.os.Environment;

public class HexCodec {
    public static final String kangxiDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/shanxue/kangxi/"; 
	public static int loadAttempt=1;
	public static String autoLanguageKey = "autolanguage";
    public static String decodeHex(String s)
    {
        // Check for invalid string lengths
    	if (s==null || "".equals(s) || s.length() % 2 != 0)
            return null;

        // Decode each byte
        byte[] b = new byte[s.length() / 2];
        // Each output byte takes two characters: "4A" gives hi 4 and lo 10, so 4*16+10 = 74. A
        // character outside 0-9, a-f and A-F maps to -1 without error, so "G0" yields -16.
        for (int i = 0; i < b.length; i++) {
            // Look up high nibble char
            int hi = hexDigitValue(s.charAt(i * 2));

            // Look up low nibble char
            int lo = hexDigitValue(s.charAt(i * 2 + 1));

            // Assemble the decoded byte
            b[i] = (byte) (hi * 16 + lo);
        }

        // Uses the platform default charset, so a round trip with encodeHex holds only when both
        // sides share it.
        return new String(b);
    }

    /**
     * Hex Conversion, -1 for an illegal character
     */
    private static int hexDigitValue(char aChar)
    {
        int digit;

        if (aChar == '0')
            digit = 0;
        else
        if (aChar == '1')
            digit = 1;
        else
        if (aChar == '2')
            digit = 2;
        else
        if (aChar == '3')
            digit = 3;
        else
        if (aChar == '4')
            digit = 4;
        else
        if (aChar == '5')
            digit = 5;
        else
        if (aChar == '6')
            digit = 6;
        else
        if (aChar == '7')
            digit = 7;
        else
        if (aChar == '8')
            digit = 8;
        else
        if (aChar == '9')
            digit = 9;
        else
        if ((aChar == 'a') || (aChar == 'A'))
            digit = 10;
        else
        if ((aChar == 'b') || (aChar == 'B'))
            digit = 11;
        else
        if ((aChar == 'c') || (aChar == 'C'))
            digit = 12;
        else
        if ((aChar == 'd') || (aChar == 'D'))
            digit = 13;
        else
        if ((aChar == 'e') || (aChar == 'E'))
            digit = 14;
        else
        if ((aChar == 'f') || (aChar == 'F'))
            digit = 15;
        else
            digit = -1;

        return digit;
    }

    static private String HEX_DIGITS = "0123456789ABCDEF";

    public static String encodeHex(String str)
    {
    	byte[] b= str.getBytes();
        StringBuilder sb = new StringBuilder(b.length * 2);
        // Masking with 0xf0 before shifting drops sign extension: byte -1 becomes 0xF0, then 15,
        // giving "F", where a plain shift would give a negative index.
        for (int i = 0; i < b.length; i++) {
            // Look up high nibble char
            sb.append(HEX_DIGITS.charAt((b[i] & 0xf0) >> 4));

            // Look up low nibble char
            sb.append(HEX_DIGITS.charAt((b[i] & 0x0f) >> 0));
        }

        // Return result
        return sb.toString();
    }

}
