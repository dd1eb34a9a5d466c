package app.ui.contracts;

/**
 * Contract of the dashboard host: it shows its content again, and as a NoticeView it opens the
 * reservations when a confirmed booking is to be edited.
 */
public interface DashboardView extends NoticeView {
    void showContentView();
}
