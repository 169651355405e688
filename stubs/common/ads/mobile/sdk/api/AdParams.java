/*
 * Stand-in for the AdMob SDK (common.ads.mobile.sdk), which cannot be had here: it serves one
 * blank interstitial so that the app's ad code runs.
 */
package common.ads.mobile.sdk.api;

import android.os.Bundle;

public class AdParams {

    public static class Builder {
        public final Bundle data = new Bundle();

        public Builder setCodeId(String codeId) {
            data.putString("code_id", codeId);
            return this;
        }
    }
}
