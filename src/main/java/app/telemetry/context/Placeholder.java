/*
 * Declares an empty class with no fields or methods.
 */
package app.telemetry.context;

public class Placeholder {
}
