/*
 * Receives lines from a collector, runs each through an ordered list of replacements, and forwards
 * the trimmed result to every registered listener. The replacements are either passed in or built
 * from the "Replacement" elements of a configuration element, and they are applied in list order,
 * so each one sees the output of the one before it. Collector failures are passed on only to the
 * first listener.
 */
package org.brinelio.preprocessor;

import java.util.ArrayList;

import org.brinelio.collector.CollectorListener;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Applies the configured replacements to collected lines and passes the
 * result on to the listeners.
 */
public class PreProcessor implements CollectorListener
{
	private ArrayList listeners = new ArrayList();

	/**
	 * Stays null after the no-argument constructor; preprocess then returns the line unchanged.
	 */
	private ArrayList replacements;

	public PreProcessor()
	{
	}

	public PreProcessor(ArrayList replacements)
	{
		this.replacements = replacements;
	}

        public ArrayList getReplacementsList()
        {
          return replacements;
        }

	public PreProcessor(Element element)
	{
		replacements = new ArrayList();
		// getElementsByTagName searches all descendants in document order, so nested Replacement
		// elements are included as well.
		NodeList elements = element.getElementsByTagName("Replacement");
		for (int i = 0; i < elements.getLength(); i++)
		{
			Element replaceElt = (Element) elements.item(i);
			replacements.add(new PreProcessorReplacement(replaceElt));
		}
	}

	public void addListener(PreProcessorListener listener)
	{
		listeners.add(listener);
	}

	public String preprocess(String line)
	{
		String replacedLine = line;
		if (replacements != null)
		{
			for (int i = 0; i < replacements.size(); i++)
			{
				PreProcessorReplacement replacement = (PreProcessorReplacement) replacements
						.get(i);
				replacedLine = replacement.doReplacement(replacedLine);
			}
		}
		return replacedLine;
	}

	/**
	 * Synchronized so that lines arriving from several threads are replaced and delivered one at a
	 * time; the trim runs after all replacements, so whitespace left by them is removed.
	 */
	public synchronized void handleLine(String line)
	{
		// Preprocess line
		String replacedLine = preprocess(line);

		// Pass preprocessed line on
		for (int i = 0; i < listeners.size(); i++)
		{
			((PreProcessorListener) listeners.get(i)).handleLine(replacedLine
					.trim());
		}
	}

	public void handleCollectorFailure(String message)
	{
		// With no listeners the failure message is dropped silently.
		if (listeners.size() >= 1)
		{
			((PreProcessorListener) listeners.get(0))
					.handleCollectorFailure(message);
		}
	}
}
