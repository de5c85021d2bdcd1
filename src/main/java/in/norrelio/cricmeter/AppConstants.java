package in.norrelio.cricmeter;

/**
 * Global strings that describe this build.
 */
public final class AppConstants {

    public static String distributor = "mobile9";

    public static String platform = "j";

    public static String language = "en";

    public static String edition = "lt";

    public static String version = "1.8";
}
