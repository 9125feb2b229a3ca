/*
 * Generates the assembly text for a bean that sets up an output pin to trigger at an axis
 * position, and reads those settings back from compiled words. The GUI object made in the
 * constructor holds the parameter data. GenerateAsm writes four of its entries into a parameter
 * block, then an entry stub that loads the block address, pin id and axis bits into registers.
 * Only the first instance emits the shared routine body; later instances jump to it. DecodeCVM
 * fills the same four GUI entries, so both methods must keep the same entry order.
 */
package com.peltetro.cvmbeans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This bean allows the user to configure an output to be set at a particular position. 
 * 
 * This is accomplished by setting one of the output pins to be a position compare 
 * output for an axis at a particular position. 
 *
 */
public class PositionTriggeredOutputBean 
	extends CvmBean
{
	/**
	 * Holds the parameter entries read by both GenerateAsm and DecodeCVM; it is built with a
	 * reference back to this bean.
	 */
	private PositionTriggeredOutputGUI m_gui;
	public static final short ID_VERSION_001 = 0x2f;
	
	public PositionTriggeredOutputBean()
	{
		super(ID_VERSION_001);
		guiName = "Position Triggered Output";
		category = 4;
		
		m_gui = new PositionTriggeredOutputGUI(this);
		guiComponent = m_gui;
	}
	
	@Override
	public int getVersion()
	{
		return 0x0065;
	}

	@Override
    public short[] getOldIDs()
    {
		// Returns an empty array rather than null, so callers can loop over it without a check.
		return new short[0];
	}
	
	/**
	 * This function returns the minimum firmware version required to run this bean.
	 */
	public int getMinFirmwareVersion(short hwType)
	{
		final int CANOPEN_AMP_TYPE = 0x3;
		final int EPLUSD_AMP_TYPE = 0x04;
		final int CML_AMP_TYPE = 0x10;
		
		// The amp type is the high byte of hwType. For example, 0x1005 gives 0x10, the CML case,
		// so the result is 24. Any other high byte takes the default and returns 2<<8|3, which is
		// 0x0203.
		int ampType = (hwType & 0xff00) >> 8;
		
		int version = 0xffff;
		switch(ampType)
		{
			case CANOPEN_AMP_TYPE:
			case EPLUSD_AMP_TYPE:
				version = 0;
			break;
			
			case CML_AMP_TYPE:
				version = 24;
			break;

			default:
				version = 2<<8 | 3;
		}
		
		return version;
	}
	
	@Override
	public List GenerateAsm()
	{
		BeanParamData[] paramTemp = m_gui.getParamData();
		// Entry 0 is left out of the block; the pin and axis are taken from the INDEX_PIN_NUM
		// entry and passed in registers instead.
		BeanParamData[] params = {paramTemp[1], paramTemp[2], paramTemp[3], paramTemp[4]};

			
		//	Output pin from the gui, offset to its output parameter id
		final int DB17_0_OUTPUT_1 = 0x70;
		// Masks the pin bits out of that entry and adds them to the base id, so a masked value of
		// 2 gives 0x72.
		int pin = DB17_0_OUTPUT_1 + (PositionTriggeredOutputGUI.PARAM_OUTPUT_PIN_NUM_BIT_MASK
					& paramTemp[PositionTriggeredOutputGUI.INDEX_PIN_NUM].getAmpValueShort());
		
		//	Axis bits from the gui
		final short AXIS_TYPE_MASK = 0x3000;
		// Keeps bits 12 and 13 in place, so axis bits 01 give 0x1000; the emitted routine adds
		// this to the first config word.
		short axisNum = (short)(AXIS_TYPE_MASK 
							& paramTemp[PositionTriggeredOutputGUI.INDEX_PIN_NUM].getAmpValueShort());
			
		
		String label = GetObjectEntry();
		
		ArrayList code = new ArrayList();

		String[] commentStrings = 
		{
			"	#-----------------------------------------------",
			"	# Position Triggered Output.",
			"	# Starts with a short parameter ",
			"	# For output pin number and axis number",
			"	#     -------------+++ bits 0 - 2 for output pin number",
			"	#     --++------------ bits 13 - 12 for axis number",
			"	#     XX--XXXXXXXXXX--- bits 3 - 11, 14 = 15 reserved",
			"	# Followed by anothe short for Output config ",
			"	# Next 2 integers for output position setings",
			"	# Next comes the bean ID followed by the entry point",
			"	#-----------------------------------------------",
			label + "_Params:"		
		};//Endof String[]
		code.addAll(Arrays.asList(commentStrings));
		
		// The block lines follow the _Params label in the order DecodeCVM reads them back.
		code.addAll( CvmBeanUtils.BuildParamBlock(label, params) );
		
		String[] standard = 
		{
			"",
			"	# Bean ID code",
			"	.word " + getID(),
			"",
			DebugMsg("Start of Position Triggered Output bean"),
			"	# Entry point for this object",
			label + ":",
			"	# Point L1 to the beginning of the parameter block",
			"	move " + label + "_Params, L1",
			"	move " + (pin) + ", H1",
			"	move " + axisNum + ", L2",
		};//Endof String[]
		code.addAll(Arrays.asList(standard));

		// The shared routine under the class label is emitted once, by the first instance; every
		// other instance ends its stub with a jump to it.
		if (!isFirstInstance())
		{
			code.add("	jump " + GetClassLabel());
		}//Endif
		else
		{
			// The routine stores the param id and then five words through L0, starting at 0xc000,
			// checking the lt flag after each store. It then loads 6 into H0 and calls sys 13. FL
			// ends as 0 on success or 2 on any failure.
			String[] macro = 
			{
				GetClassLabel() + ":",
				DebugClass("Setting Output Params"),
				"	#-----------------------------------------------",
				"	#Set the output pin.",
				"	# I need to use a SYS call here because it ",
				"	# takes more then two words of data.",
				"	#-----------------------------------------------",
				"	move 0xc000, L0",
				"	#-----------------------------------------------",
				"	# Set paramId ram.",
				"	#-----------------------------------------------",
				"	move H1, *L0++",
				"	jump " + GetClassLabel() + "_ReturnError, lt",
				"	#-----------------------------------------------",
				"	# Set Output params.",
				"	#-----------------------------------------------",				
				"	move *L1(1), H0",
				"	move *H0, H1",
				"	add L2, H1",
				"	move H1,*L0++",
				"	jump " + GetClassLabel() + "_ReturnError, lt",
				"	move *L1(3), H0",
				"	move *H0, H1",
				"	move H1,*L0++",
				"	jump " + GetClassLabel() + "_ReturnError, lt",
				"	move *H0(1), H1",
				"	move H1,*L0++",
				"	jump " + GetClassLabel() + "_ReturnError, lt",
				"	move *L1(2), H0",
				"	move *H0, H1",
				"	move H1,*L0++",
				"	jump " + GetClassLabel() + "_ReturnError, lt",
				"	move *H0(1), H1",
				"	move H1,*L0++",
				"	jump " + GetClassLabel() + "_ReturnError, lt",
				"	move 6, H0",
				"	sys 13",
				"	jump " + GetClassLabel() + "_ReturnError, lt",
				DebugClass("Returning success"),
				"	move 0x0, FL",
				"	ret",
				GetClassLabel() + "_ReturnError:",
				DebugClass("Returning an error"),
				"	move 0x2, FL",
				"	ret", ""				
				
			};//Endof String[]
			code.addAll(Arrays.asList(macro));
		}//Endelse

		code.add("");
		
		return code;

	}//Endof GenerateAsm

	@Override
	public void DecodeCVM(short[] cvm, int offset) throws DecodeError
	{
		offset -= 10;//step back to the start of the parameter block
		BeanParamData[] paramTemp = m_gui.getParamData();		
		// Uses the same four entries as GenerateAsm, so decoded values land where the next
		// generation reads them.
		BeanParamData[] params = {paramTemp[1], paramTemp[2], paramTemp[3], paramTemp[4]};
		CvmBeanUtils.DecodeParamBlock(cvm, offset, params);
	}
}
