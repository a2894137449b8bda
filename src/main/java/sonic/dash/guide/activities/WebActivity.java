package sonic.dash.guide.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import sonic.dash.guide.R;

/**
 * Shows an html page from the assets: the "html" extra names the file, and "type" = "private"
 * (the menu's policy item) opens the privacy policy.
 */
public class WebActivity extends AppCompatActivity {

    private static final String ASSETS = "file:///android_asset/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        WebView webView = findViewById(R.id.webView);
        String type = getIntent().getStringExtra("type");
        String html = getIntent().getStringExtra("html");
        if ("private".equals(type)) {
            webView.loadUrl(ASSETS + "privacy_policy.html");
        } else if (!TextUtils.isEmpty(html)) {
            webView.loadUrl(ASSETS + html);
        }
    }
}
