package eu.janmuller.android.simplecropimage;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its registered listeners when it starts, stops and is destroyed.
 */
public class MonitoredActivity extends Activity {

    private final ArrayList<LifeCycleAdapter> listeners = new ArrayList<LifeCycleAdapter>();

    public void addLifeCycleListener(LifeCycleAdapter listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleAdapter listener) {
        listeners.remove(listener);
    }

    // The listeners are walked over a copy, as a listener may remove itself when called.
    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleAdapter listener : new ArrayList<LifeCycleAdapter>(listeners)) {
            listener.onStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleAdapter listener : new ArrayList<LifeCycleAdapter>(listeners)) {
            listener.onStopped();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleAdapter listener : new ArrayList<LifeCycleAdapter>(listeners)) {
            listener.onDestroyed();
        }
    }
}
