/*
 * Bare activity that only sets activity_main2 as its content.
 */
package mp.wallypark.ui.loginSignup;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mp.wallypark.rel.R;

public class Main2Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }
}
