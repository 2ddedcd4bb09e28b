/*
 * Click handler that ServerTask attaches after a successful top-list load, with action 0 on the
 * name text and action 1 on the avatar. A name click opens dialog 2. An avatar click on API 23 or
 * later first checks every entry of activity.permissions and requests the missing ones. Dialog 3
 * opens only when nothing is missing or on older API levels.
 */
package app.fruits.helpers;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.bp.fruits.ui.TopActivity;

public final class TaskClickListener implements View.OnClickListener {

    public final ServerTask task;
    public final int action;

    public TaskClickListener(ServerTask task, int action) {
        this.action = action;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                task.activity.openDialog(2);
                break;

            default:
                // Below API 23 (M), permissions are granted at install, so the check is skipped
                // and dialog 3 opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TopActivity activity = task.activity;
                    List<String> requestPermissions = new ArrayList<>();

                    for (String permission : activity.permissions) {
                        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions.add(permission);
                        }
                    }

                    // If any permission lacks PERMISSION_GRANTED, they are requested with request
                    // code 1 and this click does not open dialog 3.
                    if (!requestPermissions.isEmpty()) {
                        ActivityCompat.requestPermissions(activity, requestPermissions.toArray(
                                new String[requestPermissions.size()]), 1);
                        return;
                    }
                }
                // Reached on older API levels or when every listed permission is already granted.
                task.activity.openDialog(3);
                break;
        }

    }

}
