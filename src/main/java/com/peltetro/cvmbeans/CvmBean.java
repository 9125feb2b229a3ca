package com.peltetro.cvmbeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * The base of all CVM beans. A bean has a panel (guiComponent) that sets its
 * parameters; it writes them out as CVM assembly and reads them back from a
 * CVM program image.
 *
 * The code that all instances of a bean class share is written once, by the
 * first instance, under GetClassLabel(); every instance has its own entry
 * point, GetObjectEntry().
 */
public abstract class CvmBean
{
	protected String guiName;
	protected int category;
	protected JComponent guiComponent;

	/**
	 * Static and never reset, so numbering runs for the life of the JVM and the first instance of
	 * a class stays number 1.
	 */
	private static Map<Class<?>, Integer> instanceCounts = new HashMap<Class<?>, Integer>();
	private short m_id;
	private int m_instance;
	private List<CvmDataListener> m_listeners = new ArrayList<CvmDataListener>();

	public CvmBean(short id)
	{
		m_id = id;

		Integer count = instanceCounts.get(getClass());
		// The first instance of a class gets 1 and each later one gets the previous count plus
		// one.
		m_instance = (count == null) ? 1 : count + 1;
		instanceCounts.put(getClass(), m_instance);
	}

	public abstract int getVersion();

	public abstract short[] getOldIDs();

	public abstract List GenerateAsm();

	/**
	 * Reads the bean's params back from a CVM image, whose index is the word
	 * address; offset is the address of the bean's ID word.
	 */
	public abstract void DecodeCVM(short[] cvm, int offset) throws DecodeError;

	public short getID()
	{
		return m_id;
	}

	/**
	 * The label of the code that all instances of this bean class share.
	 */
	public String GetClassLabel()
	{
		return getClass().getSimpleName();
	}

	/**
	 * The label of this instance's entry point; instances are numbered as they are created.
	 */
	public String GetObjectEntry()
	{
		return GetClassLabel() + "_" + m_instance;
	}

	/**
	 * True for the first instance of its class, which writes the shared code.
	 */
	public boolean isFirstInstance()
	{
		return m_instance == 1;
	}

	public String DebugMsg(String msg)
	{
		// The message is written as a tab-indented "#" line.
		return "	# " + msg;
	}

	public String DebugClass(String msg)
	{
		return "	# " + GetClassLabel() + ": " + msg;
	}

	public void addDataListener(CvmDataListener listener)
	{
		m_listeners.add(listener);
	}

	public void fireDataEvent(CvmDataEvent evt)
	{
		// Listeners are called synchronously, in the order they were added.
		for (CvmDataListener listener : m_listeners)
		{
			listener.dataChanged(evt);
		}
	}
}
