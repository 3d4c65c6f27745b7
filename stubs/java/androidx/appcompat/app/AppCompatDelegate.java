/*
 * Stand-in for androidx.appcompat (AppCompatDelegate): holds the default night mode, which
 * AppCompatActivity applies to each activity created afterwards. Only the members the app calls.
 */
package androidx.appcompat.app;

public abstract class AppCompatDelegate {

    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    /** -100 is the library's MODE_NIGHT_UNSPECIFIED: the configuration is left as it is. */
    static int defaultNightMode = -100;

    /**
     * Only stores the mode; appcompat also recreates running activities so that they take it.
     */
    public static void setDefaultNightMode(int mode) {
        defaultNightMode = mode;
    }

    /** The framework (API 21 and up) inflates vector drawables from resources itself. */
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
