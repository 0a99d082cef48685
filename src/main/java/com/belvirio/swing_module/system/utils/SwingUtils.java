/*
 * Two helpers: a shallow copy of a JSON object into a map, and a teardown that detaches
 * backgrounds and empties a view tree.
 */
package com.belvirio.swing_module.system.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwingUtils {

    /** a method copy the top level of a json object to a map, each value as the json object holds it. **/
    public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are stored as returned by get, so a nested object stays a JSONObject and a
            // JSON null stays JSONObject.NULL.
            map.put(key, jsonObject.get(key));
        }
        return map;
    }

    /** a method release the drawables and the child views of a view tree, depth first. **/
    public static void recursiveRecycle(View root) {
        if (root == null) {
            return;
        }
        if (root.getBackground() != null) {
            // Clearing the callback stops the drawable from keeping a reference to the view after
            // it is gone.
            root.getBackground().setCallback(null);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            // AdapterView does not support removeAllViews and throws if it is called, so its rows
            // are only cleaned, not removed.
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
