/*
 * Starts the app. It records the first launch time and restores a stored user into SwingSingleton.
 * It then asks the server for its context path, passing the app's version name, and once that
 * succeeds it requests the shop's build data. The stored values live in the private preferences
 * file named after the package.
 */
package com.belvirio.swing_module.activity.intro;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belvirio.swing_module.activity.common.CommonActivity;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

/**
 * The launcher: checks the app's use period, then loads the app's data and opens the main screen.
 */
public class IntroActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Written only when absent, so the value stays the time of the first launch; commit writes
        // it before going on.
        if (pref.getString(SwingVariable.APP_INSTALL_DATE_PROPERTY, null) == null) {
            pref.edit().putString(SwingVariable.APP_INSTALL_DATE_PROPERTY, String.valueOf(System.currentTimeMillis())).commit();
        }

        // A stored user is logged in again once the app's data is loaded
        if (pref.getString(SwingVariable.ID_PROPERTY, null) != null) {
            UserInfoModel userInfoModel = new UserInfoModel();
            // Only the id and the database id are stored; the user name stays null.
            userInfoModel.setUserId(pref.getString(SwingVariable.ID_PROPERTY, null));
            userInfoModel.setUserDbId(pref.getString(SwingVariable.ID_DB_ID_PROPERTY, null));
            SwingSingleton.getInstance().setUserInfoModel(userInfoModel);
        }

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The build data request is made only from this success callback, so it always follows
            // the server path request; on failure nothing more is requested here.
            SwingCommonClient.getServerContextPath(versionName, this, new CommonClientResponseHandler() {
                @Override
                public void onSuccess() {
                    SwingCommonClient.getShopBuildDataOperation(IntroActivity.this);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
