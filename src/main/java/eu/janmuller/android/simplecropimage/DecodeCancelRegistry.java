/*
 * A single registry shared across the process that keeps a decode state for each thread. Its map
 * holds threads as weak keys, so an entry can go once its thread is no longer referenced.
 * cancelAll marks each given thread's state CANCEL, asks that thread's decoder to stop if one is
 * set, and wakes every thread waiting on the registry's monitor.
 */
package eu.janmuller.android.simplecropimage;

import java.util.WeakHashMap;

public final class DecodeCancelRegistry {

    private static DecodeCancelRegistry instance;

    private final WeakHashMap threadStates;

    private DecodeCancelRegistry() {
        threadStates = new WeakHashMap();
    }

    /**
     * Being synchronized keeps two callers from creating two instances.
     */
    public static synchronized DecodeCancelRegistry getInstance() {
        if (instance == null) {
            instance = new DecodeCancelRegistry();
        }
        return instance;
    }

    private synchronized CropThreadState getThreadState(Thread thread) {
        CropThreadState state = (CropThreadState) threadStates.get(thread);
        // A thread with no entry gets a fresh state, so cancelling a thread that is not yet known
        // still records CANCEL for it.
        if (state == null) {
            state = new CropThreadState();
            threadStates.put(thread, state);
        }
        return state;
    }

    private synchronized void cancelThread(Thread thread) {
        CropThreadState state = getThreadState(thread);
        state.state = DecodeState.CANCEL;
        if (state.decoder != null) {
            state.decoder.requestCancelDecode();
        }
        // Wakes all threads waiting on this registry so they can see the new state; the
        // synchronized method holds the monitor that notifyAll needs.
        notifyAll();
    }

    public final synchronized void cancelAll(CancelableRunnable threads) {
        // The argument is iterated as a sequence of threads, and each one is cancelled in turn.
        for (Thread thread : threads) {
            cancelThread(thread);
        }
    }
}
