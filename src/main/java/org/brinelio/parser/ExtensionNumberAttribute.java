package org.brinelio.parser;

import org.w3c.dom.Element;

/**
 * Attribute for the extension number of a log line.
 */
public class ExtensionNumberAttribute extends AttributeBase
{
    public ExtensionNumberAttribute(Element e)
    {
        super(e);
    }
}
