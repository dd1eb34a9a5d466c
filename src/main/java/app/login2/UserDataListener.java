/*
 * Single-method callback handing user details over as a string-to-string HashMap.
 */
package app.login2;

import java.util.HashMap;

public interface UserDataListener {
    void showUserData(HashMap<String, String> userInfoList);
}
