package com.talnetix.base.settings.db;

import com.talnetix.base.settings.LanguageType;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

/**
 * Writes a LanguageType to the settings XML as the constant it is (LanguageType.lookup of its type).
 */
public class LanguageTypePD extends PersistenceDelegate {
    protected boolean mutatesTo(Object oldInstance, Object newInstance) {
        return oldInstance == newInstance;
    }

    protected Expression instantiate(Object oldInstance, Encoder out) {
        return new Expression(oldInstance, LanguageType.class, "lookup",
                              new Object[] { new Integer(((LanguageType) oldInstance).getType()) });
    }
}
