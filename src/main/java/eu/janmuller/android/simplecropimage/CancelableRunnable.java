package eu.janmuller.android.simplecropimage;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The set of decoding threads that DecodeCancelRegistry.cancelAll cancels. Threads are held
 * weakly, so a finished thread drops out by itself.
 */
public final class CancelableRunnable implements Iterable<Thread> {
    private final Set<Thread> threads = Collections.newSetFromMap(new WeakHashMap<Thread, Boolean>());

    @Override
    public Iterator<Thread> iterator() {
        return threads.iterator();
    }
}
