package com.peltetro.cvmbeans;

import java.util.EventListener;

/**
 * Receives the data events of a bean (see CvmBean.addDataListener).
 */
public interface CvmDataListener extends EventListener
{
	/**
	 * Called from CvmBean.fireDataEvent on the thread that fires the event.
	 */
	public void dataChanged(CvmDataEvent evt);
}
