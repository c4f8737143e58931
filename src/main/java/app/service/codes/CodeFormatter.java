/*
 * Assembles and reshapes code strings from static text steps: stripping dashes, inserting a dash
 * every N characters, reversing, splitting by fixed length tables, and padding or cutting to
 * lengths set in AppConfig. buildCode and buildServerCode concatenate fields, insert dashes, then
 * reverse, so dash groups counted from the front end up read from the back. The length lists feed
 * splitByLengths, and the two EnumMaps are shared static state.
 */
package app.service.codes;

import app.license.PermutationCipher;
import f.g.a.models.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import app.logging.AppLogger;

public  final class CodeFormatter {
    public enum ProductType { HW, SW}
    public enum ChannelType {P ,F}
    public enum ConnectionType {sms, internet}
    public enum PrefixType {LMSUPC, IM}
    public enum SecurityLevel { A,W,I,U}
    public static EnumMap<ConnectionType, Integer> connectionCodes = new EnumMap<>(ConnectionType.class);
    public static EnumMap<ChannelType, Integer> channelCodes = new EnumMap<>(ChannelType.class);
    /**
     * Summed lengths, which the dash-free key given to splitByLengths must reach: secondary 60,
     * tertiary 30, primary 60, license and reordered license 30, sms 33; Arrays.asList lists allow
     * set but throw UnsupportedOperationException on add or remove.
     */
    public static List<Integer> secondaryLengths = Arrays.asList(1, 6, 6, 8, 6, 9, 16, 8),
    tertiaryLengths = Arrays.asList(1, 6, 4, 8, 9, 2);
    public static List<Integer> primaryLengths = Arrays.asList(1, 9, 3, 12, 3, 32),
    licenseLengths = Arrays.asList(5,16,8,1),
    reorderedLicenseLengths = Arrays.asList(5, 1, 8, 16),
    smsCodeLengths = Arrays.asList(2, 9, 4, 8, 9, 1);

    // The code tables are filled whenever an instance is created
    {
        // Both static maps stay empty until the first CodeFormatter is constructed; each later
        // instance puts the same four entries again, leaving the contents unchanged.
        connectionCodes.put(ConnectionType.sms, 1);
        connectionCodes.put(ConnectionType.internet, 2);
        channelCodes.put(ChannelType.P, 1);
        channelCodes.put(ChannelType.F, 2);
    }

    /**
     * Keeps the characters at indices 1, 3, 5 and so on after removing dashes, then uppercases:
     * "ab-cd" becomes "abcd", giving "BD"; input shorter than two characters gives an empty
     * result.
     */
    public static String pickOddChars(String product) {
        String _return = "", keydigits = product.replace("-", "");
        for (int index = 1; index < keydigits.length(); index = index + 2)
            _return += keydigits.charAt(index);
        return _return.toUpperCase();
    }

    public static String insertDashesEvery(String product, int sequence) {
        String _return = "", keydigits = product.replace("-", "");
        // A dash follows every sequence-th character except the last, so with 5 "ABCDEFG" gives
        // "ABCDE-FG" and "ABCDEFGHIJ" gives "ABCDE-FGHIJ" with no trailing dash; a sequence of 0
        // throws ArithmeticException on non-empty input.
        for (int index = 1; index <= keydigits.length(); index++)
            _return += (index % sequence == 0 && index != keydigits.length()) ? "" + keydigits.charAt(index - 1) + "-" : "" + keydigits.charAt(index - 1);
        return _return;
    }

    public static String encodeWithType(String key, ProductType type){
        return PermutationCipher.encode(key, type.toString());
    }

    public static String buildCode(String channelType, String appType, String order) {
        // Example: appType "A", order "12", channelType "P" give "UBLRQA12P", then "UBLRQ-A12P",
        // then reversed "P21A-QRLBU".
        String d = "UBLRQ" + appType + order + channelType;
        d = insertDashesEvery(d, 5);
        d = reverseString(d);
        return d;
    }

    public static String buildServerCode(String prefix, String appType, String versionNo, String langCode, String order){
        String d = AppConfig.deviceId + order;
        // A length other than 32 is right-aligned in 32 spaces, which the next step turns into
        // zeros: deviceId "ab" with order "1" gives 29 zeros then "ab1"; %32s never truncates, and
        // a null deviceId concatenates as "null".
        String deviceId = d.length() != 32 ? String.format("%32s", d.replace("-","")) : d.replace("-","");
        deviceId = deviceId.contains(" ") ? deviceId.replaceAll(" ", "0") : deviceId;
        // Only the literal LMSUPC is removed from appType and every dot from versionNo, so "1.2.3"
        // becomes "123"; dashes then go in every ten characters before the whole string is
        // reversed.
        d = prefix + appType.replace(CodeFormatter.PrefixType.LMSUPC.toString(), "") + versionNo.replace(".","") + langCode + "RPP" + deviceId.toUpperCase();
        d = insertDashesEvery(d, 10);
        d = reverseString(d);
        return d;
    }

    public static ArrayList<String> splitByLengths(String key, List<Integer> lengthArray) {
        ArrayList<String> _return = new ArrayList<String>();
        // Pieces are cut in order from the dash-free key and characters beyond the summed lengths
        // are dropped: "ABCDE-FGHIJ" with lengths 2, 3 gives ["AB", "CDE"]; a key shorter than the
        // sum throws StringIndexOutOfBoundsException.
        key = key.contains("-") ? key.replaceAll("-","") : key;
        StringBuilder builder = new StringBuilder(key);
        int position = 0;
        for (int index = 0; index < lengthArray.size(); index++) {
            _return.add(builder.substring(position, lengthArray.get(index) + position));
            position = position + lengthArray.get(index);
        }
        return _return;
    }

    public static String formatGmtNow(String dateFormat) {
        SimpleDateFormat sdf;
        String _return = "";
        try {
            sdf = new SimpleDateFormat(dateFormat);
            sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
            _return = sdf.format(new Date());
        } catch (Exception e) {
            // On an invalid pattern the exception message comes back in place of a formatted date.
            _return = e.getMessage();
        }
        return _return;
    }

    public static String removeDashes(String product) {
        return product.replace("-", "") ;
    }

    public static String reverseString(String text) {
        StringBuffer reverseString = new StringBuffer(text).reverse();
        return reverseString.toString();
    }

    /**
     * The length check uses msg with its dashes still in, compared against
     * AppConfig.connectTimeout. The dash-free copy is returned only when the lengths are equal, or
     * when StringUtils throws. Otherwise the result of StringUtils.left on the unstripped msg is returned.
     */
    public static String normalizeLengthH(String msg) {
        String stringWithDashes = msg.replaceAll("-", "");
        try {
            // With connectTimeout 5: "ab-c" (4) is padded to "0ab-c", "abc-def" (7) is cut to
            // "abc-d", and "ab-cd" (5) comes back as "abcd".
            if (msg.length() > AppConfig.connectTimeout)
                stringWithDashes = StringUtils.left(msg, AppConfig.connectTimeout);
            else
                if (msg.length() < AppConfig.connectTimeout)
                stringWithDashes = StringUtils.leftPad(msg, AppConfig.connectTimeout, "0");
        } catch (Exception e) {
            AppLogger.log("Error", e);
        }
        return stringWithDashes;
    }

    /**
     * Same rules as normalizeLengthH with AppConfig.readTimeout as the target length; a null msg
     * throws at the dash removal, before the try block.
     */
    public static String normalizeLengthI(String msg) {
        String stringWithDashes = msg.replaceAll("-", "");
        try {
            if (msg.length() > AppConfig.readTimeout)
                stringWithDashes = StringUtils.left(msg, AppConfig.readTimeout);
            else
            if (msg.length() < AppConfig.readTimeout)
                stringWithDashes = StringUtils.leftPad(msg, AppConfig.readTimeout, "0");
        } catch (Exception e) {
            AppLogger.log("Error", e);
        }
        return stringWithDashes;
    }
}
