package com.sylevo.teacher.call;

import android.content.Context;
import android.content.IntentFilter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;

public class DemoHelper {

	private static DemoHelper instance = null;
	/**
	 * EaseUI Helper class
	 */
	private EaseUI easeUI;
	public static boolean isVideoCalling;

	/*
	 * the CallReceiver object
	 */
	private CallReceiver callReceiver;

	/**
	 * Created lazily and synchronized, so concurrent first calls still share one helper.
	 */
	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	private Context appContext;

	/**
	 * check if current user account was logged in before
	 */
	public boolean isLoggedIn() {
		return EMClient.getInstance().isLoggedInBefore();
	}



	/**
	 * init helper
	 *
	 * @param context
	 *            application context
	 */
	public void init(Context context) {
		appContext = context;
		//init call receiver
		IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
		// Reuses the CallReceiver singleton rather than a new receiver, keeping the listener set
		// through CallReceiver.getInstance().
		if(callReceiver == null){
			callReceiver = CallReceiver.getInstance();
		}
		
		//register incoming call receiver
		appContext.registerReceiver(callReceiver, callFilter);
	}

}
