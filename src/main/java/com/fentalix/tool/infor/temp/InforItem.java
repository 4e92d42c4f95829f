/*
 * Base class that stores one value plus parallel observer and owner lists. Subclasses override
 * onStart and onStop to hook their broadcasts and call setValue, which notifies each observer with
 * the item itself.
 */
package com.fentalix.tool.infor.temp;

import android.content.Context;

import com.fentalix.tool.infor.temp.InforCenter.Concern;

import java.util.ArrayList;

/**
 * 信息中心的一项信息：由 InforCenter 启动和停止，setValue 保存新值并通知关注它的模块。
 */
public abstract class InforItem implements Info {
	private final Context context;
	private final Concern concern;
	private Object value;
	private boolean started;
	private final ArrayList<InfoObserver> observers = new ArrayList<InfoObserver>();
	/**
	 * Parallel to observers: index i of both lists belongs to one registration, so entries are
	 * added and removed in pairs.
	 */
	private final ArrayList<Object> owners = new ArrayList<Object>();

	public InforItem(Context context, Concern concern) {
		this.context = context;
		this.concern = concern;
	}

	protected void onStart() {
	}

	protected void onStop() {
	}

	final void start() {
		started = true;
		onStart();
	}

	final void stop() {
		// onStop runs only after a start, so stopping twice or stopping an item that never started
		// does not call it.
		if (started)
			onStop();
		started = false;
	}

	final Concern getConcern() {
		return concern;
	}

	final void addObserver(InfoObserver observer, Object owner) {
		observers.add(observer);
		owners.add(owner);
	}

	final void removeObservers(Object owner) {
		// Walks backwards so removing index i does not shift entries still to be checked; owners
		// are compared by identity, not equals.
		for (int i = owners.size() - 1; i >= 0; i--) {
			if (owners.get(i) == owner) {
				owners.remove(i);
				observers.remove(i);
			}
		}
	}

	protected final void setValue(Object value) {
		this.value = value;
		// Iterates a copy, so an observer that registers or unregisters during its callback does
		// not disturb the loop.
		for (InfoObserver observer : new ArrayList<InfoObserver>(observers))
			observer.onInfoChanged(this);
	}

	@Override
	public Object getValue() {
		return value;
	}

	protected final Context getContext() {
		return context;
	}
}
