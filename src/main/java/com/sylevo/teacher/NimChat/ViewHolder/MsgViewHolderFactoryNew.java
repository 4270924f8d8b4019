/*
 * Maps a chat message to the holder class that renders it. Text and tip types are resolved
 * directly. Other messages are looked up by attachment class in a static map, filled by the static
 * block and by register, climbing through superclasses and MsgAttachment interfaces until a match
 * is found. When no match is found, MsgViewHolderUnknownNew is used. getAllViewHolders lists the
 * fixed holders plus every registered one.
 */
package com.sylevo.teacher.NimChat.ViewHolder;

import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息气泡的类型与实际的气泡View映射。
 */
public class MsgViewHolderFactoryNew {
	/**
	 * This map is shared by all callers; registering an attachment class that is already present
	 * replaces its holder.
	 */
	private static HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBaseNew>> viewHolders = new HashMap<>();

	static {
		register(ImageAttachment.class, MsgViewHolderPictureNew.class);
		register(AudioAttachment.class, MsgViewHolderAudioNew.class);
		register(VideoAttachment.class, MsgViewHolderVideoNew.class);
		register(LocationAttachment.class, MsgViewHolderLocationNew.class);
		register(NotificationAttachment.class, MsgViewHolderNotificationNew.class);
		register(AVChatAttachment.class, MsgViewHolderAVChat.class);
	}

	private static Class<? extends MsgViewHolderBaseNew> tipMsgViewHolder = null;

	/**
	 * 注册新的消息类型的viewHolder
	 * 
	 * @param attach
	 *            消息内容类型
	 * @param viewHolder
	 *            对应viewHolder
	 */
	public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBaseNew> viewHolder) {
		viewHolders.put(attach, viewHolder);
	}

	/**
	 * 注册tip消息类型的viewHolder
	 * 
	 * @param viewHolder
	 *            对应viewHolder
	 */
	public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBaseNew> viewHolder) {
		tipMsgViewHolder = viewHolder;
	}

	/**
	 * 获取消息类型对应的viewHolder
	 * 
	 * @param message
	 *            IMMessage对象
	 */
	public static Class<? extends MsgViewHolderBaseNew> getViewHolderByType(IMMessage message) {
		// 自带类型
		if (message.getMsgType() == MsgTypeEnum.text) {
			return MsgViewHolderTextNew.class;
		} else if (message.getMsgType() == MsgTypeEnum.tip) {
			return MsgViewHolderTip.class;
		}

		Class<? extends MsgViewHolderBaseNew> viewHolder = null;
		if (message.getAttachment() != null) {
			Class<? extends MsgAttachment> cls = message.getAttachment().getClass();

			// 其他复杂自定义类型
			while (viewHolder == null && cls != null) {
				viewHolder = viewHolders.get(cls);
				if (viewHolder == null) {
					cls = getSuperClass(cls);
				}
			}
		}

		return viewHolder == null ? MsgViewHolderUnknownNew.class : viewHolder;
	}

	/**
	 * 获取消息附件的SuperClass或Interface
	 * 
	 * @param clazz
	 *            消息附件Class
	 * @return clazz 的SuperClass或Interface
	 */
	private static Class<? extends MsgAttachment> getSuperClass(Class<? extends MsgAttachment> clazz) {
		// The superclass wins when it is a MsgAttachment. Otherwise the first directly declared
		// interface that extends MsgAttachment is returned, and null ends the search.
		Class<?> superClass = clazz.getSuperclass();
		if (superClass != null && MsgAttachment.class.isAssignableFrom(superClass)) {
			return (Class<? extends MsgAttachment>) superClass;
		}

		Class<?>[] intfs = clazz.getInterfaces();
		for (Class<?> intf : intfs) {
			if (MsgAttachment.class.isAssignableFrom(intf)) {
				return (Class<? extends MsgAttachment>) intf;
			}
		}

		return null;
	}

	/**
	 * 消息类型对应的viewHolder列表
	 */
	public static List<Class<? extends MsgViewHolderBaseNew>> getAllViewHolders() {
		// The three fixed holders come first, followed by the map values in HashMap order. A
		// holder registered for several attachment classes appears once per registration.
		List<Class<? extends MsgViewHolderBaseNew>> types = new ArrayList<>();
		types.add(MsgViewHolderUnknownNew.class);
		types.add(MsgViewHolderTextNew.class);
		types.add(MsgViewHolderTip.class);
		types.addAll(viewHolders.values());
		return types;
	}
}
