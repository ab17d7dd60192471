// Stand-in for the e-sign SDK's encoder (esign.sdk.common.util): lower-case hex.
package esign.sdk.common.util;

public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
