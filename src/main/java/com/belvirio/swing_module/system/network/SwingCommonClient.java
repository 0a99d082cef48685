/*
 * Wraps the backend's startup and login HTTP calls, run through the loopj async client, and stores
 * their results both in the app's private SharedPreferences file (named after the package) and in
 * the SwingSingleton. getServerContextPath records the server URL. getShopBuildDataOperation loads
 * the init menu, stores the MAIN_HOME name and URL, then either calls loginToUser for a stored
 * non-guest user or guestUserToLogin, and opens the main screen. makeUserToLogin registers a user
 * and then calls loginToUser. Every request method first replaces the shared static client with a
 * new SwingAsyncHttpClient for its context, and all results arrive later in the response
 * callbacks.
 */
package com.belvirio.swing_module.system.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.main.SwingMainActivity;
import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.system.control.dialog.SwingProgressDialog;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.resource.AppData;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;
import com.belvirio.swing_module.system.utils.SwingUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwingCommonClient {

    /**
     * Shared by every method below; each one reassigns it before sending, so it always refers to
     * the client created by the most recent call.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();


    /**
     * Sends the version and app id as GET query parameters and, when the server reports the app as
     * usable, saves the returned context path as the web server URL before notifying the caller.
     */
    public static void getServerContextPath(String versionValue, Activity activity, final CommonClientResponseHandler responseHandler) {
        client = new SwingAsyncHttpClient(activity);
        final RequestParams requestParams = new RequestParams();

        requestParams.add("version_value", versionValue);
        requestParams.add("app_id", "YOUR_APP_ID");

        client.get(SwingVariable.getMobileContextServerHttpUrl(), requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Map<String, Object> resultMap = SwingUtils.jsonObjectToMap(response);
                    // String.valueOf turns a missing key into the text "null" rather than
                    // throwing.
                    String contextPathString = String.valueOf(resultMap.get("context_path"));
                    String useValid = String.valueOf(resultMap.get("use_valid"));
                    // Only the exact text "1" passes; a missing use_valid becomes "null" and shows
                    // the expiry dialog. In that branch responseHandler gets neither onSuccess nor
                    // onFailure.
                    if (!"1".equals(useValid)) {
                        SwingAndroidUtils.showFinishSwingDialog(activity.getResources().getString(R.string.expire_use_period), activity);
                    } else {
                        // activity.MODE_PRIVATE is the static Context constant read through an
                        // instance; the file name matches the one the other methods use, so they
                        // all share one preferences file.
                        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("server_url", contextPathString);
                        // commit writes synchronously, so the URL is on disk before the singleton
                        // is updated and the caller's onSuccess runs.
                        editor.commit();
                        SwingSingleton.getInstance().setWebServerUrl(contextPathString);
                        responseHandler.onSuccess();
                    }


                } catch (JSONException e) {
                    // A conversion error is only printed; the caller's handler is not told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // throwable.getMessage() may be null, and that null is passed on to the caller as
                // is.
                SwingAndroidUtils.showFinishSwingDialog(activity.getResources().getString(R.string.disconnect_server), activity);
                responseHandler.onFailure(throwable.getMessage());
            }
        });

    }




    /**
     * Posts for the app init data and, from its menu list, sets the home app name and URL, starts
     * the login or guest flow, registers the device token and opens or refreshes the main screen.
     */
    public static void getShopBuildDataOperation (final Activity activity) {

        client = new SwingAsyncHttpClient(activity);
        final RequestParams params = new RequestParams();
        // The same app id goes out under two parameter names.
        params.add("app_id", SwingVariable.APP_ID);
        params.add("appId", SwingVariable.APP_ID);
        // The menu type code sent depends only on IS_WEBVIEW_ONLY.
        if(SwingVariable.IS_WEBVIEW_ONLY) {
            params.add("menu_type_code", "M_pt_webview");
        }else {
            params.add("menu_type_code", "M_pt_pushOnly");
        }

        final String requestUrlStr = SwingVariable.getServerHttpUrl("/common/app-init-data");

        client.post(requestUrlStr, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // An empty body or a missing or null list_menu ends the app through the finishing
                // dialog; nothing is stored and no login is attempted.
                if(response == null || response.length() == 0 || response.isNull("list_menu")) {
                    SwingAndroidUtils.showFinishSwingDialog(activity.getResources().getString(R.string.disconnect_server), activity);
                    return;
                }


                try {

                    Map<String, Object> map = SwingUtils.jsonObjectToMap(response);

                    // This cast relies on jsonObjectToMap leaving nested arrays as JSONArray; any
                    // other type would raise ClassCastException, which the JSONException catch
                    // does not handle.
                    JSONArray listMenuJsonArray = (JSONArray) map.get("list_menu");

                    SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();

                    int len = listMenuJsonArray.length();

                    // Every MAIN_HOME entry overwrites the previous one, so the last one wins:
                    // entries A then B leave B's name and URL saved. With no MAIN_HOME entry, the
                    // stored values and the singleton's AppData stay unchanged.
                    for(int i = 0 ; i < len ; i ++) {
                        JSONObject menuItemJsonObject = (JSONObject) listMenuJsonArray.get(i);
                        Map<String, Object> menuMap = SwingUtils.jsonObjectToMap(menuItemJsonObject);

                        if("MAIN_HOME".equals(menuMap.get("menuFlag"))) {
                            AppData appData = new AppData();
                            appData.setName(String.valueOf(menuMap.get("menuName")));
                            appData.setUrl(String.valueOf(menuMap.get("linkUrl")));


                            editor.putString(SwingVariable.APP_NAME_PROPERTY, appData.getName());
                            editor.putString(SwingVariable.APP_URL_PROPERTY, appData.getUrl());

                            SwingSingleton.getInstance().setAppData(appData);

                        }

                    }
                    // All puts from the loop are written in one synchronous commit.
                    editor.commit();

                    // Cookies are set up before either login path below sends a request.
                    new SwingLoginPluginModule().initCookie(activity);

                    // A stored, non-guest user is logged in again; everyone else continues as guest
                    if(SwingSingleton.getInstance().getUserInfoModel() != null && SwingSingleton.getInstance().getUserInfoModel().getUserId() != null && !SwingVariable.GUEST_ID.equals(SwingSingleton.getInstance().getUserInfoModel().getUserId())) {
                        // loginToUser runs asynchronously and opens or refreshes the main screen
                        // itself once it succeeds.
                        loginToUser(activity, SwingSingleton.getInstance().getUserInfoModel().getUserId(), SwingVariable.TMP_PW, SwingVariable.APP_ID,true);
                    }else {
                        // The guest path makes no request; it sets the singleton's user to
                        // GUEST_ID at once, so the guest check further down sees it.
                        guestUserToLogin(activity,SwingVariable.GUEST_ID,SwingVariable.GUEST_NICK,true);
                    }

                    // This intent is only started in the guest case below; a stored user gets its
                    // screen from loginToUser instead.
                    Intent intent;
                    if(SwingVariable.IS_CKWEBVIEW){
                        intent = new Intent(activity, MainCkActivity.class);
                    } else{
                        intent = new Intent(activity, MainActivity.class);
                    }

                    // Forwards the launching intent's data URI to the main screen.
                    if(activity instanceof Activity){
                        intent.setData(activity.getIntent().getData());
                    }

                    // NEW_TASK with CLEAR_TOP removes activities above any existing main screen
                    // instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Sent whatever the login outcome, possibly while loginToUser is still
                    // waiting; its fresh default handler ignores the result.
                    NotificationClient.updateDeviceTokenOperation(SwingSingleton.getInstance().getDeviceToken(), activity, new CommonClientResponseHandler());

                    // A SwingMainActivity refreshes in place and is not replaced. For a stored
                    // user it is refreshed here and again when loginToUser succeeds.
                    if(activity instanceof SwingMainActivity) {
                        SwingMainActivity swingMainActivity = (SwingMainActivity) activity;
                        swingMainActivity.onUserRefresh();
                    }else if(!SwingVariable.GUEST_ID.equals(SwingSingleton.getInstance().getUserInfoModel().getUserId())) {
                        // the stored user's login above opens the main screen once it succeeds
                    }else if(activity instanceof Activity){
                        // Notification extras are copied only when the launching intent has extras
                        // at all; a missing key yields null from getStringExtra and is put as
                        // null.
                        Bundle extras = activity.getIntent().getExtras();

                        if ( extras != null) {
                            intent.putExtra("notify_type", activity.getIntent().getStringExtra("notify_type"));
                            intent.putExtra("message", activity.getIntent().getStringExtra("message"));
                            intent.putExtra("link_url", activity.getIntent().getStringExtra("link_url"));
                            intent.putExtra("receive_id", activity.getIntent().getStringExtra("receive_id"));

                        }

                        activity.startActivity(intent);

                        // Finishing after the start removes the launching screen from the back
                        // stack.
                        activity.finish();
                    }else {
                        activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any HTTP or JSON parsing failure ends the app through the finishing dialog.
                SwingAndroidUtils.showFinishSwingDialog(activity.getResources().getString(R.string.disconnect_server), activity);
            }
        });

    }

    /**
     * Registers the user through join-client-user with the shared temporary password, then logs
     * the same id in. Success and EXIST_USER_ID both lead to loginToUser; any other error code
     * closes the dialog and shows nothing.
     */
    public static void makeUserToLogin(final Context context, final String userId, final String userName, final boolean isAutoLogin) {
        client = new SwingAsyncHttpClient(context);
        // Both callbacks close this dialog first, so it goes away on every outcome, including an
        // empty body or a conversion error.
        final SwingProgressDialog progressDialog = new SwingProgressDialog(context);
        progressDialog.show();
        final RequestParams params = new RequestParams();
        params.add("user_string_id", userId);
        params.add("user_name", userName);
        params.add("id_type", SwingVariable.DEFAULT_IDTYPE);
        params.add("password", SwingVariable.TMP_PW);
        params.add("app_id", SwingVariable.APP_ID);
        final String requestUrlStr = SwingVariable.getServerHttpUrl("/user/join-client-user");
        client.post(requestUrlStr, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // An empty body ends the app, while a network failure below only shows a dialog
                // that does not finish the app.
                if(response == null || response.length() == 0) {
                    SwingAndroidUtils.showFinishSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
                    return;
                }

                try {

                    Map<String, Object> resultMap = SwingUtils.jsonObjectToMap(response);


                    // A missing success key gives null, which Boolean.TRUE.equals treats as
                    // failure without an exception.
                    Boolean success = (Boolean) resultMap.get("success");

                    if (Boolean.TRUE.equals(success)) {
                        loginToUser(context, userId, SwingVariable.TMP_PW, SwingVariable.APP_ID ,isAutoLogin);
                    } else {
                        // An already registered user is simply logged in
                        String errorCode = (String) resultMap.get("errorCode");
                        if("EXIST_USER_ID".equals(errorCode)) {
                            loginToUser(context, userId, SwingVariable.TMP_PW, SwingVariable.APP_ID ,isAutoLogin);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The non-finishing dialog leaves the current screen open after a failed request.
                SwingAndroidUtils.showSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
            }
        });
    }

    /**
     * Makes no network request: it saves the id to preferences and puts a model holding only id
     * and name into the singleton. No DB id is set.
     */
    public static void guestUserToLogin(final Context context, final String userId, final String userName, final boolean isAutoLogin) {
        client = new SwingAsyncHttpClient(context);

        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SwingVariable.ID_PROPERTY, userId);
        editor.commit();
        UserInfoModel userInfoModel = new UserInfoModel();
        // String.valueOf on a null id would store the text "null" in the model, while preferences
        // get the raw value.
        userInfoModel.setUserId(String.valueOf(userId));
        userInfoModel.setUserName(userName);

        SwingSingleton.getInstance().setUserInfoModel(userInfoModel);
    }

    /**
     * Posts the id, password and app id to login-client-user. On success it stores the returned
     * user in preferences and the singleton and opens or refreshes the main screen.
     */
    public static void loginToUser(final Context context, final String userId, final String password, String appId ,final boolean isAutoLogin) {
        client = new SwingAsyncHttpClient(context);
        final SwingProgressDialog progressDialog = new SwingProgressDialog(context);
        progressDialog.show();
        final RequestParams params = new RequestParams();
        params.add("user_string_id", userId);
        params.add("password", password);
        params.add("app_id", appId);
        params.add("id_type", SwingVariable.DEFAULT_IDTYPE);
        final String requestUrlStr = SwingVariable.getServerHttpUrl("/user/login-client-user");
        client.post(requestUrlStr, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // An empty body ends the app; the dialog has already been closed above.
                if(response == null || response.length() == 0) {
                    SwingAndroidUtils.showFinishSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
                    return;
                }


                try {

                    Map<String, Object> resultMap = SwingUtils.jsonObjectToMap(response);


                    Boolean success = (Boolean) resultMap.get("success");

                    if (Boolean.TRUE.equals(success)) {
                        // Each field goes through String.valueOf, so an absent userDbId or
                        // userName becomes the text "null".
                        Map<String, Object> map = SwingUtils.jsonObjectToMap((JSONObject) resultMap.get("user_info"));

                        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        UserInfoModel userInfoModel = new UserInfoModel();
                        userInfoModel.setUserDbId(String.valueOf(map.get("userDbId")));
                        userInfoModel.setUserId(String.valueOf(map.get("userStringId")));
                        userInfoModel.setUserName(String.valueOf(map.get("userName")));
                        // Only the id and DB id are saved to preferences; the user name lives only
                        // in the singleton.
                        editor.putString(SwingVariable.ID_PROPERTY, userInfoModel.getUserId());
                        editor.putString(SwingVariable.ID_DB_ID_PROPERTY, userInfoModel.getUserDbId());
                        editor.commit();

                        // The singleton update comes before navigation, so the screen opened or
                        // refreshed below reads the new user.
                        SwingSingleton.getInstance().setUserInfoModel(userInfoModel);

                        Intent intent;
                        if(SwingVariable.IS_CKWEBVIEW){
                            intent = new Intent(context, MainCkActivity.class);
                        } else{
                            intent = new Intent(context, MainActivity.class);
                        }

                        // Forwards the launching intent's data URI to the main screen.
                        if(context instanceof Activity){
                            intent.setData(((Activity) context).getIntent().getData());
                        }

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Same three-way choice as in the startup flow, minus the stored-user
                        // case. The board and route extras copied here differ from the
                        // notification extras copied there.
                        if(context instanceof SwingMainActivity) {
                            SwingMainActivity swingMainActivity = (SwingMainActivity) context;
                            swingMainActivity.onUserRefresh();
                        }else if(context instanceof Activity){
                            Activity tempActivity = (Activity) context;

                            Bundle extras = tempActivity.getIntent().getExtras();

                            if ( extras != null) {
                                intent.putExtra("board_id", tempActivity.getIntent().getStringExtra("board_id"));
                                intent.putExtra("board_type", tempActivity.getIntent().getStringExtra("board_type"));
                                intent.putExtra("from", tempActivity.getIntent().getStringExtra("from"));
                                intent.putExtra("message", tempActivity.getIntent().getStringExtra("message"));
                                intent.putExtra("link_url", tempActivity.getIntent().getStringExtra("link_url"));
                                intent.putExtra("receive_id", tempActivity.getIntent().getStringExtra("receive_id"));

                            }

                            // The new screen is started before the current activity is finished,
                            // so the user never returns to the login screen with Back.
                            context.startActivity(intent);

                            tempActivity.finish();
                        }else {
                            context.startActivity(intent);
                        }
                    } else {

                        // A server reply without success shows the same disconnect message as a
                        // network failure.
                        SwingAndroidUtils.showSwingDialog(context.getResources().getString(R.string.disconnect_server), context);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A failed request leaves the user logged out in the singleton and keeps the
                // current screen open.
                SwingAndroidUtils.showSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
            }
        });
    }


    /**
     * Reports a visited URL to the route log, but only when IS_WEBVIEW_ONLY is false.
     */
    public static void insertWebRouteLog(final Activity activity, final String url) {
        if (!SwingVariable.IS_WEBVIEW_ONLY) {

            client = new SwingAsyncHttpClient(activity);

            String versionName = null;

            try {
                // If the package lookup fails, versionName stays null and the agent below contains
                // the text "null".
                PackageInfo info = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0);
                versionName = info.versionName;

            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            // For base agent X and version 1.2 this gives "X/1.2/WEB".
            final String userAgent = SwingVariable.getUserAgent() + "/" + versionName + "/WEB";

            // The agent is set on this fresh client only; later calls build new clients and do not
            // keep it.
            client.setUserAgent(userAgent);

            final RequestParams params = new RequestParams();

            // Requires a user model in the singleton, or this throws NullPointerException; after
            // guestUserToLogin the DB id is null.
            params.add("user_db_id", SwingSingleton.getInstance().getUserInfoModel().getUserDbId());
            params.add("app_id", SwingVariable.APP_ID);
            params.add("url", url);
            params.add("type", "WEB");

            final String requestUrlStr = SwingVariable.getServerHttpUrl("/commondata/add-route-log");

            // Both callbacks only call the superclass, so the result is ignored and a failed log
            // write is silent.
            client.post(requestUrlStr, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });

        }
    }
}
