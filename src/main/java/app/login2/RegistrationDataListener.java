/*
 * Single-method callback that passes registration fields as a string-keyed HashMap.
 */
package app.login2;

import java.util.HashMap;

public interface RegistrationDataListener {
    void onRegistrationData(HashMap<String, String> params);
}
