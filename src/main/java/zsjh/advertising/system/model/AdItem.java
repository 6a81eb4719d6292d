/*
 * Holds one ad as plain mutable fields filled through setters, and only some fields have getters.
 * Nothing checks, trims or defaults a value, so ints start at 0 and strings at null until they are
 * set. Callers build an item field by field and read back the id, type, weight, package, image
 * path, title and summary, while toLogString renders a fixed subset for logs.
 */
package zsjh.advertising.system.model;

/**
 * 广告数据：一条广告服务器返回的广告（或广点通原生广告转换的数据）
 */
public class AdItem {
    private String packageName;
    private int adId;
    private int weight;
    private String appPackageName;
    private String downloadUrl;
    private int adType;
    private String picName;
    /** 广告图片地址，网页广告（类型 1x）点击时也打开此地址 */
    private String imgPath;
    private String appName;
    private String appLogo;
    private String title;
    private String summary;
    private int width;
    private int height;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    /**
     * Returned as stored with no range enforced, so a zero or negative weight passes through
     * unchanged.
     */
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Covers only adId, adType, weight, title, imgPath and appPackageName, and unset strings print
     * as null, so a bare item gives adId=0, adType=0, weight=0, title=null.
     */
    public String toLogString() {
        return "AdItem{adId=" + adId + ", adType=" + adType + ", weight=" + weight + ", title=" + title
                + ", imgPath=" + imgPath + ", appPackageName=" + appPackageName + "}";
    }
}
