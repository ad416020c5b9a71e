// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.module.antiaddiction.model;

/** One anti-addiction instruction: type 1/2 an alert, type 3 a web page; modal 1 ends the play. */
public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", type=" + type + ", modal=" + modal + ", title=" + title
                + ", content=" + content + ", url=" + url + "}";
    }
}
