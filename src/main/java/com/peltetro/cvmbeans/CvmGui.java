package com.peltetro.cvmbeans;

/**
 * The panel of a bean, as the CVM program editor that hosts the bean calls it.
 */
public interface CvmGui
{
	/**
	 * The tests rely on these being the same objects that the panel edits and decoding fills.
	 */
	public BeanParamData[] getParamData();

	public BeanParamData[] getOptionalData();

	/**
	 * Shows a parameter value read from the amplifier or from a CVM program.
	 */
	public void updateGUI(BeanParamData d);

	/**
	 * A running CVM (opMode > 0) locks the panel; 0 unlocks it.
	 */
	public void setCVMOpMode(short opMode);

	public void updateOptions();
}
