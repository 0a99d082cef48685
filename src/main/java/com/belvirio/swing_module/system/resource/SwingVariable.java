/*
 * Holds app-wide settings as static fields and builds server URLs from them. The mobile context
 * and API URLs put a fixed http scheme in front of MOBILE_CONTEXT_SERVER_URL. That field is not
 * final, so any reassignment shows up in later calls. Web server URLs instead start from the
 * address stored in SwingSingleton.
 */
package com.belvirio.swing_module.system.resource;

public class SwingVariable {

    public static String WEBVIEW_LOAD_SRC = "http://shop.customer.example";
    public static boolean IS_PERMANENT = false;
    public static boolean IS_WEBVIEW_ONLY = true;
    /**
     * Evaluates to true, since the two string literals differ and the comparison result is
     * negated.
     */
    public static boolean IS_CKWEBVIEW = !"false".equals("true");
    public static int IS_SIGNED = 1;
    public static boolean IS_BADGE = true;
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String USER_AGENT = "/Acme.Kit.AND";
    public static final String PROJECT_ID = "YOUR_PROJECT_ID";
    public static final String DEVICE_TOKEN = "";
    public static final String PT_TYPE = "M_pt_pushOnly";
    public static String MOBILE_CONTEXT_SERVER_URL = "www.app-service.example";
    public static final String MOBILE_CONTEXT_SERVER_CONTEXT_PATH = "/mobile/mobile_context_path";

    // user properties
    public static final String ID_PROPERTY = "user_id";
    public static final String ID_DB_ID_PROPERTY = "user_db_id";
    public static final String PUSH_PROPERTY = "push";

    public static final String APP_NAME_PROPERTY = "app_name";
    public static final String ADMIN_IMAGE_URL_PROPERTY = "admin_image_url";
    public static final String SERVER_URL_PROPERTY = "server_url";
    public static final String APP_INSTALL_DATE_PROPERTY = "app_install_date";
    public static final String APP_URL_PROPERTY = "app_url";

    public static final String BODY_COLOR = "#00c2d2";

    public static final String TMP_PW = "@wd";
    public static final String GUEST_ID = "GUEST";
    public static final String GUEST_NICK = "손님";
    public static final String GUEST_PW = "password";

    public static final String PRODUCT_TYPE = "T";
    public static final String DEFAULT_IDTYPE = "I";

    public static String getMobileContextServerHttpUrl() {
        return "http://" + MOBILE_CONTEXT_SERVER_URL + MOBILE_CONTEXT_SERVER_CONTEXT_PATH;
    }
    /**
     * Appends strProgUrl straight after the host, so the caller must supply the leading slash;
     * unlike getServerHttpUrl(String), no slash is added here.
     */
    public static String getSwingAPIServerHttpUrl(String strProgUrl) {
        return "http://" + MOBILE_CONTEXT_SERVER_URL + strProgUrl;
    }

    public static String getServerHttpUrl() {
        return SwingSingleton.getInstance().getWebServerUrl();
    }

    public static String getUserAgent() {
        // Joins the agent prefix and APP_ID with a dot between them.
        return USER_AGENT + "." + APP_ID;
    }

    public static String getServerHttpUrl(String strProgUrl) {
        // Adds a slash only when one is missing, so "api/list" and "/api/list" give the same URL;
        // an empty strProgUrl makes charAt(0) throw StringIndexOutOfBoundsException.
        if (strProgUrl.charAt(0) == '/') {
            return getServerHttpUrl() + strProgUrl;
        } else {
            return getServerHttpUrl() + "/" + strProgUrl;
        }
    }

}
