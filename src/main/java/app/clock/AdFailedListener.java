package app.clock;

/**
 * Listener for the native ad loader built in the settings screen.
 */
public final class AdFailedListener extends e3.b_2 {
    @Override
    public void c(e3.i_2 error) {
        // Load failures are ignored.
    }
}
