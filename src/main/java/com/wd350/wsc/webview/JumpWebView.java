/*
 * Lets a screen open a url with a title, optionally asking to hide the page's own header and
 * footer.
 */
package com.wd350.wsc.webview;

/**
 * 打开网页的跳转：实现它的界面决定用哪个网页界面、带哪些参数打开 url。
 */
public interface JumpWebView {

    void jump(String title, String url);

    /**
     * @param needRemoveTitle 是否去掉网页自带的标题栏
     * @param needRemoveTail  是否去掉网页自带的底部
     */
    void jump(String title, String url, Boolean needRemoveTitle, Boolean needRemoveTail);
}
