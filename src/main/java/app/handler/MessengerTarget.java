/*
 * Empty marker interface implemented by MainThreadMessenger; it declares no methods.
 */
package app.handler;

public interface MessengerTarget {

}
