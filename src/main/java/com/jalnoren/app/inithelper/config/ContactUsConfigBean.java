/*
 * Holds contact details shown to users: an email address, several social-page links and an ID, an
 * official site URL, a banner image with its target URL, and a list of extra links that each carry
 * a URL and an icon. Values arrive through the setters or through population of this bean's
 * fields. buildDefaultBean supplies a fallback when no such data is present. Getters return the
 * stored references as they are, so any field never set reads as null.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 描述：同期使用的联系我们本地化信息
 */
@Keep
public class ContactUsConfigBean extends BaseConfigBean {

    private String email;
    private String messenger;
    private String facebook;
    private String officialUrl;
    private String instagram;
    private List<Link> friendLinks;
    private String bannerImg;
    private String bannerUrl;
    private String facebookID;

    /**
     * Fills only the email, the two social page fields, the page ID, the account name and the
     * messenger link. officialUrl, friendLinks, bannerImg and bannerUrl stay null, so callers must
     * handle null for those even on the default bean.
     */
    public static ContactUsConfigBean buildDefaultBean(){
        ContactUsConfigBean contactUsConfigBean=new ContactUsConfigBean();
        contactUsConfigBean.setEmail("contact@mail.example");
        contactUsConfigBean.setFacebook("https://www.facebook.com/ExamplePage");
        contactUsConfigBean.setFacebookID("YOUR_FACEBOOK_PAGE_ID");
        contactUsConfigBean.setInstagram("example_account");
        contactUsConfigBean.setMessenger("https://m.me/ExampleMessenger");
        return contactUsConfigBean;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getFacebookID() {
        return facebookID;
    }

    /**
     * Returns the stored list itself, or null when none was set; changes made through the returned
     * list affect this bean.
     */
    public List<Link> getFriendLinks() {
        return friendLinks;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getMessenger() {
        return messenger;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public void setFriendLinks(List<Link> friendLinks) {
        this.friendLinks = friendLinks;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setMessenger(String messenger) {
        this.messenger = messenger;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    /**
     * One extra link entry; both fields are public and stay null when the source data leaves them
     * out.
     */
    @Keep
    public static class Link{

        public String url;
        public String icon;

    }
}
