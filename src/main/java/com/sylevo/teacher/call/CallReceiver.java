/*
 * Single shared broadcast receiver for incoming calls. For a logged-in user it passes a "video"
 * call on to at most one registered VideoListener.
 */
package com.sylevo.teacher.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

public class CallReceiver extends BroadcastReceiver{
	static CallReceiver callReceiver = new CallReceiver();
	/**
	 * Static single slot, so addListener replaces any earlier listener rather than adding to a
	 * list.
	 */
	private static VideoListener videoListeners = null;

	public static CallReceiver getInstance(){
		return callReceiver;
	}


	public  void addListener(VideoListener listener){
		videoListeners = listener;
	}


	public  void removeListener(){
		videoListeners = null;
	}



	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive while no account is logged in are dropped before even the log
		// line below.
		if (!DemoHelper.getInstance().isLoggedIn()) {
			return;
		}
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		// Other call types are only logged, as is a video call that arrives with no listener.
		if("video".equals(type) && videoListeners != null){
				videoListeners.receviceVideo();
		}


		EMLog.d("CallReceiver", "app received a incoming call");
	}
	
	
}
