/*
 * Runs a task while a progress dialog follows the life cycle of a MonitoredActivity. The dialog is
 * shown on start and hidden on stop. It is dismissed when the task ends or when the activity is
 * destroyed. The constructor registers this object as a life cycle listener, and
 * DismissDialogRunnable removes that registration.
 */
package eu.janmuller.android.simplecropimage;

import android.app.ProgressDialog;
import android.os.Handler;

final class BackgroundTaskRunnable extends LifeCycleAdapter implements Runnable {
    private final Runnable dismissRunnable = new DismissDialogRunnable(this);
    final ProgressDialog dialog;
    private final Handler handler;
    final MonitoredActivity activity;
    private final Runnable task;

    public BackgroundTaskRunnable(MonitoredActivity activity, Runnable task, ProgressDialog dialog, Handler handler) {
        this.activity = activity;
        this.dialog = dialog;
        this.task = task;
        this.activity.addLifeCycleListener(this);
        this.handler = handler;
    }

    @Override
    public final void onDestroyed() {
        // On destroy, the dismissal runs at once and any queued copy is removed, so it does not
        // run again later.
        dismissRunnable.run();
        this.handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public final void onStarted() {
        dialog.show();
    }

    @Override
    public final void onStopped() {
        dialog.hide();
    }

    @Override
    public final void run() {
        try {
            task.run();
            return;
        } finally {
            // finally posts the dismissal to the handler's thread even if the task throws.
            handler.post(dismissRunnable);
        }
    }
}
