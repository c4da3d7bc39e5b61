/*
 * A single shared registry maps each key to an ordered list of listeners with no duplicates;
 * posting looks up the key and calls each listener in the order it registered.
 */
package com.raldador.tools;

import java.util.ArrayList;
import java.util.HashMap;

import android.os.Message;

/**
 * 消息中心：按关键字注册监听，发出的消息交给该关键字的所有监听者
 */
public class NotificationCenter {
	private static NotificationCenter instance = null;
	private HashMap<String, ArrayList<NotifyInterface>> listeners = new HashMap<String, ArrayList<NotifyInterface>>();

	public static NotificationCenter sharedNotificationCenter() {
		if (instance == null) {
			instance = new NotificationCenter();
		}
		return instance;
	}

	public synchronized void regNotify(String key, NotifyInterface l) {
		ArrayList<NotifyInterface> list = listeners.get(key);
		if (list == null) {
			list = new ArrayList<NotifyInterface>();
			listeners.put(key, list);
		}
		// contains compares with equals, so registering the same listener twice for one key keeps
		// a single entry.
		if (!list.contains(l)) {
			list.add(l);
		}
	}

	public synchronized void unRegNotify(String key, NotifyInterface l) {
		ArrayList<NotifyInterface> list = listeners.get(key);
		if (list != null) {
			list.remove(l);
		}
	}

	public void postNotify(String key, Message msg) {
		ArrayList<NotifyInterface> list;
		synchronized (this) {
			list = listeners.get(key);
			if (list == null) {
				return;
			}
			// The list is copied under the lock and called outside it, so a listener may register
			// or unregister during onNotify without disturbing this loop and without the lock
			// being held.
			list = new ArrayList<NotifyInterface>(list);
		}
		for (NotifyInterface l : list) {
			l.onNotify(key, msg);
		}
	}
}
