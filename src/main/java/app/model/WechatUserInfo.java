package app.model;

/**
 * The logged-in user (WeChat or QQ), as WebNotifier hands it to the page.
 */
public class WechatUserInfo {

    /**
     * A plain holder: any field that is never set stays null.
     */
    public String platform;
    public String appId;
    public String openId;
    public String accessToken;
    public String unionId;
    public String nickname;
    public String avatarUrl;

}
