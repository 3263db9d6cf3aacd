package com.ixreria.yunke.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Describes one uni mini program launch: its app id, an optional redirect path, an external flag
 * and the current page URL. Instances are Serializable, and they are equal whenever their app ids
 * match.
 */
public class RunUniMP implements Serializable {

    /**
     * 小程序appid
     */
    private String appid;

    /**
     * Defaults to false, and only setExternalFlag changes it.
     */
    private boolean externalFlag = false;

    /**
     * 小程序重定向路径
     */
    private String redirectPath;

    /**
     * 当前正在运行的小程序的页面路径
     */
    private String currentPageUrl;

    /**
     * Leaves redirectPath null.
     */
    public RunUniMP(String appid) {
        this.appid = appid;
    }

    public RunUniMP(String appid, String redirectPath) {
        this.appid = appid;
        this.redirectPath = redirectPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RunUniMP that = (RunUniMP) o;
        // Only appid is compared. Two launches of the same app with different paths are equal, so
        // a HashSet keeps just one of them.
        return Objects.equals(appid, that.appid);
    }

    public String getAppid() {
        return appid;
    }

    public String getCurrentPageUrl() {
        return currentPageUrl;
    }

    public String getRedirectPath() {
        return redirectPath;
    }

    @Override
    public int hashCode() {
        // Hashes appid alone, which matches equals so that hashed collections stay consistent.
        return Objects.hash(appid);
    }

    public boolean isExternalFlag() {
        return externalFlag;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCurrentPageUrl(String currentPageUrl) {
        this.currentPageUrl = currentPageUrl;
    }

    public void setExternalFlag(boolean externalFlag) {
        this.externalFlag = externalFlag;
    }

    public void setRedirectPath(String redirectPath) {
        this.redirectPath = redirectPath;
    }

    @Override
    public String toString() {
        // Leaves out externalFlag.
        return "RunUniMP{" +
                "appid='" + appid + '\'' +
                ", redirectPath='" + redirectPath + '\'' +
                ", currentPageUrl='" + currentPageUrl + '\'' +
                '}';
    }
}
