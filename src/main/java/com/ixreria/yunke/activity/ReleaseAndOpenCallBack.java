package com.ixreria.yunke.activity;

import com.ixreria.yunke.domain.RunUniMP;

import io.dcloud.common.DHInterface.ICallBack;

import org.json.JSONObject;

public final class ReleaseAndOpenCallBack implements ICallBack {
	public final UniMPActivity activity;
	public final RunUniMP mp;
	public final JSONObject arguments;

	public ReleaseAndOpenCallBack(UniMPActivity activity, RunUniMP mp, JSONObject arguments) {
		this.activity = activity;
		this.mp = mp;
		this.arguments = arguments;
	}

	@Override
	public final Object onCallBack(int code, Object msg) {
		this.activity.handleWgtReleased(this.mp, this.arguments, code, msg);
		return null;
	}
}
