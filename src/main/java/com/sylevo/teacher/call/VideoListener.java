/*
 * Callback that CallReceiver invokes when an incoming call broadcast has the type "video".
 */
package com.sylevo.teacher.call;

public interface VideoListener {
	void receviceVideo();
}
