package eu.janmuller.android.simplecropimage;

/**
 * Listener for the start, stop and destroy of a MonitoredActivity; every method does nothing
 * unless overridden.
 */
public abstract class LifeCycleAdapter {
    public void onStarted() {
    }

    public void onStopped() {
    }

    public void onDestroyed() {
    }
}
