/*
 * Drives a new bean's panel through its private controls, reached by reflection, and checks the
 * param values, labels and data events that follow. Every test gets a fresh bean whose events
 * collect in a list, and it enters text on the event thread. The dialogs count, kept by one
 * class-wide listener, tells whether a warning was shown.
 */
package com.peltetro.cvmbeans;

import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The panel's jobs, through its own controls. Its warnings are modal dialogs: they need a
 * display, and are closed as soon as they open.
 */
public class PositionTriggeredOutputGUITest
{
	/**
	 * Static, since the listener that counts is added once per JVM; a listener added per test
	 * would count each dialog more than once.
	 */
	private static int dialogs = 0;
	private PositionTriggeredOutputBean bean;
	private PositionTriggeredOutputGUI gui;
	private BeanParamData[] params;
	private List<CvmDataEvent> events = new ArrayList<CvmDataEvent>();

	@BeforeClass
	public static void closeDialogs()
	{
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog)
			{
				dialogs++;
				((JDialog)e.getSource()).dispose();
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	@Before
	public void setUp()
	{
		// Reset for every test, because HardwareInfo is static and two tests change the type.
		HardwareInfo.setHardwareType((short)0x0427);	// 3 axes, 8 outputs
		bean = new PositionTriggeredOutputBean();
		bean.addDataListener(events::add);
		gui = (PositionTriggeredOutputGUI)bean.guiComponent;
		params = gui.getParamData();
	}

	@SuppressWarnings("unchecked")
	private <T> T control(String name) throws Exception
	{
		// Ties the tests to the panel's field names; a renamed control fails with
		// NoSuchFieldException.
		Field f = PositionTriggeredOutputGUI.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T)f.get(gui);
	}

	private void click(String name) throws Exception
	{
		((JRadioButton)control(name)).doClick();
	}

	/** Types text into a field and presses Enter, on the event thread as a user would. */
	private void enter(String name, String text) throws Exception
	{
		JTextField field = control(name);
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			// postActionEvent fires the field's action listeners as Enter would, so the panel's
			// entry check runs.
			field.postActionEvent();
		});
	}

	private String text(String name) throws Exception
	{
		Object c = control(name);
		return (c instanceof JLabel) ? ((JLabel)c).getText() : ((JTextField)c).getText();
	}

	@Test
	public void outputAndAxisSetPinParamAndFireEvent() throws Exception
	{
		((JComboBox)control("outputComboBox")).setSelectedIndex(2);
		assertEquals("2", params[1].getAmplifierValue());

		// The axis lies from bit 12 up: C adds 0x2000 and B adds 0x1000 to output index 2.
		click("axisCRadioButton");
		assertEquals(0x2002, params[1].getAmpValueShort());
		click("axisBRadioButton");
		assertEquals(0x1002, params[1].getAmpValueShort());

		CvmDataEvent last = events.get(events.size() - 1);
		assertSame(bean, last.getSource());
		assertSame(params[1], last.getParamData());
	}

	@Test
	public void configButtonsSetBitsAndLabelsFollowMode() throws Exception
	{
		// Crossing low to high is 5; active high adds 0x100 and limited position adds 0x4000;
		// crossing high to low swaps 5 for 6; low plus actual position clear both bits again,
		// leaving 6.
		click("crossLowToHighRadioButton");
		assertEquals(5, params[2].getAmpValueShort());
		assertEquals("Time:", text("hiPosTimeLabel"));
		assertEquals("ms", text("hiPosTimeUnitsLabel"));
		click("highRadioButton");
		assertEquals(0x105, params[2].getAmpValueShort());
		click("limitedPosRadioButton");
		assertEquals(0x4105, params[2].getAmpValueShort());
		click("crossHighToLowRadioButton");
		assertEquals(0x4106, params[2].getAmpValueShort());
		click("lowRadioButton");
		click("actualPosRadioButton");
		assertEquals(6, params[2].getAmpValueShort());

		// In window mode is 4, and the first field turns from a time in ms to an upper position in
		// counts.
		click("inWindowRadioButton");
		assertEquals("4", params[2].getAmplifierValue());
		assertEquals("Upper Position:", text("hiPosTimeLabel"));
		assertEquals("counts", text("hiPosTimeUnitsLabel"));
		assertSame(params[2], events.get(events.size() - 1).getParamData());
	}

	@Test
	public void positionAndTimeEntries() throws Exception
	{
		enter("hiPosTimeTextField", "2000");
		assertEquals("2000", params[3].getAmplifierValue());
		assertFalse(params[3].isRegister());

		enter("lowPosTextField", "R7");
		assertEquals(7, params[4].getRegister());
		assertSame(params[4], events.get(events.size() - 1).getParamData());

		int shown = dialogs;
		int fired = events.size();
		// 12.5 is not a whole number, so it gives one warning and no event, and the param's value
		// and the field read 0, not R7.
		enter("lowPosTextField", "12.5");
		assertEquals(shown + 1, dialogs);
		assertEquals(fired, events.size());
		assertEquals("0", params[4].getAmplifierValue());
		assertEquals("0", text("lowPosTextField"));

		// a window's lower position above its upper one is only warned of
		enter("lowPosTextField", "3000");
		assertEquals(shown + 2, dialogs);
		assertEquals("3000", params[4].getAmplifierValue());

		// In a crossing mode the field is a time held to 0 through 10000, so 20000 becomes 10000,
		// shown as such, and -5 becomes 0.
		click("anyCrossRadioButton");
		enter("hiPosTimeTextField", "20000");
		assertEquals("10000", params[3].getAmplifierValue());
		assertEquals("10000", text("hiPosTimeTextField"));
		enter("hiPosTimeTextField", "-5");
		assertEquals("0", params[3].getAmplifierValue());
	}

	@Test
	public void updateGUILoadsAmplifierValues() throws Exception
	{
		// 4102 is 0x1006: axis B, output index 6.
		gui.updateGUI(new BeanParamData((short)4100, "4102", "4102", "", (short)0));
		JComboBox outputs = control("outputComboBox");
		assertEquals(6, outputs.getSelectedIndex());
		assertTrue(((JRadioButton)control("axisBRadioButton")).isSelected());

		HardwareInfo.setHardwareType((short)0x042b);	// 4 outputs (bit 3 is reserved): pin 7 is gone
		// 1067 is 0x042b, the type just set. Its output bits 011 give 4 outputs, so index 6 is
		// gone, the selection falls to 0, and param 1 drops to 0, axis bits included.
		gui.updateGUI(new BeanParamData((short)173, "1067", "1067", "", (short)0));
		assertEquals(4, outputs.getItemCount());
		assertEquals(0, outputs.getSelectedIndex());
		assertEquals(0, params[1].getAmpValueShort());
		assertEquals("1067", params[0].getAmplifierValue());

		// 16645 is 0x4105: crossing low to high, active high and limited position.
		gui.updateGUI(new BeanParamData((short)4101, "16645", "16645", "", (short)0));
		assertTrue(((JRadioButton)control("crossLowToHighRadioButton")).isSelected());
		assertTrue(((JRadioButton)control("highRadioButton")).isSelected());
		assertTrue(((JRadioButton)control("limitedPosRadioButton")).isSelected());
		assertEquals("Position:", text("lowPosLabel"));

		gui.updateGUI(new BeanParamData((short)4125, "750", "750", "", (short)1));
		assertEquals("750", text("hiPosTimeTextField"));
		BeanParamData lower = new BeanParamData((short)4126, "0", "0", "", (short)1);
		lower.setRegister(3);
		gui.updateGUI(lower);
		assertEquals("R3", text("lowPosTextField"));
		assertEquals(3, params[4].getRegister());
		assertEquals("16645", params[2].getAmplifierValue());
		// 5 lacks 0x4000, so actual position is selected again.
		gui.updateGUI(new BeanParamData((short)4101, "5", "5", "", (short)0));
		assertTrue(((JRadioButton)control("actualPosRadioButton")).isSelected());
	}

	@Test
	public void opModeLocksControlsAndAxesFollowHardware() throws Exception
	{
		// With an opMode above 0, the combo box, text fields and radio buttons checked here turn
		// off.
		gui.setCVMOpMode((short)1);
		assertFalse(((JComboBox)control("outputComboBox")).isEnabled());
		assertFalse(((JTextField)control("lowPosTextField")).isEnabled());
		assertFalse(((JRadioButton)control("inWindowRadioButton")).isEnabled());
		assertFalse(((JRadioButton)control("axisCRadioButton")).isEnabled());

		gui.setCVMOpMode((short)0);
		assertTrue(((JComboBox)control("outputComboBox")).isEnabled());
		assertTrue(((JTextField)control("hiPosTimeTextField")).isEnabled());
		assertTrue(((JRadioButton)control("axisCRadioButton")).isEnabled());

		// Axis bits 01 in 0x0417 mean 2 axes, so B stays usable and C is hidden; setCVMOpMode(0)
		// is called again so the panel follows the new type.
		HardwareInfo.setHardwareType((short)0x0417);	// 2 axes
		gui.setCVMOpMode((short)0);
		assertTrue(((JRadioButton)control("axisBRadioButton")).isEnabled());
		assertFalse(((JRadioButton)control("axisCRadioButton")).isVisible());

		// Axis bits 00 mean one axis, so B is hidden too.
		HardwareInfo.setHardwareType((short)0x0407);	// 1 axis
		gui.setCVMOpMode((short)0);
		assertFalse(((JRadioButton)control("axisBRadioButton")).isVisible());
	}
}
