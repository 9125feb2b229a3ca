package com.peltetro.cvmbeans;

/**
 * One amplifier parameter as a bean holds it: the value the user entered, the value
 * sent to the amplifier, and the register that stands for it, if any.
 *
 * The type is 0 for a 16-bit word, 1 for a 32-bit value.
 */
public class BeanParamData
{
	private short m_id;
	private String m_userValue;
	private String m_amplifierValue;
	private String m_units;
	private short m_type;
	private int m_register = -1;	// -1: a constant, not a register

	public BeanParamData(short id, String userValue, String amplifierValue, String units, short type)
	{
		m_id = id;
		m_userValue = userValue;
		m_amplifierValue = amplifierValue;
		m_units = units;
		m_type = type;
	}

	public short getId()
	{
		return m_id;
	}

	public short getType()
	{
		return m_type;
	}

	public String getUserValue()
	{
		return m_userValue;
	}

	public void setUserValue(String value)
	{
		m_userValue = value;
	}

	public String getAmplifierValue()
	{
		return m_amplifierValue;
	}

	public void setAmplifierValue(String value)
	{
		m_amplifierValue = value;
	}

	/**
	 * The amplifier value as a 16-bit word.
	 */
	public short getAmpValueShort()
	{
		// Integer.parseInt throws on null or non-numeric text, and the cast keeps the low 16 bits,
		// so "65535" reads as -1.
		return (short)Integer.parseInt(m_amplifierValue);
	}

	public String getUnits()
	{
		return m_units;
	}

	public void setUnits(String units)
	{
		m_units = units;
	}

	public int getRegister()
	{
		return m_register;
	}

	public void setRegister(int register)
	{
		m_register = register;
	}

	public boolean isRegister()
	{
		// -1 is the only constant marker; setRegister(-1) turns a register param back into a
		// constant.
		return m_register != -1;
	}
}
