package aiqu.config;

/**
 * SDK-wide settings.
 */
public class GlobalConfig {
    /** When true, a new account's login is not kept on the device. */
    public static boolean skipSaveLogin = false;

    /** Base address of the account server. */
    public static String accountServerUrl = "https://api.gamesdk.example";
}
