package sonic.dash.guide.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import sonic.dash.guide.R;
import sonic.dash.guide.sharedpreferences.SharedPrefs;

/**
 * Shows the promoted app. Its install button marks the package as waiting, so that
 * AppInstallingReceiver reports the install, and opens the package's store page.
 */
public class PromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_layout);
        findViewById(R.id.promoInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getString(R.string.promo_package);
                new SharedPrefs(PromoActivity.this).setPackages4InstallPromo(packageName, true);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }
        });
    }
}
