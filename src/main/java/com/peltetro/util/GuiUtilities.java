package com.peltetro.util;

import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class GuiUtilities
{
	/**
	 * Fills the combo box with all the items.
	 */
	public static void setupComboBox(JComboBox box, String[] items)
	{
		setupComboBox(box, items, items.length);
	}

	/**
	 * Fills the combo box with the first count items.
	 */
	public static void setupComboBox(JComboBox box, String[] items, int count)
	{
		// Arrays.copyOf pads with nulls when count is past the end, and throws when count is
		// negative. The new model selects its first item.
		box.setModel(new DefaultComboBoxModel<Object>(Arrays.copyOf(items, count)));
	}
}
