package mp.wallypark.utility.mvp;

/**
 * Base presenter that holds a reference to its view while the view is active.
 */
public class BasePresenter<ViewT> implements ViewLifecycleAware<ViewT> {

    /**
     * Null between onViewInActive and the next onViewActive, so it must be checked before use.
     */
    protected ViewT view;

    public void onViewActive(ViewT view) {
        this.view = view;
    }

    @Override
    public void onViewInActive() {
        view = null;
    }
}
