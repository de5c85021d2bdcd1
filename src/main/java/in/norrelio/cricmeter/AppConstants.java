/*
 * Shared mutable static strings for the build code, platform tag, locale and version name.
 */
package in.norrelio.cricmeter;

public final class AppConstants {

    public static String buildCode = "mobile9";

    public static String platformTag = "j";

    public static String localeCode = "en";

    public static String ltCode = "lt";

    public static String versionName = "1.8";
}
