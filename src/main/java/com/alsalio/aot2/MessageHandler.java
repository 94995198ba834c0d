/*
 * Runs ad commands posted from other threads on the main thread: downloadAdmobAd loads the next
 * interstitial, showAd marks the request and then shows it, and any other obj is ignored.
 */
package com.alsalio.aot2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper what other threads ask for; message.obj carries the command string.
 */
public class MessageHandler extends Handler {
	GameMIDlet midlet;

	public MessageHandler(GameMIDlet midlet){
		super(Looper.getMainLooper());
		this.midlet = midlet;
	}

	@Override
	public void handleMessage(Message message){
		if("downloadAdmobAd".equals(message.obj)){
			midlet.loadAd();
		}else if("showAd".equals(message.obj)){
			midlet.markAdShowRequested();
			midlet.showAd();
		}
	}
}
