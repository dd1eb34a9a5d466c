/*
 * Delivers queued events on the dispatcher's executor with at most one task marked running:
 * enqueue adds a pending post and starts this runnable only when the running flag is clear. Run
 * drains the queue, waiting for new posts with a timeout before it clears the flag and stops.
 */
package app.eventbus;

import java.util.logging.Level;

/**
 * Posts events in background.
 *
 * @see EventDispatcher
 */
public final class BackgroundPoster implements Runnable, Poster {

    public final PendingPostQueue queue;

    public final EventDispatcher eventBus;

    public volatile boolean running;

    public BackgroundPoster(EventDispatcher eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        // Holding the lock makes the running check and the task start atomic with run's final
        // empty check, so a post added while run is exiting still gets a task.
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!running) {
                running = true;
                eventBus.getExecutor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // Waiting with a 1000 timeout rather than stopping at once lets a short gap
                    // between posts be served by the same task.
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                running = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                eventBus.getLogger().logWithThrowable(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            running = false;
        }
    }

}
