package com.peltetro.cvmbeans;

import java.util.EventObject;

/**
 * Sent by a bean to its listeners when a parameter is changed in its panel.
 */
public class CvmDataEvent extends EventObject
{
	private BeanParamData m_paramData;
	/**
	 * Stays 0 unless set; the param data stays null until setParamData.
	 */
	private short m_eventType;

	public CvmDataEvent(CvmBean source)
	{
		super(source);
	}

	public BeanParamData getParamData()
	{
		return m_paramData;
	}

	public void setParamData(BeanParamData d)
	{
		m_paramData = d;
	}

	public short getEventType()
	{
		return m_eventType;
	}

	public void setEventType(short eventType)
	{
		m_eventType = eventType;
	}
}
