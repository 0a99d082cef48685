/*
 * Hosts the app's main screen around a SwingWebViewControl. onCreate picks a layout and binds the
 * navigation views and web view control in setLayoutItem. It then loads a start URL chosen from
 * the launch intent, wires the navigation buttons and refreshes user and notification state. On a
 * fresh start outside webview-only mode, it also asks the server whether a newer version exists,
 * then either hands off to a market update module or queues an APK download. File chooser results
 * come back through onActivityResult to the chrome client's pending callbacks, each answered once
 * and then cleared. The notification panel is a fragment on the back stack, so both the back key
 * and its button close it by popping that stack.
 */
package com.belvirio.swing_module.activity.main;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belvirio.swing.ui.control.webview.SwingWebClient;
import com.belvirio.swing.ui.control.webview.SwingWebViewChangeInterface;
import com.belvirio.swing.ui.control.webview.SwingWebViewControl;
import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.common.CommonActivity;
import com.belvirio.swing_module.fragment.NotificationFragment;
import com.belvirio.swing_module.system.control.dialog.ConfigDialog;
import com.belvirio.swing_module.system.control.webview.javascript.SwingJavascriptModule;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.network.NotificationClientResponseHandler;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;
import com.belvirio.swing_module.system.utils.SwingGooglePlayMarketUpdateModule;
import com.belvirio.swing_module.system.utils.SwingUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends SwingMainActivity implements SwingWebViewChangeInterface {

    /**
     * onActivityResult routes results by these values: 1 feeds the chrome client's single-Uri
     * callback and 2 feeds its Uri-array callback.
     */
    private static final int FILECHOOSER_NORMAL_REQ_CODE = 1;
    private static final int FILECHOOSER_LOLLIPOP_REQ_CODE = 2;

    private ValueCallback<Uri> mUploadMessage;

    /**
     * onBackPressed treats a non-null value as a custom view on screen and asks the chrome client
     * to hide it instead of moving back in history.
     */
    private View mCustomView;
    public FrameLayout fragmentContentView;
    private CommonActivity.FullscreenHolder mFullscreenContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private int mOriginalOrientation;
    /**
     * Only the getter and setter below touch this copy; onActivityResult reads and clears the
     * chrome client's callbacks instead.
     */
    private ValueCallback<Uri> filePathCallbackNormal;

    private ViewGroup webviewLayout;

    private View navigationHomeButton;

    private View navigationShareButton;
    private Button navigationNotificationButton;
    private View navigationConfigButton;


    /**
     * Assigned in setLayoutItem and dereferenced by every lifecycle method below, so setLayoutItem
     * has to run in onCreate before anything else uses it.
     */
    private SwingWebViewControl mainWebViewControl;

    private View webViewBackButton;
    private View webViewNextButton;

    public File mTempFile;
    private ViewGroup navigationLayout;

    /**
     * Built with this activity at construction time; only the version-check success handler uses
     * it, and only for PRODUCT_TYPE "P".
     */
    private SwingGooglePlayMarketUpdateModule swingGooglePlayMarketUpdateModule = new SwingGooglePlayMarketUpdateModule(this);


    /** a callback received when SwingWebViewController require activity task for file attach. **/
    public ValueCallback<Uri> getFilePathCallbackNormal() {
        return filePathCallbackNormal;
    }

    /** a setter for callback when request file attach to SwingWebViewController. **/
    public void setFilePathCallbackNormal(ValueCallback<Uri> filePathCallbackNormal) {
        this.filePathCallbackNormal = filePathCallbackNormal;
    }

    /** a callback received when SwingWebViewController require activity task for file attach. **/
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    public ValueCallback<Uri[]> getFilePathCallbackLollipop() {
        return filePathCallbackLollipop;
    }

    /** a setter for callback when request multi file attach to SwingWebViewController. **/
    public void setFilePathCallbackLollipop(ValueCallback<Uri[]> filePathCallbackLollipop) {
        this.filePathCallbackLollipop = filePathCallbackLollipop;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The web view's back/forward list goes into the same bundle as the activity state, and
        // onRestoreInstanceState reads it back from there.
        mainWebViewControl.getMainWebView().saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so the restored history takes over from the
        // URL that onCreate just loaded.
        mainWebViewControl.getMainWebView().restoreState(savedInstanceState);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null checks further down let either layout work even when it lacks some of the
        // navigation views.
        if(SwingVariable.IS_WEBVIEW_ONLY) {
            setContentView(R.layout.main_empty);
        }else{
            setContentView(R.layout.main);
        }

        // Must come before setWebViewSetting, which loads through mainWebViewControl assigned
        // here.
        setLayoutItem();

        // savedInstanceState is null only on a fresh launch, so a recreation such as a rotation
        // does not repeat the version check.
        if (savedInstanceState == null) {
            try {
                if(!SwingVariable.IS_WEBVIEW_ONLY) {
                    this.onNewVersion();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        String initUrl = null;
        // Intent data is used as the start URL only when isShopLink accepts it. Otherwise initUrl
        // stays null, and setWebViewSetting falls back to the "url" extra or the home URL.
        if(getIntent() != null && getIntent().getData() != null) {
            initUrl = getIntent().getData().toString();
            if (!isShopLink(getIntent().getData())) {
                initUrl= null;
            }
        }

        setWebViewSetting(initUrl);

        webviewLayout = (ViewGroup) findViewById(R.id.swing_main_webview_layout);

        // All button wiring below is skipped unless both the web view layout and the back button
        // exist, even for buttons that are present.
        if (webviewLayout != null && webViewBackButton != null) {

            //이전 다음 페이지 이동 리스너
            webViewBackButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back and forward act on the current web view, which can be a sub web view
                    // rather than the main one.
                    mainWebViewControl.getCurrentWebView().goBack();
                    webViewChange(mainWebViewControl.getCurrentWebView());
                }
            });

            if (webViewNextButton != null) {
                webViewNextButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mainWebViewControl.getCurrentWebView().goForward();
                        webViewChange(mainWebViewControl.getCurrentWebView());
                    }
                });
            }


            // 홈핑 설정
            if (navigationHomeButton != null) {
                navigationHomeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Home closes any sub web view, reloads the app's home URL in the main
                        // view and clears its history.
                        mainWebViewControl.closeSubWebView();
                        mainWebViewControl.getMainWebView().loadUrl(SwingSingleton.getInstance().getAppData().getUrl());
                        mainWebViewControl.getMainWebView().clearHistory();
                    }
                });
            }


            // 공유하기 메뉴 설정
            if (navigationShareButton != null) {
                navigationShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                        // The shared URL and title come from the main web view, not from a sub web
                        // view that may be on top.
                        String shareUrl = mainWebViewControl.getMainWebView().getUrl();
                        String shareTitle = mainWebViewControl.getMainWebView().getTitle();

                        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);
                        startActivity(Intent.createChooser(sendIntent, getText(R.string.share_string)));
                    }
                });
            }


            // 노티업무
            if (navigationNotificationButton != null) {
                navigationNotificationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same tag is passed to slidingFragmentAdd, so the lookup finds the
                        // open panel and a second tap closes it by popping the back stack.
                        NotificationFragment notificationFragment = (NotificationFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_NOTIFICATION_TAG");
                        if(notificationFragment != null) {
                            slidingFragmentRemove();
                        }else{
                            notificationFragment = new NotificationFragment();
                            slidingFragmentAdd(notificationFragment, "FRAGMENT_NOTIFICATION_TAG");
                        }
                    }
                });
            }

            // 환경설정
            if (navigationConfigButton != null) {
                navigationConfigButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfigDialog configDialog = new ConfigDialog(MainActivity.this);
                        configDialog.show();
                    }
                });
            }

        }
        // These run on every creation, including webview-only mode; onUserRefresh does its own
        // mode check.
        this.onUserRefresh();
        this.onNewPush();
    }

    /** check a existence of update version. **/
    private void onNewVersion() throws PackageManager.NameNotFoundException {
        // Sends platform "AND", the installed versionName and APP_ID to the version-check endpoint
        // and acts on the reply asynchronously.
        SwingAsyncHttpClient client = new SwingAsyncHttpClient(this);
        RequestParams params = new RequestParams();

        // Throws NameNotFoundException to onCreate, which prints it and carries on without a
        // version check.
        PackageInfo pack = getPackageManager().getPackageInfo(getPackageName(), 0);
        final String versionName = pack.versionName;

        params.add("platform", "AND");
        params.add("currentVersion", versionName);
        params.add("appId", SwingVariable.APP_ID);
        client.get(SwingVariable.getSwingAPIServerHttpUrl("/mobile/version-check"), params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The reply must hold a "version" object with version_value, update_flag and
                    // version_id; a missing key throws JSONException, which is printed and ends
                    // the check.
                    Map<String, Object> responseMap = SwingUtils.jsonObjectToMap(response);
                    JSONObject versionModel = (JSONObject) responseMap.get("version");
                    String latestVersion = versionModel.getString("version_value");
                    String[] newVersionValue = latestVersion.split("\\.");
                    String[] currentVersionValue = versionName.split("\\.");
                    int versionCompare = 0;
                    // Compares dot-separated parts as integers and stops at the first difference,
                    // treating missing parts as 0. For example, latest "1.10" against current
                    // "1.9.2": 1 equals 1, then 10 beats 9, so the result is positive and an
                    // update follows. "1.2" against "1.2.0" compares equal, and a non-numeric part
                    // throws NumberFormatException, which is caught below.
                    for (int i = 0; versionCompare == 0 && i < Math.max(newVersionValue.length, currentVersionValue.length); i++) {
                        versionCompare = Integer.compare(i < newVersionValue.length ? Integer.parseInt(newVersionValue[i]) : 0,
                                i < currentVersionValue.length ? Integer.parseInt(currentVersionValue[i]) : 0);
                    }

                    if (versionCompare > 0) {
                        String updateFlag = versionModel.getString("update_flag");
                        // For PRODUCT_TYPE "P", the server's update_flag goes to the market update
                        // module unless it is "I". Any other product type downloads the APK
                        // directly.
                        if("P".equals(SwingVariable.PRODUCT_TYPE)) {
                            if(!"I".equals(updateFlag)) {
                                swingGooglePlayMarketUpdateModule.doCheckUpdate(updateFlag);
                            }
                        }else{

                            String appName = null;
                            try {
                                appName = (String) getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            // The version_id from the reply selects the APK. DownloadManager saves
                            // it to the public Downloads folder as appName_latestVersion.apk and
                            // shows a notification when done; no install is started here.
                            String downloadUrl = SwingVariable.getSwingAPIServerHttpUrl("/maker/version-download-apk?versionCode=" + versionModel.getString("version_id"));
                            Uri downloadUri = Uri.parse(downloadUrl);
                            DownloadManager.Request downloadRequest = new DownloadManager.Request(downloadUri);
                            downloadRequest.setMimeType("application/vnd.android.package-archive");
                            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + "_" + latestVersion + ".apk");
                            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            dm.enqueue(downloadRequest);
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any failed request, whatever its status code, shows the disconnect-server
                // dialog.
                SwingAndroidUtils.showSwingDialog(getResources().getString(R.string.disconnect_server), MainActivity.this);
            }
        });
    }

    @Override
    public void onUserRefresh() {
        // In webview-only mode, neither the parent refresh nor the notification count request
        // runs.
        if(!SwingVariable.IS_WEBVIEW_ONLY) {
            super.onUserRefresh();
            getNotificationCount();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A successful result goes to the callback matching the request code. Any other result
        // answers both pending callbacks with null, so the page's chooser request still gets a
        // reply.
        if (resultCode == RESULT_OK) {
            if (requestCode == FILECHOOSER_NORMAL_REQ_CODE) {
                if (mainWebViewControl.getSwingWebChromeClient().getFilePathCallbackNormal() != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    mainWebViewControl.getSwingWebChromeClient().getFilePathCallbackNormal().onReceiveValue(result);
                    // Clearing the stored callback after use means a later result cannot answer
                    // the same request twice.
                    mainWebViewControl.getSwingWebChromeClient().setFilePathCallbackNormal(null);
                }
            } else if (requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE
                    && mainWebViewControl.getSwingWebChromeClient().getFilePathCallbackLollipop() != null) {
                // parseResult turns the returned intent into a Uri array for the multi-file
                // callback.
                mainWebViewControl.getSwingWebChromeClient().getFilePathCallbackLollipop().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                mainWebViewControl.getSwingWebChromeClient().setFilePathCallbackLollipop(null);
            }
        }
        else {
            if (mainWebViewControl.getSwingWebChromeClient().getFilePathCallbackLollipop() != null) {
                mainWebViewControl.getSwingWebChromeClient().getFilePathCallbackLollipop().onReceiveValue(null);
                mainWebViewControl.getSwingWebChromeClient().setFilePathCallbackLollipop(null);
            }
            if (mainWebViewControl.getSwingWebChromeClient().getFilePathCallbackNormal() != null) {
                mainWebViewControl.getSwingWebChromeClient().getFilePathCallbackNormal().onReceiveValue(null);
                mainWebViewControl.getSwingWebChromeClient().setFilePathCallbackNormal(null);
            }
            // The parent's onActivityResult is reached only on this non-OK path.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Closes the notification panel, a popup or a custom view, or goes back in the web history.
     */
    @Override
    public void onBackPressed() {
        // An open notification panel takes priority and is closed by popping the fragment back
        // stack.
        Fragment topStackFragment = this.getTopStackFragment();
        if(topStackFragment != null && (topStackFragment instanceof NotificationFragment)) {
            slidingFragmentRemove();
        }else{
            WebBackForwardList webBackForwardList = mainWebViewControl.getCurrentWebView().copyBackForwardList();
            // At the first history entry (index 0, or -1 for an empty list), a showing popup is
            // closed and the method returns. Without a popup, default back handling runs and
            // execution then continues to the checks below.
            if(webBackForwardList.getCurrentIndex() <= 0){
                if(mainWebViewControl.isPopupShowing()) {
                    mainWebViewControl.closeSubWebView();
                    return;
                }
                super.onBackPressed();
            }

            // A showing custom view is hidden first; only otherwise does the current web view step
            // back, and only if it has history.
            if (mCustomView != null) {
                mainWebViewControl.getSwingWebChromeClient().onHideCustomView();
            } else {
                boolean canBack = mainWebViewControl.getCurrentWebView().canGoBack();

                if(canBack) {
                    mainWebViewControl.getCurrentWebView().goBack();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // resumeTimers and pauseTimers act on all web views in the process, not just the current
        // one.
        mainWebViewControl.getCurrentWebView().resumeTimers();
        mainWebViewControl.getCurrentWebView().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mainWebViewControl.getCurrentWebView().pauseTimers();
        mainWebViewControl.getCurrentWebView().onPause();
        super.onPause();

        // Looks up WebView.onPause by reflection and calls it on the current web view; any failure
        // is printed and ignored.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(mainWebViewControl.getCurrentWebView(), (Object[]) null);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs SwingUtils.recursiveRecycle over the whole window view tree and requests garbage
        // collection. Only the current web view is destroyed, and super.onDestroy runs last.
        SwingUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();

        mainWebViewControl.getCurrentWebView().destroy();
        super.onDestroy();
    }


    /**
     * @return the first non-null fragment of the fragment manager, or null if there are no fragments.
     */
    protected Fragment getTopStackFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        List<Fragment> fragments = fragmentManager.getFragments();
        if (null != fragments) {

            // Returns the first non-null entry in the list's order; onBackPressed only checks
            // whether that entry is a NotificationFragment.
            for (Fragment fragment : fragments) {
                if (null != fragment) {
                    return fragment;
                }
            }
            return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
        }
        return null;
    }
    public void setLayoutItem(){
        // Optional views stay null when the layout lacks their id. The web view control is cast
        // directly, and init must run before its clients are fetched below.
        navigationLayout = (ViewGroup) findViewById(R.id.navi_layout);
        webViewBackButton = findViewById(R.id.before_webview_navi_button);
        webViewNextButton = findViewById(R.id.next_webview_navi_button);
        navigationHomeButton = findViewById(R.id.navi_webview_home);
        navigationNotificationButton = (Button) findViewById(R.id.navi_notify_button);
        navigationShareButton = findViewById(R.id.navi_share_button);
        navigationConfigButton = findViewById(R.id.navi_config_button);
        mainWebViewControl = (SwingWebViewControl) findViewById(R.id.main_webview_control);
        mainWebViewControl.init(this);

        mainWebViewControl.getSwingWebClient().setWebClientInterface(new SwingWebClient.SwingWebClientInterface() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start, in main or sub web view, is logged as a route through
                // SwingCommonClient.
                SwingCommonClient.insertWebRouteLog(MainActivity.this, url);
            }
        });

        // Page scripts reach SwingJavascriptModule under the name "SwingJavascriptInterface".
        mainWebViewControl.addJavascriptInterface(new SwingJavascriptModule(this), "SwingJavascriptInterface");
        mainWebViewControl.setHomeUrl(SwingSingleton.getInstance().getAppData().getUrl());
    }

    public void setWebViewSetting(String initUrl){
        // Below statements make webpage accelerating
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // The start URL is chosen in this order: an accepted deep link, then the "url" extra, then
        // the app's home URL. Every branch closes any sub web view first, so the page always loads
        // in the main view.
        if(initUrl == null) {
            String loadUrl = getIntent().getStringExtra("url");
            if (loadUrl == null) {
                mainWebViewControl.closeSubWebView();
                mainWebViewControl.getMainWebView().loadUrl(SwingSingleton.getInstance().getAppData().getUrl());
            } else {
                mainWebViewControl.closeSubWebView();
                mainWebViewControl.getMainWebView().loadUrl(loadUrl);
            }
        }else{
            mainWebViewControl.closeSubWebView();
            mainWebViewControl.getMainWebView().loadUrl(initUrl);
        }
    }

    /** a method do loadUrl to main webview **/
    @Override
    public void loadUrl(String url){
        // Same close-then-load sequence as setWebViewSetting, so callers always land on the main
        // web view.
        mainWebViewControl.closeSubWebView();
        mainWebViewControl.getMainWebView().loadUrl(url);
    }

    @Override
    public void getNotificationCount() {
        NotificationClient.getNotificationCount(this, new NotificationClientResponseHandler() {
            @Override
            public void onSuccess(int statusCode, final String resultStr) {
                // The reply handler may run off the UI thread, so the button text is set through
                // runOnUiThread.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (navigationNotificationButton != null) {
                            // Counts longer than two characters collapse to "N", e.g. "100" shows
                            // "N" while "7" or "42" show as they are.
                            if(resultStr.length() > 2) {
                                navigationNotificationButton.setText("N");
                            }else{
                                navigationNotificationButton.setText(resultStr);
                            }
                        }
                    }
                });
            }
        });
    }

    /** a method launch sliding fragment. **/
    public void slidingFragmentAdd(Fragment newFragment, String fragmentTag) {
        // Adds the fragment with its tag into main_notification_layout and pushes the transaction
        // on the back stack. This lets slidingFragmentRemove undo it with a single pop.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FrameLayout slidingView = (FrameLayout) findViewById(R.id.main_notification_layout);
        ft.add(slidingView.getId(), newFragment, fragmentTag);
        ft.addToBackStack(null);
        // The four animators are given in enter, exit, pop-enter, pop-exit order.
        ft.setCustomAnimations(
                R.anim.slide_down_object_animator, R.anim.slide_up_object_animator,
                R.anim.slide_down_object_animator, R.anim.slide_up_object_animator);
        ft.show(newFragment);
        ft.commit();
    }

    /** a method remove sliding fragment. **/
    public void slidingFragmentRemove() {
        // Pops the most recent back-stack entry asynchronously, which is the sliding fragment when
        // it was the last one added.
        getSupportFragmentManager().popBackStack();
    }


    @Override
    public void webViewChange(View webview) {
        webview = mainWebViewControl.getCurrentWebView();

    }


}
