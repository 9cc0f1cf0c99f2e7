package com.selnedor.shared.firebase.messaging;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the custom "data" payload of a message, a JSON object, into a map of String keys to
 * String values (nested values keep their JSON text). A null or malformed payload gives an empty
 * map.
 */
final class SHSFCMParser {
    static Map<String, String> parse(String i_data) {
        Map<String, String> result = new HashMap<String, String>();
        if (i_data == null || i_data.isEmpty()) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(i_data);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                result.put(key, json.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
