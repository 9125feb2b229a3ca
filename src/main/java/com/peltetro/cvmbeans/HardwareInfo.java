package com.peltetro.cvmbeans;

/**
 * The hardware type of the connected amplifier, which the host sets once it has
 * read it from the amplifier.
 *
 * A hardware type word is laid out as:
 *     bits 8 - 15   amplifier family (as PositionTriggeredOutputBean.getMinFirmwareVersion reads it)
 *     bits 6 - 7    reserved
 *     bits 4 - 5    number of axes less one
 *     bit  3        reserved
 *     bits 0 - 2    number of output pins less one
 */
public class HardwareInfo
{
	/**
	 * Stays 0 until the host sets it, which reads as 1 axis and 1 output.
	 */
	private static short hardwareType = 0;

	public static short getHardwareType()
	{
		return hardwareType;
	}

	public static void setHardwareType(short hwType)
	{
		hardwareType = hwType;
	}

	public static short getNumberOfAxis(short hwType)
	{
		final int AXIS_COUNT_MASK = 0x0030;
		final int AXIS_COUNT_SHIFT = 4;

		// 0x0427: (0x0020 >> 4) + 1 = 3 axes.
		return (short)(((hwType & AXIS_COUNT_MASK) >> AXIS_COUNT_SHIFT) + 1);
	}

	public static short getOutputPinCount(short hwType)
	{
		final int OUTPUT_COUNT_MASK = 0x0007;

		// 0x0427 & 7 = 7, so 8 pins. Bit 3 is ignored, so 0x042b gives 4 pins.
		return (short)((hwType & OUTPUT_COUNT_MASK) + 1);
	}
}
