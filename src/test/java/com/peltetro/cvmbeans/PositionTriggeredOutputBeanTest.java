/*
 * Checks the bean's assembly and its round trip. configured loads a panel through updateGUI,
 * GenerateAsm writes the block, assemble turns its lines into image words, and DecodeCVM reads
 * them back. The first test must run on FIRST, which is built when the class loads, because only
 * an instance numbered 1 writes the shared class code.
 */
package com.peltetro.cvmbeans;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The bean's assembly and its decoding. Surefire gives each test class a JVM of its own,
 * so FIRST is the first instance of the bean class.
 */
public class PositionTriggeredOutputBeanTest
{
	private static final PositionTriggeredOutputBean FIRST = new PositionTriggeredOutputBean();

	/** A bean whose panel holds output 3 on axis B, any crossing active high, a time and a register. */
	private static PositionTriggeredOutputBean configured(PositionTriggeredOutputBean bean)
	{
		CvmGui gui = (CvmGui)bean.guiComponent;
		gui.updateGUI(new BeanParamData((short)4100, "4098", "4098", "", (short)0));
		gui.updateGUI(new BeanParamData((short)4101, "263", "263", "", (short)0));
		// -70000 is 0xFFFEEE90 as a 32-bit value, so it is written high word first as -2 and
		// -4464, the words the first test expects.
		gui.updateGUI(new BeanParamData((short)4125, "-70000", "-70000", "", (short)1));
		BeanParamData lower = new BeanParamData((short)4126, "0", "0", "", (short)1);
		// A register is written as the pointer 0xF000 + 2 * 5 = 0xf00a.
		lower.setRegister(5);
		gui.updateGUI(lower);
		return bean;
	}

	/** Assembles the .word lines from the parameter block to the bean ID, at address base. */
	private static short[] assemble(PositionTriggeredOutputBean bean, int base, int size)
	{
		List<String> asm = bean.GenerateAsm();
		List<String> lines = asm.subList(asm.indexOf(bean.GetObjectEntry() + "_Params:"), asm.indexOf("	.word 47") + 1);
		Map<String, Integer> labels = new HashMap<String, Integer>();
		int address = base;
		// First pass: only .word lines take an address, so each label gets the address of the word
		// that follows it.
		for (String line : lines)
		{
			if (line.endsWith(":"))
			{
				labels.put(line.substring(0, line.length() - 1), address);
			}else if (line.startsWith("	.word "))
			{
				address++;
			}
		}
		short[] cvm = new short[size];
		address = base;
		for (String line : lines)
		{
			if (line.startsWith("	.word "))
			{
				String arg = line.substring(7);
				// Labels resolve to their addresses and other arguments go through Integer.decode,
				// which reads 0xf00a and -4464 alike; shortValue keeps 16 bits, so 0xf00a becomes
				// a negative image word.
				cvm[address++] = (labels.containsKey(arg) ? labels.get(arg) : Integer.decode(arg)).shortValue();
			}
		}
		return cvm;
	}

	@Test
	public void generateAsmWritesBlockAndClassCodeOnce()
	{
		List<String> asm = configured(FIRST).GenerateAsm();
		String label = FIRST.GetObjectEntry();
		int start = asm.indexOf(label + "_Params:");
		assertEquals(Arrays.asList(
			"	.word " + label + "_4100",
			"	.word " + label + "_4101",
			"	.word " + label + "_4125",
			"	.word 0xf00a",
			label + "_4100:", "	.word 4098",
			label + "_4101:", "	.word 263",
			label + "_4125:", "	.word -2", "	.word -4464",
			label + "_4126:", "	.word 0", "	.word 0"),
			asm.subList(start + 1, start + 15));
		assertTrue(asm.contains("	move 114, H1"));
		assertTrue(asm.contains("	move 4096, L2"));
		assertTrue(asm.contains(FIRST.GetClassLabel() + ":"));

		// A later instance gets the next number, so its entry differs, and it jumps into the class
		// code instead of defining that label again.
		PositionTriggeredOutputBean later = new PositionTriggeredOutputBean();
		List<String> laterAsm = later.GenerateAsm();
		assertNotEquals(label, later.GetObjectEntry());
		assertTrue(laterAsm.contains("	jump " + FIRST.GetClassLabel()));
		assertFalse(laterAsm.contains(FIRST.GetClassLabel() + ":"));
	}

	@Test
	public void decodeCVMReadsBlockBack() throws DecodeError
	{
		// The four pointers fill 3 to 6 and the data words fill 7 to 12 (1 + 1 + 2 + 2), which
		// puts the ID word at 13, the offset then given to DecodeCVM.
		short[] cvm = assemble(configured(new PositionTriggeredOutputBean()), 3, 20);
		PositionTriggeredOutputBean decoded = new PositionTriggeredOutputBean();
		BeanParamData[] params = ((CvmGui)decoded.guiComponent).getParamData();
		params[3].setRegister(2);	// a constant in the image replaces the register
		decoded.DecodeCVM(cvm, 13);
		assertEquals("4098", params[1].getAmplifierValue());
		assertEquals("263", params[2].getUserValue());
		assertEquals("-70000", params[3].getAmplifierValue());
		assertFalse(params[3].isRegister());
		assertEquals(5, params[4].getRegister());

		try
		{
			// Four words short of the ID, the block would begin at -1.
			decoded.DecodeCVM(cvm, 9);
			fail("a block before the image's start");
		}catch (DecodeError expected)
		{
		}
		// cvm[3] is the first pointer; 40 plus its one data word lies past the 20-word image.
		cvm[3] = 40;
		try
		{
			decoded.DecodeCVM(cvm, 13);
			fail("a pointer past the image's end");
		}catch (DecodeError expected)
		{
		}
	}

	@Test
	public void minFirmwareVersionByAmplifierFamily()
	{
		assertEquals(0, FIRST.getMinFirmwareVersion((short)0x0327));
		assertEquals(0, FIRST.getMinFirmwareVersion((short)0x0427));
		assertEquals(24, FIRST.getMinFirmwareVersion((short)0x1027));
		assertEquals(0x0203, FIRST.getMinFirmwareVersion((short)0x2227));
	}

	@Test
	public void registerNumberReadsOnlyRn()
	{
		// Only R followed by one to nine digits is a register; nine digits at most keep parseInt
		// within int range.
		assertEquals(12, CvmBeanUtils.registerNumber("R12"));
		assertEquals(-1, CvmBeanUtils.registerNumber("12"));
		assertEquals(-1, CvmBeanUtils.registerNumber("R"));
		assertEquals(-1, CvmBeanUtils.registerNumber("R-2"));
		assertEquals(-1, CvmBeanUtils.registerNumber("R1x"));
	}
}
