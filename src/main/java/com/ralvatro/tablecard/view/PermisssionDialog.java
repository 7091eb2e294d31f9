/*
 * Builds an EasyPermissions app-settings dialog for an activity or a fragment, shows it at once
 * and returns it. The request code lets the host match the result that comes back after the user
 * leaves the settings screen.
 */
package com.ralvatro.tablecard.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import pub.devrel.easypermissions.AppSettingsDialog;

public class PermisssionDialog {
    public static AppSettingsDialog createDialog(Activity activity, int requestCode, String title, String message){
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(activity)
                .setRationale(message)
                .setRequestCode(requestCode)
                .setTitle(title)
                .build();
        dialog.show();
        return dialog;
    }

    public static AppSettingsDialog createDialog(Fragment fragment, int requestCode, String title, String message){
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(fragment)
                .setRationale(message)
                .setRequestCode(requestCode)
                .setTitle(title)
                .build();
        dialog.show();
        return dialog;
    }
}
