/*
 * Lets page scripts in a standard Android WebView trigger login, logout and push sending through
 * methods marked with android.webkit.JavascriptInterface. On API 17 and above, a script can reach
 * only the annotated methods. Each call forwards its arguments and the stored Context to a login
 * or push plugin; login calls add SwingVariable.APP_ID. The plugins default to
 * SwingLoginPluginModule and SwingPushPluginModule, can be swapped through the setters, and are
 * skipped when null.
 */
package com.belvirio.swing_module.system.control.webview.javascript;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.plugin.module.SwingPushPluginModule;
import com.belvirio.swing_module.plugin.protocol.SwingLoginPluginInterface;
import com.belvirio.swing_module.plugin.protocol.SwingPushPluginInterface;
import com.belvirio.swing_module.system.control.webview.javascript.protocol.SwingJavascriptInterface;
import com.belvirio.swing_module.system.resource.SwingVariable;

/**
 * 웹뷰에서 사용될 자바스크립트 모듈
 */
public class SwingJavascriptModule implements SwingJavascriptInterface {
    /**
     * Context handed to every plugin call for as long as this module lives.
     */
    private Context webViewContext;
    private SwingLoginPluginInterface loginPluginInterface;
    private SwingPushPluginInterface pushPluginInterface;

    public SwingJavascriptModule(Context context) {
        this.webViewContext = context;
        this.loginPluginInterface= new SwingLoginPluginModule();
        this.pushPluginInterface = new SwingPushPluginModule();
    }

    public SwingLoginPluginInterface getLoginPluginInterface() {
        return loginPluginInterface;
    }

    /**
     * Passing null disables doLogin and doLogout without any error.
     */
    public void setLoginPluginInterface(SwingLoginPluginInterface loginPluginInterface) {
        this.loginPluginInterface = loginPluginInterface;
    }

    public SwingPushPluginInterface getPushPluginInterface() {
        return pushPluginInterface;
    }

    public void setPushPluginInterface(SwingPushPluginInterface pushPluginInterface) {
            this.pushPluginInterface = pushPluginInterface;
        }

    /**
     * Exceptions thrown by the login plugin are swallowed, so a failure is silent to the script.
     */
    @Override
    @JavascriptInterface
    public void doLogin(String userDbId, String userName) {
        try{
            if(loginPluginInterface != null) {
                loginPluginInterface.loginExternalUser(webViewContext, userDbId, userName, SwingVariable.APP_ID);
            }
        }catch(Exception e){

        }
    }

    @Override
    @JavascriptInterface
    public void doLogout(String userDbId) {
        try{
            if(loginPluginInterface != null) {
                loginPluginInterface.logoutExternalUser(webViewContext, userDbId, SwingVariable.APP_ID);
            }
        }catch(Exception e){

        }
    }

    /**
     * There is no try/catch here, so an exception from the push plugin propagates to the caller,
     * unlike in the login methods.
     */
    @Override
    @JavascriptInterface
    public void sendImagePush(String userDbId, String content,  String pushImageURL, String pushLink){
        if(pushPluginInterface != null) {
            pushPluginInterface.sendImagePush(webViewContext,userDbId, content, pushImageURL,pushLink);
        }
    }

    @Override
    @JavascriptInterface
    public void sendTextPush(String userDbId, String content){
        if(pushPluginInterface != null) {
            pushPluginInterface.sendTextPush(webViewContext,userDbId, content);
        }
    }
}
