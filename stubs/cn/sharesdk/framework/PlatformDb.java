// Stand-in for ShareSDK's store of a platform's signed-in account (ShareSDK is not served here).
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, Object> account = new HashMap<>();

    void put(String key, Object value) {
        account.put(key, value);
    }

    void removeAccount() {
        account.clear();
    }

    /** The stored account as a JSON object string; "{}" when none is stored. */
    public String exportData() {
        return new JSONObject(account).toString();
    }
}
