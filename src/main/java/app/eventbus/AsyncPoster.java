/*
 * Runs event delivery on the dispatcher's executor: enqueue wraps the subscription and event in a
 * pending post, queues it and submits this runnable once per post, and each run takes one post and
 * has the dispatcher invoke it.
 */
package app.eventbus;

/**
 * Posts events in background.
 *
 * @see EventDispatcher
 */
public class AsyncPoster implements Runnable, Poster {

    public final PendingPostQueue queue;
    public final EventDispatcher eventBus;

    public AsyncPoster(EventDispatcher eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        queue.enqueue(pendingPost);
        eventBus.getExecutor().execute(this);
    }

    @Override
    public void run() {
        // One execute call per enqueued post keeps runs and posts equal in number, so an empty
        // queue here is treated as an illegal state.
        PendingPost pendingPost = queue.poll();
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost);
    }

}
