package com.peltetro.cvmbeans;

/**
 * Thrown when a bean's data can not be read back from a CVM program image.
 */
public class DecodeError extends Exception
{
	/**
	 * Checked, so every DecodeCVM caller has to handle an image that can't be read.
	 */
	public DecodeError(String msg)
	{
		super(msg);
	}
}
