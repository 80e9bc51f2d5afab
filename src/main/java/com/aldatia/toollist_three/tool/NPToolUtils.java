package com.aldatia.toollist_three.tool;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.aldatia.auth.util.NPUtil;
import com.aldatia.authclient_three.NPPlayGameSDK;

import java.util.Locale;

/**
 * The tool list's resource helpers: NPUtil's lookups, plus the tool list's language.
 */
public class NPToolUtils extends NPUtil {
    /**
     * Applies to the activity's resources the language that NPPlayGameSDK.settingLanguage chose:
     * 0 English, 1 Traditional Chinese, 2 Simplified Chinese.
     */
    public static void settingToolListLanguage(Activity activity) {
        Locale locale;
        switch (NPPlayGameSDK.getInstance().getLanguage()) {
            case 1:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 2:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            default:
                locale = Locale.US;
                break;
        }
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
