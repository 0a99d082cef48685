/*
 * Static HTTP helpers for the notification server. They register the device push token, fetch the
 * unread count (optionally updating a launcher badge), load a page of received notifications as
 * NotificationModel objects, and mark a notification viewed. Every operation replaces the shared
 * static client with a new SwingAsyncHttpClient for the given Context and builds RequestParams,
 * usually with SwingVariable.APP_ID. Results reach the caller's handler asynchronously from the
 * JSON callbacks. On failure, the handler gets the throwable's message and the user sees a
 * server-disconnect message. The static counters are shared by all callers and persist between
 * calls.
 */
package com.belvirio.swing_module.system.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.system.control.dialog.SwingDialog;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.model.NotificationModel;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;
import com.belvirio.swing_module.system.utils.SwingUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClient {
    /**
     * Shared by every operation; each one overwrites it before sending, so the instance created
     * here is replaced on the first call.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Last unread count received; rewritten on each successful count request.
     */
    public static int unreadNotificationCount = 0;
    /**
     * Page number for the next list request. It starts at 1, grows by one on every list call, and
     * is never reset here.
     */
    public static int notificationPageIdx = 1;

    /**
     * Posts the token to update-device-key. With a null token nothing is sent and no handler
     * callback ever fires.
     */
    public static void updateDeviceTokenOperation(String deviceToken,final Context context, final CommonClientResponseHandler responseHandler ){
        client = new SwingAsyncHttpClient(context);

        if(deviceToken != null) {

            RequestParams params = new RequestParams();
            params.put("token", deviceToken);
            params.put("platform", "android");
            // user_db_id is added only when the singleton's user info holds a non-null db id;
            // otherwise the device is registered by token and platform alone.
            if (SwingSingleton.getInstance().getUserInfoModel().getUserDbId() != null){
                params.put("user_db_id",SwingSingleton.getInstance().getUserInfoModel().getUserDbId());
            }
            params.put("app_id", SwingVariable.APP_ID);
            client.post(SwingVariable.getServerHttpUrl("/common/update-device-key"),params,
                    new JsonHttpResponseHandler()
                    {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                             responseHandler.onSuccess();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);

                            // The handler gets the error message first. Then a dialog with the
                            // disconnect text is shown, and its confirm button only dismisses it.
                            responseHandler.onFailure(throwable.getMessage());

                            final SwingDialog dialog = new SwingDialog(context);
                            dialog.setContentText(context.getResources().getString(R.string.disconnect_server));
                            dialog.setConfirmButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.cancel();
                                }
                            });
                            dialog.show();
                        }
                    }

            );
        }
    }

    /**
     * Requests the unread count, stores it in unreadNotificationCount, and hands it to the handler
     * as a string.
     */
    public static void getNotificationCount(final Context context,final NotificationClientResponseHandler responseHandler ) {
        client = new SwingAsyncHttpClient(context);

        RequestParams params = new RequestParams();
        params.add("app_id", SwingVariable.APP_ID);
        // Read from the app's private preferences file named after the package. When the value is
        // absent, the parameter is left out.
        String appInstallDatetimeStr = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(SwingVariable.APP_INSTALL_DATE_PROPERTY, null);

        if(appInstallDatetimeStr != null){
            params.add("app_install_datetime", appInstallDatetimeStr);
        }
        client.get(SwingVariable.getServerHttpUrl("notify/notify-unread-count"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Map<String, Object> resultMap = null;
                try {
                    resultMap = SwingUtils.jsonObjectToMap(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The map value is unboxed to int, so it must be an Integer; for example {"count":
                // 3} stores 3 and reports "3".
                unreadNotificationCount = (int) resultMap.get("count");
                // The launcher badge is touched only when SwingVariable.IS_BADGE is set.
                if (SwingVariable.IS_BADGE) setBadge(context, unreadNotificationCount);

                responseHandler.onSuccess(statusCode, String.valueOf(unreadNotificationCount));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                responseHandler.onFailure(throwable.getMessage());
                SwingAndroidUtils.showSwingDialog(context.getResources().getString(R.string.disconnect_server), context);
            }
        });
    }

    /**
     * Returns the class name of this application's launcher activity
     *
     * @return the launcher activity class name, or null if none is found
     */
    public static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();

        //create the intent with default start activity for your application
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

        // Returns the first launcher activity whose package matches this app's, ignoring case.
        // With several matches, PackageManager's order decides which one wins.
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }

        return null;
    }

    /**
     * Broadcasts the badge-count intent naming this package and its launcher activity; receivers
     * that do not handle the action ignore it. It returns without broadcasting when no launcher is
     * found, and any exception is swallowed.
     */
    public static void setBadge(Context context, int count) {
        try {
            String launcherClassName = getLauncherClassName(context);

            if (launcherClassName == null) {
                return;
            }

            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }


    /**
     * Fetches ten received notifications per request and turns each into a NotificationModel. The
     * page number comes from the static notificationPageIdx.
     */
    public static void getNotificationListOperation(int index,final Activity activity,final NotificationClientResponseHandler responseHandler ){
        client = new SwingAsyncHttpClient(activity);
        RequestParams params = new RequestParams();
        // Post-increment sends the current page and then advances it: the first call asks for page
        // 1, the next for page 2, across all callers.
        params.add("page", String.valueOf(notificationPageIdx++));
        params.add("pageSize", "10");
        if (SwingSingleton.getInstance().getUserInfoModel().getUserDbId() != null){
            // The key here is userDbId, not the user_db_id used by the token update.
            params.put("userDbId", SwingSingleton.getInstance().getUserInfoModel().getUserDbId());
        }
        params.add("app_id", SwingVariable.APP_ID);
        String appInstallDatetimeStr = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString(SwingVariable.APP_INSTALL_DATE_PROPERTY, null);
        if(appInstallDatetimeStr != null){
            params.add("app_install_datetime", appInstallDatetimeStr);
        }


        client.get(SwingVariable.getServerHttpUrl("notify/notify-receive-list"), params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Map<String,Object> resultMap = null;
                List<Map> resultMapList = new ArrayList<>();
                List<NotificationModel> resultModelList = new ArrayList<>();
                try {
                    resultMap = SwingUtils.jsonObjectToMap(response);
                    // data must still be a JSONArray after jsonObjectToMap; each element is then
                    // converted to its own map.
                    JSONArray listJsonArray = (JSONArray) resultMap.get("data");
                    if(listJsonArray != null){
                        int len = listJsonArray.length();
                        for (int i=0;i<len;i++){
                            resultMapList.add(SwingUtils.jsonObjectToMap((JSONObject) listJsonArray.get(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If the top-level conversion failed, resultMap stays null and no handler callback
                // is made.
                if (resultMap != null){
                    for (int i = 0; i < resultMapList.size(); i++){
                        Map map = resultMapList.get(i);
                        JSONObject messageModel = (JSONObject)map.get("messageModel");
                        NotificationModel notificationModel = new NotificationModel();
                        try {
                            notificationModel.setContent(messageModel.getString("messageContent"));
                            notificationModel.setNotifyId(map.get("id").toString());
                            notificationModel.setNotifyType(messageModel.getString("objectType"));
                            // objectType fills both the notify type and the object type.
                            notificationModel.setNotifyObjectType(messageModel.getString("objectType"));
                            if (messageModel.getString("objectId") != null) {
                                notificationModel.setNotifyObjectId(messageModel.getString("objectId"));
                            }

                            // messageMeta is a string holding JSON, so it is parsed a second time;
                            // linkUrl is copied only when present.
                            String messageMetaString = messageModel.getString("messageMeta");

                            JSONObject messageMetaJson = new JSONObject(messageMetaString);
                            if (messageMetaJson.has("linkUrl")) {
                                notificationModel.setNotifyLinkUrl(messageMetaJson.getString("linkUrl"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A notification counts as read only when readDatetime exists and its text
                        // is not "null"; a value printing as "null" counts as unread.
                        if (map.get("readDatetime") != null && !map.get("readDatetime").toString().equals("null")){
                            notificationModel.setRead(true);
                        }else {
                            notificationModel.setRead(false);
                        }

                        // regiDatetime is taken as epoch milliseconds and formatted in the device
                        // time zone without a year; for example, 14 March at 09:05 gives "03/14
                        // 09:05".
                        long time = Long.parseLong(map.get("regiDatetime").toString());
                        Date date = new Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
                        String dateStr = sdf.format(date);
                        notificationModel.setRegistrationDateTime(dateStr);

                        resultModelList.add(notificationModel);
                    }

                    // The handler gets the whole list at once; it is empty when data was missing.
                    responseHandler.onSuccess(statusCode, resultModelList);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                responseHandler.onFailure(throwable.getMessage());

                SwingAndroidUtils.showSwingDialog(activity.getResources().getString(R.string.disconnect_server),activity);
            }
        });
    }

    /**
     * Marks one notification viewed with a GET to update-receive-view carrying id and app_id.
     */
    public static void updateNotificationStatOperation(String notifyId,final Activity activity,final CommonClientResponseHandler responseHandler ){
        client = new SwingAsyncHttpClient(activity);
        RequestParams params = new RequestParams();

        params.add("id", notifyId);
        params.add("app_id", SwingVariable.APP_ID);

        client.get(SwingVariable.getServerHttpUrl("notify/update-receive-view"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                responseHandler.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                responseHandler.onFailure(throwable.getMessage());
                SwingAndroidUtils.showSwingDialog(activity.getResources().getString(R.string.disconnect_server),activity);
            }
        });
    }

    /**
     * Calls the same update-receive-view endpoint, but with a leading slash and without app_id. It
     * reports failure with a long Toast instead of a dialog, so it needs only a Context.
     */
    public static void updateNotifyReceiveSuccessOperation(String notifyId,final Context context, final CommonClientResponseHandler responseHandler ){
        client = new SwingAsyncHttpClient(context);

        RequestParams params = new RequestParams();
        params.put("id", notifyId);
        client.get(
                SwingVariable.getServerHttpUrl("/notify/update-receive-view"),
                params,
                new JsonHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        responseHandler.onSuccess();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        responseHandler.onFailure(throwable.getMessage());
                        Toast.makeText(context, context.getResources().getString(R.string.disconnect_server), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }
}
