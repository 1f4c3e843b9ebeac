/*
 * Ends a BackgroundTaskRunnable by removing it from the activity's life cycle listeners and then
 * dismissing its dialog, unless the dialog has no window.
 */
package eu.janmuller.android.simplecropimage;

final class DismissDialogRunnable implements Runnable {
    final BackgroundTaskRunnable task;

    DismissDialogRunnable(BackgroundTaskRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.removeLifeCycleListener(task);
        if (task.dialog.getWindow() != null)
            task.dialog.dismiss();
    }
}
