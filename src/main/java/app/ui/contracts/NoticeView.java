/*
 * Contract for a screen that can display a notice.
 */
package app.ui.contracts;

public interface NoticeView {
    void showNotice();
}
