/*
 * Lifecycle contract for a store: open, create entity managers, close.
 */
package com.talnetix.base.db;

import javax.persistence.EntityManager;

public interface DB {
	void open();
	void close();
	EntityManager createEntityManager();	
}
