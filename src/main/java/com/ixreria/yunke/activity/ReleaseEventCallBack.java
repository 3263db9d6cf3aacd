package com.ixreria.yunke.activity;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

public final class ReleaseEventCallBack implements ICallBack {
	public final UniMPActivity.EventCallback eventCallback;
	public final String appid;
	public final String redirectPath;
	public final String currentPageUrl;
	public final JSONObject arguments;
	public final DCUniMPJSCallback callback;

	public ReleaseEventCallBack(UniMPActivity.EventCallback eventCallback, String appid, String redirectPath, String currentPageUrl, JSONObject arguments, DCUniMPJSCallback callback) {
		this.eventCallback = eventCallback;
		this.appid = appid;
		this.redirectPath = redirectPath;
		this.currentPageUrl = currentPageUrl;
		this.arguments = arguments;
		this.callback = callback;
	}

	@Override
	public final Object onCallBack(int code, Object msg) {
		this.eventCallback.handleReleaseResult(this.appid, this.redirectPath, this.currentPageUrl, this.arguments, this.callback, code, msg);
		return null;
	}
}
