package com.peltetro.cvmbeans;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a bean's parameter block as CVM assembly and reads it back from a CVM image.
 *
 * A block starts with one pointer word per param, in order, then each param's data
 * words: 1 for a 16-bit param (type 0), 2 for a 32-bit one (type 1), high word first.
 * The pointer of a param that is a register holds the register's address instead; its
 * data words still follow, so a block always has the same size.
 */
public class CvmBeanUtils
{
	/** Address of register R0; each register takes two words. */
	public static final int REGISTER_BASE = 0xF000;

	/**
	 * Returns n for a register written as "R<n>", else -1.
	 */
	public static int registerNumber(String text)
	{
		// Only a capital R with 1 to 9 digits matches, so parseInt stays within int range. "R",
		// "R-2" and "R1x" give -1.
		if (text.matches("R[0-9]{1,9}"))
		{
			return Integer.parseInt(text.substring(1));
		}
		return -1;
	}

	/**
	 * The lines of the block that follow the label "<label>_Params:".
	 */
	public static List<String> BuildParamBlock(String label, BeanParamData[] params)
	{
		List<String> block = new ArrayList<String>();

		for (BeanParamData d : params)
		{
			if (d.isRegister())
			{
				// R5 is written as 0xF000 + 2 * 5 = 0xf00a.
				block.add("	.word 0x" + Integer.toHexString(REGISTER_BASE + 2 * d.getRegister()));
			}else
			{
				block.add("	.word " + label + "_" + d.getId());
			}
		}

		for (BeanParamData d : params)
		{
			block.add(label + "_" + d.getId() + ":");
			if (dataWords(d) == 2)
			{
				int value = Integer.parseInt(d.getAmplifierValue());
				// The high word goes first, each as a signed short: -70000 is written as -2, then
				// -4464.
				block.add("	.word " + (short)(value >> 16));
				block.add("	.word " + (short)value);
			}else
			{
				block.add("	.word " + d.getAmpValueShort());
			}
		}
		return block;
	}

	/**
	 * Reads a block that starts at offset in the CVM image back into params.
	 */
	public static void DecodeParamBlock(short[] cvm, int offset, BeanParamData[] params) throws DecodeError
	{
		// The block's size is its pointers plus its data words. The whole block is checked before
		// any word is read.
		int size = params.length;
		for (BeanParamData d : params)
		{
			size += dataWords(d);
		}
		if (offset < 0 || offset + size > cvm.length)
		{
			throw new DecodeError("Parameter block at " + offset + " lies outside the CVM image");
		}

		for (int i = 0; i < params.length; i++)
		{
			// Masked to read the pointer as unsigned, so only the upper bound can fail.
			int pointer = cvm[offset + i] & 0xffff;
			// Every address from 0xF000 up is a register, and an odd address rounds down: 0xf00b
			// reads as R5.
			if (pointer >= REGISTER_BASE)
			{
				params[i].setRegister((pointer - REGISTER_BASE) / 2);
				continue;
			}
			if (pointer + dataWords(params[i]) > cvm.length)
			{
				throw new DecodeError("Param " + params[i].getId() + " points outside the CVM image, to " + pointer);
			}

			// The first word keeps its sign, which becomes the sign of a 32-bit value; the low
			// word is masked so it does not sign-extend.
			int value = cvm[pointer];
			if (dataWords(params[i]) == 2)
			{
				value = (value << 16) | (cvm[pointer + 1] & 0xffff);
			}
			params[i].setAmplifierValue(Integer.toString(value));
			// The user value is set to the same raw number as the amplifier value.
			params[i].setUserValue(Integer.toString(value));
			params[i].setRegister(-1);
		}
	}

	private static int dataWords(BeanParamData d)
	{
		return (d.getType() == 1) ? 2 : 1;
	}
}
