/*
 * Single-method callback receiving the remember-me on or off state.
 */
package app.login2;

public interface RememberMeListener {
    void setRememberMe(boolean state);
}
