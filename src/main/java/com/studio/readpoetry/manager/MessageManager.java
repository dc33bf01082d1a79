/*
 * Keeps one lazily created shared instance with three independent listener slots: general, best
 * and poet. Each setter replaces one slot's listener, and each sender calls sendMessage on it or
 * does nothing when the slot is null.
 */
package com.studio.readpoetry.manager;

import com.studio.readpoetry.callback.NotifyMessage;

/**
 * 消息管理器
 */
public class MessageManager {
	
	private MessageManager() {
	}
	
	private static MessageManager manager;
	
	/**
	 * Synchronized so that two threads cannot both see null and create separate instances.
	 */
	public static synchronized MessageManager getInstance() {
		if (manager == null) {
			manager = new MessageManager();
		}
		return manager;
	}
	
	private NotifyMessage listener;
	
	public void setNotifyMessage(NotifyMessage nm) {
		this.listener = nm;
	}
	
	public void sendNotifyMessage() {
		if (listener != null) {
			listener.sendMessage();
		}
	}
	
	private NotifyMessage mListenerBest;
	
	public void setNotifyBestMessage(NotifyMessage nm) {
		this.mListenerBest = nm;
	}
	
	public void sendNotifyBestMessage() {
		if (mListenerBest != null) {
			mListenerBest.sendMessage();
		}
	}
	
	private NotifyMessage mPoetListener;
	
	public void setNotifyPoetMessage(NotifyMessage nm) {
		this.mPoetListener = nm;
	}
	
	public void sendNotifyPoetMessage() {
		if (mPoetListener != null) {
			mPoetListener.sendMessage();
		}
	}
}
