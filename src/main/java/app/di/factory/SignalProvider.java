/*
 * Declares no members; NullSignalProvider implements it, so it serves only as a marker type.
 */
package app.di.factory;

public interface SignalProvider {}
