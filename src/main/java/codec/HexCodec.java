/*
 * Converts a hex string to bytes, two digits per byte with the high nibble first, and rejects an
 * odd length or any non-hex digit with a TtsInitException.
 */
package codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import tts.TtsInitException;

public final class HexCodec {

    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    public static byte[] decode(String str) throws TtsInitException {
        char[] chars = str.toCharArray();
        int length = chars.length;
        byte[] bytes = new byte[length >> 1];
        int charCount = chars.length;
        // An odd character count cannot form whole bytes, so it is rejected before any digit is
        // read.
        if ((charCount & 1) != 0) {
            throw new TtsInitException("Odd number of characters.");
        }

        int byteCount = length >> 1;
        if (bytes.length - 0 < byteCount) {
            throw new TtsInitException("Output array is not large enough to accommodate decoded data.");
        }

        // Each output byte is built from two hex digits: high nibble first, then low nibble.
        int i = 0;
        for (int j = charCount; i < j; i++) {
            int high = hexDigitValue(chars[i], i);
            i++;
            int low = hexDigitValue(chars[i], i);
            // After the second increment i is odd, so i / 2 gives the byte index, e.g. digits "A"
            // and "F" at indexes 0 and 1 give 0xAF stored at index 0.
            bytes[i / 2] = (byte) ((high << 4) | low);
        }

        return bytes;
    }

    public static int hexDigitValue(char c, int index) throws TtsInitException {
        // Character.digit accepts upper and lower case hex letters and returns -1 for anything
        // else.
        int digit = Character.digit(c, 16);
        if (digit != -1) {
            return digit;
        } else {
            throw new TtsInitException("Illegal hexadecimal character " + c + " at index " + index);
        }
    }
}
