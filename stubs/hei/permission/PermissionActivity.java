// Stand-in for hei.permission's PermissionActivity: asks for the runtime permissions not yet granted and runs
// the listener once all of them are granted (at once if they already are).
package hei.permission;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    private static final int RC_PERM = 123;
    private CheckPermListener mListener;
    private int mResString;

    public interface CheckPermListener {
        void superPermission();
    }

    public void checkPermission(CheckPermListener listener, int resString, String... mPerms) {
        mListener = listener;
        mResString = resString;
        List<String> missing = new ArrayList<>();
        for (String perm : mPerms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) missing.add(perm);
        }
        if (missing.isEmpty()) {
            listener.superPermission();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), RC_PERM);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_PERM || mListener == null || grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // the reason the permission is needed
                Toast.makeText(this, mResString, Toast.LENGTH_LONG).show();
                return;
            }
        }
        mListener.superPermission();
    }
}
