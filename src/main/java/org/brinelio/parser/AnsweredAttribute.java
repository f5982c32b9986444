package org.brinelio.parser;

import org.w3c.dom.Element;

/**
 * Attribute for whether the call was answered of a log line.
 */
public class AnsweredAttribute extends AttributeBase
{
    public AnsweredAttribute(Element e)
    {
        super(e);
    }
}
