package mp.wallypark.ui.dashboard.update;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.FragmentNavigator;

import mp.wallypark.rel.R;

/**
 * Asks the user to update the app. "Update" opens the store listing; "Continue" is offered only
 * when the update may be skipped (extra EXTRA_SKIP) and is the only way on: it answers RESULT_OK.
 */
public class AppUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        View skip = findViewById(R.id.au_btn_skip);
        skip.setVisibility(getIntent().getBooleanExtra("EXTRA_SKIP", false) ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(this);
        findViewById(R.id.au_btn_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.au_btn_skip) {
            setResult(RESULT_OK);
            finish();
        } else {
            FragmentNavigator.openStoreListing(this, getPackageName());
        }
    }
}
