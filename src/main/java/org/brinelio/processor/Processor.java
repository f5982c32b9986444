/*
 * Takes collector lines, applies the configured replacements in order inside handleLine, and hands
 * the trimmed result to each listener in registration order. Replacements come from the
 * constructor or from "Replacement" elements, and a collector failure reaches only the first
 * listener.
 */
package org.brinelio.processor;

import java.util.ArrayList;

import org.brinelio.collector.CollectorListener;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Applies the configured replacements to collected lines and passes the
 * result on to the listeners.
 */
public class Processor implements CollectorListener
{
	private ArrayList listeners = new ArrayList();

	/**
	 * Null after the no-argument constructor, in which case lines pass through with only trimming
	 * applied.
	 */
	private ArrayList replacements;

	public Processor()
	{
	}

	public Processor(ArrayList replacements)
	{
		this.replacements = replacements;
	}

        public ArrayList getReplacementsList()
        {
          return replacements;
        }

	public Processor(Element element)
	{
		replacements = new ArrayList();
		// Matches Replacement elements at any depth below the given element, not only direct
		// children.
		NodeList elements = element.getElementsByTagName("Replacement");
		for (int i = 0; i < elements.getLength(); i++)
		{
			Element replaceElt = (Element) elements.item(i);
			replacements.add(new ProcessorReplacement(replaceElt));
		}
	}

	public void addListener(ProcessorListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Listeners are called while this object's lock is held, so a slow listener delays every other
	 * line.
	 */
	public synchronized void handleLine(String line)
	{
                String replacedLine = line;

		// Process line
		if (replacements != null)
		{
			for (int i = 0; i < replacements.size(); i++)
			{
				ProcessorReplacement replacement = (ProcessorReplacement) replacements
						.get(i);
				// Each replacement receives the previous one's output, so changing the list order
				// can change the result.
				replacedLine = replacement.doReplacement(replacedLine);
			}
		}

		// Pass processed line on
		for (int i = 0; i < listeners.size(); i++)
		{
			((ProcessorListener) listeners.get(i)).handleLine(replacedLine
					.trim());
		}
	}

	public void handleCollectorFailure(String message)
	{
		// Listeners after the first never see failures, and with none registered the message is
		// lost.
		if (listeners.size() >= 1)
		{
			((ProcessorListener) listeners.get(0))
					.handleCollectorFailure(message);
		}
	}
}
