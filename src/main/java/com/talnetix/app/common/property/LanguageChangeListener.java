/*
 * A single no-argument callback; implementers react inside actionLanguageChanged.
 */
package com.talnetix.app.common.property;

public interface LanguageChangeListener
{

	public void actionLanguageChanged();
}
