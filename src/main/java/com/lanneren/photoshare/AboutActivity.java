/*
 * Shows the about screen: the licence text, the installed version read from the package manager,
 * and a check-update button whose clicks go to AboutClickListener.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends Activity {
    String versionName;
    final Handler handler = new UpdateResultHandler(this);
    Thread updateThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        PackageManager pm = this.getPackageManager();
        String str = this.getPackageName();
        // If the package lookup fails, the stack trace is printed and versionName stays null, but
        // it is still passed to the version string below.
        try {
            versionName = pm.getPackageInfo(str, 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        final TextView textView = (TextView) findViewById(R.id.about_tv);
        // Four leading spaces indent the first line of the licence text.
        textView.setText("    "+getString(R.string.licence));

        TextView version = (TextView) findViewById(R.id.version);
        version.setText(getString(R.string.about_version, versionName));
        final Button updateButton = (Button)findViewById(R.id.checkupdatebtn);
        updateButton.setOnClickListener(new AboutClickListener(this));
    }
}
