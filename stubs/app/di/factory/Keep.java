/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

public @interface Keep {
}
