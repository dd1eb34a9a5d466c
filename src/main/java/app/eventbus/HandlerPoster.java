package app.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Posts events on the thread of the given looper.
 *
 * @see EventDispatcher
 */
public class HandlerPoster extends Handler implements Poster {

    public final PendingPostQueue queue;
    public final int maxMillisInLoop;
    public final EventDispatcher eventBus;

    /**
     * True from sending a message until handling ends without a follow-up, so enqueue sends at
     * most one message at a time.
     */
    public boolean handlerPending;

    public HandlerPoster(EventDispatcher eventBus, Looper looper, int maxMillisInLoop) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInLoop = maxMillisInLoop;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerPending) {
                handlerPending = true;
                // sendMessage returns false when the looper is quitting. The post then stays
                // queued and handlerPending stays true.
                if (!sendMessage(obtainMessage())) {
                    throw new PostingException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Stays pending only when a follow-up message was sent
        boolean rescheduled = false;
        // Set when the queue was found empty and pending was cleared under the lock
        boolean released = false;
        try {
            // uptimeMillis is monotonic, so wall-clock changes do not affect the time budget.
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if(pendingPost == null) {
                    // Checks again under the same lock enqueue uses before giving up.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if(pendingPost == null) {
                            handlerPending = false;
                            released = true;
                            return;
                        }
                    }
                }
                eventBus.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // Yields the looper by sending a follow-up message that handles the rest. For
                // example, with 10 ms a long burst runs in slices of at least 10 ms each.
                if(timeInMethod >= maxMillisInLoop) {
                    if (!sendMessage(obtainMessage())) {
                        throw new PostingException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Runs on every other exit, a subscriber exception included, so pending stays true
            // only while a follow-up message is queued.
            if (!released) {
                handlerPending = rescheduled;
            }
        }
    }

}
