/*
 * Base for rebuild jobs that share one entity manager taken from a DB at construction and report
 * to registered listeners. notifyStart sets the rebuilding flag and notifyEnd clears it, so
 * subclasses call them around the work in rebuild, with notifyProgress in between.
 */
package com.talnetix.base.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

public abstract class DBRebuilder {
	protected EntityManager em;
	/**
	 * Raw list of DBRebuilderListener; entries are cast on each notification, and the same
	 * listener can be added more than once.
	 */
	protected List listenerList;
	protected boolean rebuilding;
	
	public DBRebuilder(DB db) {
		// Whatever the DB returns is kept as it is; the finalizer allows for null.
		em = db.createEntityManager();
		listenerList = new ArrayList();
		rebuilding = false;
	}
	
	@Override
	protected void finalize() throws Throwable {
		if (em != null) {
			em.close();
		}
	}
	
	protected void notifyStart() {
		rebuilding = true;
		if (! listenerList.isEmpty()) {
			Iterator itr = listenerList.iterator();
			while (itr.hasNext()) {
				DBRebuilderListener listener = (DBRebuilderListener) itr.next();
				listener.rebuildStarted();
			}
		}
	}
	
	protected void notifyProgress(int current, int total) {
		if (! listenerList.isEmpty()) {
			Iterator itr = listenerList.iterator();
			while (itr.hasNext()) {
				DBRebuilderListener listener = (DBRebuilderListener) itr.next();
				listener.rebuildProgress(current, total);
			}
		}
	}

	protected void notifyEnd(boolean isSuccess) {
		if (! listenerList.isEmpty()) {
			Iterator itr = listenerList.iterator();
			while (itr.hasNext()) {
				DBRebuilderListener listener = (DBRebuilderListener) itr.next();
				listener.rebuildCompleted(isSuccess);
			}
		}
		// Cleared only after all listeners return, so isRebuilding stays true during the
		// rebuildCompleted callbacks.
		rebuilding = false;
	}
	
	public void addListener(DBRebuilderListener listener) {
		listenerList.add(listener);
	}

	public void removeListener(DBRebuilderListener listener) {
		// Removes every entry that is the same object as the listener (reference comparison, not
		// equals), including duplicates.
		Iterator itr = listenerList.iterator();
		while (itr.hasNext()) {
			DBRebuilderListener l = (DBRebuilderListener) itr.next();
			if (l == listener) {
				itr.remove();
			}
		}
	}
	
	public boolean isRebuilding() {
		return rebuilding;
	}
	
	public abstract void rebuild();
}
