package app.tracking;

/**
 * Static configuration values shared across the agent.
 */
public class AppConfig {

    /**
     * Plain static fields, so they start as null, zero or false until assigned.
     */
    public static String appKey;
    public static String channel;
    public static int sdkType;
    public static String appVersion;
    public static boolean debugEnabled;
    public static double[] sampleRates;
}
