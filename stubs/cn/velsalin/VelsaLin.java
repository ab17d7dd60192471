package cn.velsalin;

/** Stand-in for the payment aggregator SDK's settings (cn.velsalin): it keeps what the app sets. */
public final class VelsaLin {
    static boolean sandbox;
    static String appId;
    static String appSecret;

    private VelsaLin() {}

    public static void setSandbox(boolean isSandbox) {
        sandbox = isSandbox;
    }

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
