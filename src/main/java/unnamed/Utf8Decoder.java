/*
 * Decodes UTF-8 byte sequences into UTF-16 chars, working on signed Java bytes. Each decode method
 * checks its continuation bytes, rejects overlong or out-of-range forms by throwing what kz7.zzc()
 * returns, and writes one or two chars at index i.
 */
package unnamed;

public final class Utf8Decoder {
    public static boolean isAsciiByte(byte b) {
        return b >= 0;
    }

    public static boolean isNotTrailingByte(byte b) {
        // Continuation bytes 0x80 to 0xBF are -128 to -65 as signed bytes, so any value above -65
        // is not one.
        return b > -65;
    }

    public static void decodeThreeBytes(byte b, byte b2, byte b3, char[] cArr, int i) throws kz7 {
        if (isNotTrailingByte(b2) || (b == -32 && b2 < -96)) {
            throw kz7.zzc();
        }
        if ((b == -19 && b2 >= -96) || isNotTrailingByte(b3)) {
            throw kz7.zzc();
        }
        cArr[i] = (char) ((b3 & 63) | ((b & 15) << 12) | ((b2 & 63) << 6));
    }

    public static void decodeTwoBytes(byte b, byte b2, char[] cArr, int i) throws kz7 {
        if (b < -62 || isNotTrailingByte(b2)) {
            throw kz7.zzc();
        }
        cArr[i] = (char) (((b & 31) << 6) | (b2 & 63));
    }

    public static void decodeFourBytes(byte b, byte b2, byte b3, byte b4, char[] cArr, int i) throws kz7 {
        if (isNotTrailingByte(b2) || (((b) << 28) + (b2 + 112)) >> 30 != 0 || isNotTrailingByte(b3) || isNotTrailingByte(b4)) {
            throw kz7.zzc();
        }
        int i2 = ((b & 7) << 18) | ((b2 & 63) << 12) | ((b3 & 63) << 6) | (b4 & 63);
        // Example: F0 9F 98 80 gives code point 0x1F600, so the high surrogate is 0x7D + 0xD7C0 =
        // 0xD83D and the low one is 0x200 + 0xDC00 = 0xDE00.
        cArr[i] = (char) ((i2 >>> 10) + 55232);
        cArr[i + 1] = (char) ((i2 & 0x3ff) + 56320);
    }
}
