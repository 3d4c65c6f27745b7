/*
 * Stand-in for androidx.appcompat (AppCompatActivity): a plain framework Activity that applies
 * the night mode chosen through AppCompatDelegate.setDefaultNightMode when it is created.
 * Only what the app uses.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class AppCompatActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        int mode = AppCompatDelegate.defaultNightMode;
        // Other modes change nothing here, while appcompat resolves them itself, follow-system
        // among them.
        if (mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_YES) {
            Configuration night = new Configuration();
            night.uiMode = mode == AppCompatDelegate.MODE_NIGHT_YES
                    ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
            applyOverrideConfiguration(night);
        }
    }
}
