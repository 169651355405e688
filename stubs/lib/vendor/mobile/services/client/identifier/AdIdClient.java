/*
 * Stand-in for the mobile services client (lib.vendor.mobile.services), which cannot be had here:
 * the services are not on this device, so the advertising id cannot be fetched.
 */
package lib.vendor.mobile.services.client.identifier;

import android.content.Context;

import java.io.IOException;

import lib.vendor.mobile.services.common.ServiceUnavailableException;

public class AdIdClient {

    public static Info fetchInfo(Context context) throws IOException, ServiceUnavailableException {
        throw new ServiceUnavailableException("mobile services are not installed");
    }

    public static class Info {
        public String id;
        public boolean limitAdTracking;
    }
}
