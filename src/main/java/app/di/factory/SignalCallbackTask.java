/*
 * Passes a signal generator's current result to a callback, and reports any failure during
 * delivery back to the generator under the stored label.
 */
package app.di.factory;

public final class SignalCallbackTask implements Runnable {
    public final SignalGenerator generator;
    public final SignalCallback callback;
    public final String label;

    public SignalCallbackTask(SignalGenerator signalGenerator, SignalCallback signalCallback, String failureLabel) {
        this.generator = signalGenerator;
        this.callback = signalCallback;
        this.label = failureLabel;
    }

    @Override
    public final void run() {
        // A null result delivers nothing and reports nothing; any exception thrown by deliver is
        // reported with the label and false.
        if (generator.future.get() != null) {
            try {
                callback.deliver(generator.future.get());
            } catch (Exception e) {
                generator.handleFailure(label, false);
            }
        }
    }
}
