package com.peltetro.cvmbeans;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Stands in for the CVM program editor, which hosts the bean and is not part of this
 * project: it shows the Position Triggered Output bean's panel, prints each data event
 * of the bean and, when the window is closed, prints the bean's assembly.
 *
 * Argument: the amplifier's hardware type, 0x-prefixed hex or decimal; by default
 * 0x0427, an amplifier with 3 axes and 8 outputs.
 */
public class CvmEditorExample
{
	public static void main(String[] args)
	{
		// Integer.decode also takes "#" hex and leading-0 octal, and throws on bad text.
		// shortValue keeps the low 16 bits. With 0x0427, bits 4-5 hold 2 (3 axes) and bits 0-2
		// hold 7 (8 outputs).
		short hwType = (args.length > 0) ? Integer.decode(args[0]).shortValue() : (short)0x0427;
		HardwareInfo.setHardwareType(hwType);

		final PositionTriggeredOutputBean bean = new PositionTriggeredOutputBean();
		bean.addDataListener(new CvmDataListener()
		{
			public void dataChanged(CvmDataEvent evt)
			{
				BeanParamData d = evt.getParamData();
				System.out.println("Param " + d.getId() + " = " + d.getAmplifierValue()
					+ (d.isRegister() ? ", register R" + d.getRegister() : ""));
			}
		});

		// as the editor does once it has read the hardware type from the amplifier
		String type = Short.toString(hwType);
		((CvmGui)bean.guiComponent).updateGUI(new BeanParamData((short)173, type, type, "", (short)0));

		JFrame frame = new JFrame(bean.guiName);
		// Disposing on close is what fires windowClosed, and so prints the assembly.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// GenerateAsm returns a raw List, so its lines are read as Object.
				for (Object line : bean.GenerateAsm())
				{
					System.out.println(line);
				}
			}
		});
		frame.getContentPane().add(bean.guiComponent);
		frame.pack();
		frame.setVisible(true);
	}
}
