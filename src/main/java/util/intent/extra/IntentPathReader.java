package util.intent.extra;

import android.content.Intent;

import java.util.List;

/**
 * Reads the file paths a picker returned, or null when it returned none.
 */
public class IntentPathReader {

    public static List<String> readPaths(Intent intent) {
        return intent == null ? null : intent.getStringArrayListExtra("extra_result_selection_path");
    }
}
