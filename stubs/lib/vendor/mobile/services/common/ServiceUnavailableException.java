/*
 * Stand-in for the mobile services client (lib.vendor.mobile.services), which cannot be had here:
 * the services are not on this device, so the advertising id cannot be fetched.
 */
package lib.vendor.mobile.services.common;

public class ServiceUnavailableException extends Exception {
    public ServiceUnavailableException(String message) {
        super(message);
    }
}
