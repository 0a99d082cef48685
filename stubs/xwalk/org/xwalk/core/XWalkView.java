package org.xwalk.core;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Crosswalk's web view (a renderer, not served): it renders nothing, but keeps the pages it is
 * told to load in its navigation history and the objects the pages may call by name.
 */
public class XWalkView extends FrameLayout {

    private final XWalkNavigationHistory navigationHistory = new XWalkNavigationHistory();
    private final Map<String, Object> javascriptInterfaces = new HashMap<>();

    public XWalkView(Context context) {
        super(context);
    }

    /**
     * Content is ignored in this stub, which only records url; Crosswalk renders a given content
     * using url as its base.
     */
    public void load(String url, String content) {
        navigationHistory.add(url);
    }

    public String getUrl() {
        return navigationHistory.getCurrentUrl();
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return navigationHistory;
    }

    public void onDestroy() {
        javascriptInterfaces.clear();
    }
}
