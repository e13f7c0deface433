// Stand-in for ShareSDK, a share and sign-in service that is not served here: one Platform per
// name, the same one on each call, or null for a name it does not know.
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<>();

    static {
        for (Platform platform : new Platform[] {new Wechat(), new WechatMoments(), new Facebook()}) {
            platforms.put(platform.name, platform);
        }
    }

    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }
}
