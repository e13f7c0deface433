// Stand-in for a ShareSDK platform (ShareSDK is not served here). It stands for the user on the
// other side: share completes when the image to share exists and fails when it does not; showUser
// signs in an account with a generated user id; each result goes to the listener at once.
package cn.sharesdk.framework;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener = null;
    private ShareParams lastShared = null;

    protected Platform(String name) {
        this.name = name;
    }

    public static class ShareParams {
        private int shareType;
        private String imagePath;
        private String text;
        private String title;
        private String url;

        public void setShareType(int shareType) { this.shareType = shareType; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setText(String text) { this.text = text; }
        public void setTitle(String title) { this.title = title; }
        public void setUrl(String url) { this.url = url; }

        public String getImagePath() { return imagePath; }
        public String getText() { return text; }
        public String getTitle() { return title; }
        public String getUrl() { return url; }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** What the other side last received from share. */
    public ShareParams getLastShared() {
        return lastShared;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void share(ShareParams params) {
        lastShared = params;
        if (params.getImagePath() != null && new File(params.getImagePath()).exists()) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onError(this, ACTION_SHARE, new FileNotFoundException(params.getImagePath()));
        }
    }

    public void showUser(String account) {
        HashMap<String, Object> res = new HashMap<>();
        res.put("userID", UUID.randomUUID().toString());
        db.put("platform", name);
        db.put("userID", res.get("userID"));
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }
}
