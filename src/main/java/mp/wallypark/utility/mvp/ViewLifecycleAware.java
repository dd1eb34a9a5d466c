package mp.wallypark.utility.mvp;

/**
 * Implemented by presenters that release their view when it becomes inactive.
 */
public interface ViewLifecycleAware<ViewT> {

    /**
     * The presenter must drop its view reference here.
     */
    void onViewInActive();
}
