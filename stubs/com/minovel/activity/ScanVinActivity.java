// Stand-in for the VIN recognition SDK's scanner, which runs a camera and a native, licensed
// recognition engine. Its licence stays in force: without a licence file in the app's files
// folder it refuses, and with none shipped or made it never gives a result.
package com.minovel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;

public class ScanVinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] licences = getFilesDir().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".lic");
            }
        });
        boolean licensed = licences != null && licences.length > 0;
        Toast.makeText(getApplicationContext(), licensed ? "识别引擎不可用" : "VIN识别授权无效", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
