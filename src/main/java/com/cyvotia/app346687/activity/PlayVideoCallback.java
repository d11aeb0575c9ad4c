/*
 * Opens VideoViewActivityNew for the entity's playable video URL, passed under the "url" extra.
 * The url argument given to handle is ignored, and the intent is built with the stored context but
 * started from the WebViewActivity.
 */
package com.cyvotia.app346687.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.link.LinkHandler;

final class PlayVideoCallback implements LinkHandler {

	private WebViewActivity webViewActivity;
	private Entity entity;
	private Context context;
	
	public PlayVideoCallback(WebViewActivity webViewActivity, Context context, Entity entity) {
		this.webViewActivity = webViewActivity;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public final void handle(String url) {
		Intent intent = new Intent(context, VideoViewActivityNew.class);
		intent.putExtra("url", entity.getPlayableVideoUrl());
		webViewActivity.startActivity(intent);
	}
}
