package mp.wallypark.utility.mvp;

/**
 * Base presenter that holds a reference to its view while the view is active. Each subclass
 * declares ViewLifecycleAware itself (most of them raw), so this class does not, or the two
 * declarations would clash; onViewInActive here serves both.
 */
public class BasePresenter<ViewT> {

    /**
     * Null between onViewInActive and the next onViewActive, so it must be checked before use.
     */
    protected ViewT view;

    public void onViewActive(ViewT view) {
        this.view = view;
    }

    public void onViewInActive() {
        view = null;
    }
}
