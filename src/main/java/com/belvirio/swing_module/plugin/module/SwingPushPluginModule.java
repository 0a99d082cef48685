/*
 * Sends push requests for pages by posting a form to the server's send-push path. The form holds
 * the app id, the target user and the text and, for image pushes, an image URL and a link. The
 * reply goes to a default JsonHttpResponseHandler with no overrides.
 */
package com.belvirio.swing_module.plugin.module;

import android.content.Context;

import com.belvirio.swing_module.plugin.protocol.SwingPushPluginInterface;
import com.belvirio.swing_module.system.httpclient.SwingAsyncHttpClient;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class SwingPushPluginModule implements SwingPushPluginInterface {

    @Override
    public void sendImagePush(Context context, String userDbId, String content, String pushImageURL, String pushLink) {
        RequestParams params = new RequestParams();
        params.add("app_id", SwingVariable.APP_ID);
        params.add("user_db_id", userDbId);
        params.add("content", content);
        params.add("push_image_url", pushImageURL);
        params.add("push_link", pushLink);
        new SwingAsyncHttpClient(context).post(SwingVariable.getServerHttpUrl("/notify/send-push"), params, new JsonHttpResponseHandler());
    }

    @Override
    public void sendTextPush(Context context, String userDbId, String content) {
        // A text push is an image push with no image and no link.
        sendImagePush(context, userDbId, content, null, null);
    }
}
