/*
 * Reversible, position-dependent substitution over ASCII letters and digits, with one set of shift
 * tables and alphabets for HW mode and another for SW mode. Per mode, the letters are split into a
 * 20-letter alphabet and a 6-letter alphabet that together cover all 26. Each character is rotated
 * within its own alphabet and case by a shift taken from a table, at its index plus an offset
 * derived from the string length. encode rotates backward and decode rotates forward by the same
 * shift, so decode(encode(s, m), m) returns s; other characters pass through unchanged.
 */
package app.license;

/**
 * Permutation and substitution cipher over letters and digits,
 * with separate tables for HW and SW mode.
 */
public final class PermutationCipher {
    /**
     * HW shift tables, read modulo 20, 6 and 10. Each value must lie between 0 and its alphabet
     * size (20, 6 or 10), because the wrap in encode and decode adds or subtracts the size only
     * once.
     */
    static final int[] shiftTable20 = {19,3,7,11,8,13,12,6,20,4,16,9,5,15,2,14,18,10,17,1};
    static final int[] shiftTable6 = {2,5,6,3,4,1};
    static final int[] digitShift10 = {10,8,6,1,7,5,3,4,9,2};

    /**
     * SW counterparts of the HW tables, held to the same value ranges; swDigitShift11 is read
     * through the same modulo 10 index.
     */
    static final int[] swShiftTable20 = {18,3,10,20,4,9,5,17,11,8,13,12,6,15,1,19,16,7,2,14};
    static final int[] swShiftTable6 = {6,1,5,2,4,3};
    static final int[] swDigitShift11 = {5,4,3,2,9,10,6,8,7,4,1};

    /**
     * Only the constant names matter: the mode argument, upper-cased, is compared with HW and SW.
     */
    public enum CipherMode {
        HW, SW
    }


    /**
     * Encodes data using cipher
     * @param unescaped Unescaped data
     * @param mode Mode HW or SW, on which tables the cypher should be used
     * @return Encoded data
     */
    public static String encode(String unescaped, String mode){
        // Null or empty input is returned before mode is read, so a null mode throws
        // NullPointerException only for non-empty input.
        if (unescaped == null || unescaped.length() <= 0) return unescaped;

        int[] accessTable20, accessTable6, accessDigitShift;
        String alphabet20, alphabet6;

        // The offsets tie each shift to the string length: they are 0 for length 1 and 1 for
        // length 2, so the same character at the same index enciphers differently in strings of
        // different lengths; decode recomputes them from the unchanged length.
        int startPos20 = (unescaped.length() - 1) % 20;
        int startPos6 = (unescaped.length() - 1) % 6;
        int startPosDigit = (unescaped.length() - 1) % 10;

        if (CipherMode.HW.toString().equals(mode.toUpperCase())) {
            accessTable20 = shiftTable20;
            accessTable6 = shiftTable6;
            accessDigitShift = digitShift10;
            alphabet20 = "abdefgijklnopqstuvxy";
            alphabet6 = "chmrwz";
        } else if (CipherMode.SW.toString().equals(mode.toUpperCase())){
            accessTable20 = swShiftTable20;
            accessTable6 = swShiftTable6;
            accessDigitShift = swDigitShift11;
            alphabet20 = "acdefhijklopqrstvwxz";
            alphabet6 = "bgmnuy";
        } else {
            // Any mode other than HW or SW, in any letter case, yields an empty string instead of
            // an exception.
            return "";
        }

        char[] escaped = new char[unescaped.length()];
        for (int i=0; i < unescaped.length(); i++){


            char cur = unescaped.charAt(i);
            int pos;

            // Example in HW for input "c": startPos6 is 0 and the shift is shiftTable6[0] = 2, so
            // pos 0 minus 2 is -2, which wraps to 4 and gives 'w'.
            if((pos = alphabet6.indexOf(cur)) > -1) { //lower case 6-table
                int shift = accessTable6[(i + startPos6) % 6];
                int newPos = pos - shift;
                if(newPos < 0){ newPos += 6; }
                escaped[i] = alphabet6.charAt(newPos);
            }
            else if((pos = alphabet20.indexOf(cur)) > -1) { //lower case 20-table
                int shift = accessTable20[(i + startPos20) % 20];
                int newPos = pos - shift;
                if(newPos < 0){ newPos += 20; }
                escaped[i] = alphabet20.charAt(newPos);
            }
            else if((pos = alphabet6.toUpperCase().indexOf(cur)) > -1) { //upper case 6-table
                int shift = accessTable6[(i + startPos6) % 6];
                int newPos = pos - shift;
                if(newPos < 0){ newPos += 6; }
                escaped[i] = alphabet6.toUpperCase().charAt(newPos);
            }
            else if((pos = alphabet20.toUpperCase().indexOf(cur)) > -1) { //upper case 20-table
                int shift = accessTable20[(i + startPos20) % 20];
                int newPos = pos - shift;
                if(newPos < 0){ newPos += 20; }
                escaped[i] = alphabet20.toUpperCase().charAt(newPos);
            }
            else if(cur >= '0' && cur <= '9') { //digits
                int shift = accessDigitShift[(i + startPosDigit) % 10];
                int newPos = cur;
                newPos = newPos - shift;
                if(newPos < 48){ newPos += 10; }
                escaped[i] = (char)newPos;
            }
            else //other chars
            {
                escaped[i] = cur;
            }
        }
        return new String(escaped);
    }

    /**
     * Decodes data using cipher
     * @param escaped Encoded data
     * @param mode Mode HW or SW, on which tables the cypher should be used
     * @return Unencoded data
     */
    public static String decode(String escaped, String mode){
        // The alphabets and tables here must match those in encode exactly, or round trips fail.
        if (escaped == null || escaped.length() <= 0) return escaped;

        int[] accessTable20, accessTable6, accessDigitShift;
        String alphabet20, alphabet6;

        int startPos20 = (escaped.length()-1) % 20;
        int startPos6 = (escaped.length()-1) % 6;
        int startPosDigit = (escaped.length()-1) % 10;

        if (CipherMode.HW.toString().equals(mode.toUpperCase())) {
            accessTable20 = shiftTable20;
            accessTable6 = shiftTable6;
            accessDigitShift = digitShift10;
            alphabet20 = "abdefgijklnopqstuvxy";
            alphabet6 = "chmrwz";
        } else if (CipherMode.SW.toString().equals(mode.toUpperCase())){
            accessTable20 = swShiftTable20;
            accessTable6 = swShiftTable6;
            accessDigitShift = swDigitShift11;
            alphabet20 = "acdefhijklopqrstvwxz";
            alphabet6 = "bgmnuy";
        } else {
            return "";
        }

        char[] unescaped = new char[escaped.length()];
        for (int i=0; i < escaped.length(); i++) {
            char cur = escaped.charAt(i);
            int pos;

            // Continuing the "c" example, 'w' at index 0 has pos 4; adding the shift of 2 gives 6,
            // which wraps to 0 and gives 'c'.
            if((pos = alphabet6.indexOf(cur)) > -1) { //lower case 6-table
                int shift = accessTable6[(i + startPos6) % 6];
                int newPos = pos + shift;
                if(newPos > 5){ newPos -= 6; }
                unescaped[i] = alphabet6.charAt(newPos);
            }
            else if((pos = alphabet20.indexOf(cur)) > -1) { //lower case 20-table
                int shift = accessTable20[(i + startPos20) % 20];
                int newPos = pos + shift;
                if(newPos > 19){ newPos -= 20; }
                unescaped[i] = alphabet20.charAt(newPos);
            }
            else if((pos = alphabet6.toUpperCase().indexOf(cur)) > -1) { //upper case 6-table
                int shift = accessTable6[(i + startPos6) % 6];
                int newPos = pos + shift;
                if(newPos > 5){ newPos -= 6; }
                unescaped[i] = alphabet6.toUpperCase().charAt(newPos);
            }
            else if((pos = alphabet20.toUpperCase().indexOf(cur)) > -1) { //upper case 20-table
                int shift = accessTable20[(i + startPos20) % 20];
                int newPos = pos + shift;
                if(newPos > 19){ newPos -= 20; }
                unescaped[i] = alphabet20.toUpperCase().charAt(newPos);
            }
            else if(cur >= '0' && cur <= '9') { //digits
                // Continuing "12": '3' at index 0 plus 8 is 59, which is above 57, so subtracting
                // 10 gives 49, which is '1'.
                int shift = accessDigitShift[(i + startPosDigit) % 10];
                int newPos = cur;
                newPos = newPos + shift;
                if(newPos > 57) { newPos -= 10; } // 57 is the code of '9'
                unescaped[i] = (char)newPos;
            }
            else //other chars
            {
                unescaped[i] = cur;
            }
        }
        return new String(unescaped);
    }
}
