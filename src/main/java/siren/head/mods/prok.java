/*
 * Shows one pack's name, description and image, all passed in as intent extras, and lets the user
 * copy the pack file out of the app assets and then open it. The download button only gets a
 * listener once both storage permissions are granted, either at start or in the permission
 * callback. The first tap schedules copyFile after a 2-second delay. After a successful copy, a
 * tap either hands the file to another app through a FileProvider URI or, when a particular
 * package is missing, opens a store page.
 */
package siren.head.mods;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class prok extends AppCompatActivity {

    private final static int PERMISSION_REQUEST_CODE = 55;
    public Runnable runnable;
    ImageView back, largeImg;
    private File imagePath;
    private FrameLayout downloadButton;
    private TextView textDownload;
    private int downloadState = 0;
    private Handler handler;
    /**
     * Comes from the filename extra. It names both the asset under salat and the copy in the
     * external files directory, so copyFile and importPack resolve the same file.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        volos.changeColorStatusBar(this);
        downloadButton = findViewById(R.id.download_button);
        textDownload = findViewById(R.id.text_download);
        TextView textPack = findViewById(R.id.text_name);
        TextView textDescription = findViewById(R.id.text_description);
        largeImg = findViewById(R.id.large_image);
        back = findViewById(R.id.back_image);
        Intent intent = getIntent();
        textPack.setText(intent.getStringExtra("name"));
        textDescription.setText(intent.getStringExtra("description"));
        fileName = intent.getStringExtra("filename");
        try {
            // If the serenada extra is missing, this opens serenada/null and throws. That
            // IOException, like any other here, is only printed, and the large image keeps its
            // layout default.
            InputStream is = getAssets().open("serenada/" + intent.getStringExtra("serenada"));
            Drawable image = Drawable.createFromStream(is, null);
            largeImg.setImageDrawable(image);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Until the permissions are granted, enableDownload has not run, so taps on the download
        // button do nothing.
        if (hasStoragePermissions()) {
            enableDownload();
        } else {
            requestStoragePermissions();
        }
    }

    private boolean hasStoragePermissions() {
        int w = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int r = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both write and read must be granted. If either is missing, onCreate takes the request
        // path instead.
        return w == PackageManager.PERMISSION_GRANTED && r == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermissions() {
        String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,};
        // The user's answer comes back in onRequestPermissionsResult, tagged with
        // PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, the write permission in the order requested, decides whether
            // the download is enabled. An empty array, as when the request is cancelled, only
            // logs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePath = new File(this.getFilesDir(), "external_files");
                imagePath.mkdir();
                enableDownload();
            } else {
                Log.e("Permissions", "NOT GRANTED");
            }
        }
    }

    /**
     * Copies assets salat/fileName into the app's external files directory in 1024-byte chunks,
     * replacing any earlier copy. try-with-resources closes both streams even when a read or write
     * throws. The IOException then reaches the delayed runnable, which resets the button.
     */
    public void copyFile() throws IOException {
        File file = new File(this.getExternalFilesDir(null), fileName);
        byte buffer[] = new byte[1024];
        try (InputStream is = getAssets().open("salat/" + fileName);
             OutputStream out = new FileOutputStream(file)) {
            int length;
            // read returns -1 at the end of the stream, so the > 0 test ends the loop there.
            while ((length = is.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
        }
    }

    private void importPack() {
        File importPack = new File(this.getExternalFilesDir(null), fileName);
        // The authority must match a FileProvider registered for the app, and the file must sit
        // under a path that provider exposes. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "siren.head.mods.fileprovider", importPack);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/octet-stream");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The read grant lets the receiving app open the content URI without having file access of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Throws ActivityNotFoundException when no app handles this view. The click handler
        // catches it and shows a toast.
        startActivity(intent);
    }

    private void enableDownload() {

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // downloadState is 0 until a download starts, which shows the downloading text and
                // schedules the copy. It is 2 during the delay, when taps do nothing, and 1 once
                // the copy has succeeded, so every later tap opens the file or the store page. A
                // failed copy sets it back to 0.
                if (downloadState == 0) {
                    // Created inside a click on the main thread, so it uses the main looper. The
                    // runnable therefore runs on the UI thread, where it can set text directly and
                    // where the copy itself runs.
                    handler = new Handler();
                    textDownload.setText(R.string.title_downloading);
                    downloadState = 2;
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                copyFile();
                                textDownload.setText(R.string.title_install);
                                downloadState = 1;
                            } catch (IOException e) {
                                e.printStackTrace();
                                textDownload.setText(R.string.download);
                                downloadState = 0;
                            }
                        }
                    };
                    handler.postDelayed(runnable, 2000);
                } else if (downloadState == 1) {
                    try {
                        // Any ActivityNotFoundException from importPack or from the store intent
                        // falls to the toast below.
                        if (isMinecraftInstalled()) {
                            importPack();
                        } else {
                            Intent storeIntent = new Intent();
                            storeIntent.setAction(Intent.ACTION_VIEW);
                            storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe"));
                            startActivity(storeIntent);
                        }
                    } catch (ActivityNotFoundException a) {
                        Toast.makeText(prok.this, getResources().getText(R.string.title_notinstalled), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private boolean isMinecraftInstalled() {
        // Scans each installed application for one exact package name and stops at the first
        // match. GET_META_DATA only adds meta-data to each entry and does not change the match.
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        boolean isPresent = false;
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals("com.mojang.minecraftpe")) {
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }
}
