package org.brinelio.parser;

import org.w3c.dom.Element;

/**
 * Attribute for the call cost of a log line.
 */
public class CostAttribute extends AttributeBase
{
    public CostAttribute(Element e)
    {
        super(e);
    }
}
