package cn.lm.sdk.entry;

import org.json.JSONObject;

/**
 * The notice the init answer carries: an image (portrait and landscape) or a titled text, with
 * an optional URL that opens in the browser (url_type "1") or in the SDK's web view.
 */
public class InitNotice {
    private String id;
    private String title;
    private String content;
    private String image;
    private String landImage;
    private String url;
    private String urlType;

    static InitNotice parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        InitNotice notice = new InitNotice();
        notice.id = json.optString("id");
        notice.title = json.optString("title");
        notice.content = json.optString("content");
        notice.image = json.optString("image");
        notice.landImage = json.optString("land_image");
        notice.url = json.optString("url");
        notice.urlType = json.optString("url_type");
        return notice;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getLandImage() {
        return landImage;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }

    @Override
    public String toString() {
        return "InitNotice{id=" + id + ", title=" + title + ", url=" + url + ", urlType=" + urlType + "}";
    }
}
