/*
 * Builds a Swing panel that edits five parameters of a position-triggered output: the hardware
 * type, the output pin with its axis bits, a configuration word, and upper and lower position or
 * time values. These are kept in paramData in the order of the INDEX_ constants. Values pushed in
 * arrive through updateGUI, which refreshes the widgets and copies the value into paramData. User
 * edits change paramData and the m_local caches, then go out through guiDataChanged as event type
 * 3 on the CvmBean. The m_inhibitGuiEvents flag is raised around programmatic widget changes so
 * that handlers which check it do not echo those changes back as edits.
 */
package com.peltetro.cvmbeans;

import com.peltetro.util.GuiUtilities;
import com.peltetro.util.Unit;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PositionTriggeredOutputGUI extends JPanel implements CvmGui
{
	/**
	 * Set while the code itself changes widgets or shows a dialog. The combo-box, polarity,
	 * position-source and focus-lost handlers return at once while it is true.
	 */
	private boolean m_inhibitGuiEvents = false;
	private CvmBean cvmBean;
	/**
	 * One entry per parameter, indexed by the INDEX_ constants. Entries are updated in place, and
	 * getParamData returns this same array.
	 */
	private BeanParamData paramData[];
	private BeanParamData optionalData[];
	/**
	 * Upper bound in ms that checkTimePosHasError clamps the time value to in the crossing modes.
	 * It is kept as a string because it is both parsed and written into the text field.
	 */
	private String maxTimeLimit = "10000";
	private short m_localOutputPinNumber = 0;
	/**
	 * Local copy of the configuration word. It starts at 4, the in-window mode, and the option
	 * handlers change it bit by bit before setConfig sends it.
	 */
	private short m_localOutputPinConfig = 4;
	/**
	 * Text of the last accepted lower and upper values. checkTimePosHasError parses these as
	 * integers.
	 */
	private String m_localLowerPosition = "0";
	private String m_localUpperPosition = "0";
  /**
   * Positions in paramData. Each matches one case of updateGUI: ids 173, 4100, 4101, 4125 and 4126
   * in that order.
   */
  public static final int INDEX_HW_TYPE = 0;
  public static final int INDEX_PIN_NUM = 1;
	public static final int INDEX_CONFIG = 2;
	public static final int INDEX_UPPER = 3;
	public static final int INDEX_LOWER = 4;

  /**
   * The low three bits of the pin parameter hold the zero-based output index, so 0 to 7 lines up
   * with the eight combo entries.
   */
  public static final short PARAM_OUTPUT_PIN_NUM_BIT_MASK = 7;
  /**
   * Bits 12 and 13 of the pin parameter select the axis: 0x1000 is axis B, 0x2000 is axis C, and
   * neither bit means axis A. Example: 0x1003 is output index 3, shown as "4", on axis B.
   */
  public static final short PARAM_AXIS_NUM_BIT_MASK = 0x3000;
  private static final short AXIS_NUM_SHIFT = 12;
  private static final short PARAM_AXIS_B_BIT = 0x1000;
  private static final short PARAM_AXIS_C_BIT = 0x2000;

  /**
   * The labels are one-based, while the selected index is the zero-based pin number written to the
   * parameter.
   */
  private static final String[] availableOutputsArray = {"1", "2", "3", "4", "5", "6", "7", "8"};

	public PositionTriggeredOutputGUI(CvmBean bean)
	{
		cvmBean = bean;
		// Entries are listed in INDEX_ order, and the ids are the ones updateGUI dispatches on.
		// The upper and lower values are the two entries with counts units.
		paramData = new BeanParamData[] {
          new BeanParamData((short)173, "0", "0", "", (short) 0),
          new BeanParamData((short)4100, "0", "0", "", (short) 0),
          new BeanParamData((short)4101, "4", "4", "", (short) 0),
          new BeanParamData((short)4125, "0", "0", "counts", (short) 1),
  			  new BeanParamData((short)4126, "0", "0", "counts", (short) 1)};
		
		// The widgets must exist before the combo box is filled and before updateOptions writes to
		// them.
		initComponents();

    // Raised so that any action events the combo box fires while being filled do not send a pin
    // change. updateOptions also clears the flag at its own end.
    m_inhibitGuiEvents = true;
    GuiUtilities.setupComboBox(outputComboBox, availableOutputsArray);

		updateOptions();
		m_inhibitGuiEvents = false;
	}

	/**
	 * Returns the live array, not a copy, so callers see later edits and updateGUI changes.
	 */
	public BeanParamData[] getParamData()
	{
		return paramData;
	}

	/**
	 * Callers get null here, not an empty array.
	 */
	public BeanParamData[] getOptionalData()
	{
		return null;
	}

	/**
	 * Shows the axis label with axes A and B only on hardware with more than one axis, and axis C
	 * only with more than two. The count is read from the current hardware type on each call.
	 */
	private void setVisibleAxisComponents()
	{
		short numOFAxis = HardwareInfo.getNumberOfAxis(HardwareInfo.getHardwareType());
		if (numOFAxis > 1)
		{
			axisARadioButton.setVisible(true);
			axisBRadioButton.setVisible(true);
			axisSelectionLabel.setVisible(true);
		}else
		{
			axisARadioButton.setVisible(false);
			axisBRadioButton.setVisible(false);
			axisSelectionLabel.setVisible(false);
		}
		
		if (numOFAxis > 2)
		{
			axisCRadioButton.setVisible(true);
		}else
		{
			axisCRadioButton.setVisible(false);
		}
	}
	
	/**
	 * Forces all axis buttons off on single-axis hardware and axis C off on two-axis hardware,
	 * whatever enabled asks for. It then refreshes visibility from the same axis count.
	 */
	private void setAxisButtons(boolean enabled)
	{
  	short numOFAxis = HardwareInfo.getNumberOfAxis(HardwareInfo.getHardwareType());
		if (numOFAxis == 1)
		{
			enabled = false;
		}
		axisARadioButton.setEnabled(enabled);
		axisBRadioButton.setEnabled(enabled);

		if (numOFAxis == 2)
		{
			enabled = false;
		}
		axisCRadioButton.setEnabled(enabled);
		setVisibleAxisComponents();
	}
	
	/**
	 * Any positive op mode disables these controls. Zero or a negative mode enables them, still
	 * subject to the axis limits in setAxisButtons.
	 */
	public void setCVMOpMode(short opMode)
	{
		boolean enabled = true;
		if (opMode > 0)
		{
			enabled = false;
		}
		setAxisButtons(enabled);
		
		outputComboBox.setEnabled(enabled);
		inWindowRadioButton.setEnabled(enabled);
		anyCrossRadioButton.setEnabled(enabled);
		crossLowToHighRadioButton.setEnabled(enabled);
		crossHighToLowRadioButton.setEnabled(enabled);
		highRadioButton.setEnabled(enabled);
		lowRadioButton.setEnabled(enabled);
		hiPosTimeTextField.setEnabled(enabled);
		lowPosTextField.setEnabled(enabled);
	}

  /**
   * Applies one value pushed in from the bean: it updates the matching widgets and local cache,
   * then copies the value into paramData through copyBeanData. Ids without a case are ignored.
   */
  public void updateGUI(BeanParamData d)
  {
    switch(d.getId())
    {
      case 173:
        // The hardware type decides how many outputs exist, so the combo box is rebuilt to that
        // many entries and the stored pin is checked against it. Example: with 4 outputs and a
        // stored pin of 5, paramData's pin is reset to 0 without a data event, and the first entry
        // is selected.
        short numberOfOutputs = HardwareInfo.getOutputPinCount(HardwareInfo.getHardwareType());
        
        m_inhibitGuiEvents = true;
        GuiUtilities.setupComboBox(outputComboBox, availableOutputsArray, numberOfOutputs);
        // Only the low three bits are compared. Axis bits in the stored value are not part of the
        // pin number.
        int pin = paramData[INDEX_PIN_NUM].getAmpValueShort() & PARAM_OUTPUT_PIN_NUM_BIT_MASK;
        if (pin < numberOfOutputs)
        {
          outputComboBox.setSelectedIndex(pin);
        }else
        { // invalid output pin number
          paramData[INDEX_PIN_NUM].setUserValue("0");
          paramData[INDEX_PIN_NUM].setAmplifierValue("0");
          outputComboBox.setSelectedIndex(0);
        }
        m_inhibitGuiEvents = false;
      
        copyBeanData(INDEX_HW_TYPE, d);
      break;
      case 4100:
        // The pin comes from the low three bits, and bits 12-13 of the same value choose the axis
        // button. The flag stops the combo box's action event from sending the value straight
        // back.
        m_localOutputPinNumber = (short)(d.getAmpValueShort() & PARAM_OUTPUT_PIN_NUM_BIT_MASK);
				
				m_inhibitGuiEvents = true;
        outputComboBox.setSelectedIndex(d.getAmpValueShort() & PARAM_OUTPUT_PIN_NUM_BIT_MASK);
        setAxisNum(d.getAmpValueShort());
				m_inhibitGuiEvents = false;
        copyBeanData(INDEX_PIN_NUM, d);
      break;
      case 4101:
        // updateOptions raises the inhibit flag itself, then redraws the mode, polarity and source
        // buttons from the new word.
        m_localOutputPinConfig = d.getAmpValueShort();
        updateOptions();
        copyBeanData(INDEX_CONFIG, d);
      break;
      case 4125:
        m_localUpperPosition = d.getAmplifierValue();

        // A register-backed value is shown as R followed by its register number instead of the
        // plain value.
        if (d.isRegister())
        {
          hiPosTimeTextField.setText("R" + d.getRegister());
        }else
        {
          hiPosTimeTextField.setText(d.getAmplifierValue());
        }
        copyBeanData(INDEX_UPPER, d);
      break;
      case 4126:
        m_localLowerPosition = d.getAmplifierValue();

        if (d.isRegister())
        {
          lowPosTextField.setText("R" + d.getRegister());
        }else
        {
          lowPosTextField.setText(d.getAmplifierValue());
        }
        copyBeanData(INDEX_LOWER, d);
      break;
    }

  }
  
  /**
   * Decodes the axis from bits 12-13: 0 selects A, 1 selects B, and 2 or 3 select C. Example:
   * 0x2005 masks to 0x2000, shifts to 2, and selects axis C.
   */
  private void setAxisNum(int val)
  {
    val &= PARAM_AXIS_C_BIT | PARAM_AXIS_B_BIT;
    val >>= AXIS_NUM_SHIFT;
    if (val > 1)
    {
      axisCRadioButton.setSelected(true);
    }else if(val == 1)
    {
      axisBRadioButton.setSelected(true);
    }else
    {
      axisARadioButton.setSelected(true);
    }

  }

  /**
   * Returns the axis as the bit it occupies in the pin parameter, so outputComboBoxActionPerformed
   * can add it straight to the index. Axis A adds 0.
   */
  private short getAxisNum()
  {
    if (axisBRadioButton.isSelected())
    {
      return PARAM_AXIS_B_BIT;
    }else if (axisCRadioButton.isSelected())
    {
      return PARAM_AXIS_C_BIT;
    }
    return 0;
  }

	/**
	 * Redraws all option widgets from the cached config word and cached position strings, with
	 * events inhibited throughout.
	 */
	public void updateOptions()
	{
		m_inhibitGuiEvents = true;
		// A mode of 0 in the low three bits has no button, so it is turned into 4. Example: 0x0100
		// becomes 0x0104. The change stays local until setConfig runs.
		if ((m_localOutputPinConfig & 0x07) == 0x00)
		{ // force it 100 for in-window
			m_localOutputPinConfig |= 0x04;
		}
		
		// This must run before setUpOptionButtons, which copies this label's text into the
		// upper-value units label in in-window mode.
		lowPosUnitLabel.setText(Unit.getPositionUnitsString(false));
		
		setUpOptionButtons();
		// Bit 0x0100 chooses active high or low, and bit 0x4000 chooses limited or actual
		// position. Each pair is set from complementary tests, so exactly one button of each pair
		// is selected.
		highRadioButton.setSelected((m_localOutputPinConfig & 0x0100) == 0x0100);
		lowRadioButton.setSelected((m_localOutputPinConfig & 0x0100) == 0x0000);
		limitedPosRadioButton.setSelected((m_localOutputPinConfig & 0x4000) ==  0x4000);
		actualPosRadioButton.setSelected((m_localOutputPinConfig & 0x4000) == 0x0000);

		lowPosTextField.setText(m_localLowerPosition);
		hiPosTimeTextField.setText(m_localUpperPosition);
		setVisibleAxisComponents();
		m_inhibitGuiEvents = false;
	}
	
	/**
	 * Copies the user value, amplifier value, units and register number into the existing entry
	 * instead of replacing it, so the array callers hold stays current.
	 */
	private void copyBeanData(int index, BeanParamData d)
	{
		paramData[index].setUserValue(d.getUserValue());
		paramData[index].setAmplifierValue(d.getAmplifierValue());
		paramData[index].setUnits(d.getUnits());
		paramData[index].setRegister(d.getRegister());
	}
	
	/**
	 * Treats the text as a register reference when CvmBeanUtils.registerNumber returns anything
	 * but -1. It then stores the number, rewrites the field as R plus the number, and sends the
	 * entry at once. For other text it sets the register to -1 and returns false, so the caller
	 * validates the text as a number. The m_local caches are not updated on the register path.
	 */
	private boolean checkSetIfRegister(int paramIndex, JTextField registerValTextField)
	{
		int register = CvmBeanUtils.registerNumber(registerValTextField.getText());
        	
        	if (register == -1)
        	{	//not a register
          	paramData[paramIndex].setRegister(-1); //not a register
		  return false;
		}
        	
        	paramData[paramIndex].setRegister(register);
		registerValTextField.setText("R"+register);
		// The entry is sent here, so callers that get true return without sending again.
		guiDataChanged( (short) 3, paramData[paramIndex]);
		
		return true;
	}
	
	/**
	 * Wraps the entry in a CvmDataEvent sourced from the bean and hands it to the bean to fire.
	 * Every user edit in this panel passes event type 3.
	 */
	private void guiDataChanged(short eventType, BeanParamData d)
	{
		CvmDataEvent evt = new CvmDataEvent(cvmBean);
		evt.setParamData(d);
		evt.setEventType(eventType);
		cvmBean.fireDataEvent(evt);
	}
	
	/**
	 * Selects the mode button for the low three config bits and relabels the fields. Mode 4 treats
	 * the two fields as lower and upper positions in position units. Modes 5, 6 and 7 treat the
	 * lower field as the trigger position and the upper field as a time in ms. Any other value
	 * leaves the widgets unchanged.
	 */
	private void setUpOptionButtons()
	{
		switch (m_localOutputPinConfig & 0x07)
		{
			case 4:
				inWindowRadioButton.setSelected(true);
				lowPosLabel.setText("Lower Position:");
				hiPosTimeLabel.setText("Upper Position:");
				hiPosTimeUnitsLabel.setText(lowPosUnitLabel.getText());
			break;
			case 5:
				crossLowToHighRadioButton.setSelected(true);
				lowPosLabel.setText("Position:");
				hiPosTimeLabel.setText("Time:");
				hiPosTimeUnitsLabel.setText("ms");
			break;
			case 6:
				crossHighToLowRadioButton.setSelected(true);
				lowPosLabel.setText("Position:");
				hiPosTimeLabel.setText("Time:");
				hiPosTimeUnitsLabel.setText("ms");
			break;
			case 7: 
				anyCrossRadioButton.setSelected(true);
				lowPosLabel.setText("Position:");
				hiPosTimeLabel.setText("Time:");
				hiPosTimeUnitsLabel.setText("ms");
			break;
		}
	}
	
	/**
	 * Accepts any register-backed entry without checks. Otherwise the text must parse as a Java
	 * int, so decimals, blanks or out-of-range numbers fail, show a warning and restore the last
	 * amplifier value.
	 */
	private boolean isValid(int paramIndex, JTextField tf)
	{
		if (paramData[paramIndex].isRegister())
		{
			return true;
		}
		
		// Raised around the modal warning so the focus-lost handlers ignore the focus change the
		// dialog causes.
		m_inhibitGuiEvents = true;
		try 
		{	
        		Integer.parseInt(tf.getText());
		}catch (NumberFormatException ex)
		{
			JOptionPane.showMessageDialog(null, 
    		    		"Please enter a valid integer value.", "Invalid Data",
    		    	JOptionPane.WARNING_MESSAGE);
			tf.setText(paramData[paramIndex].getAmplifierValue());
        	m_inhibitGuiEvents = false;
			return false;
		}
		m_inhibitGuiEvents = false;
		return true;
	}
	
	/**
	 * Checks the values after an accepted edit. In window mode, a lower position above the upper
	 * one only warns and nothing is changed. In the crossing modes, the time in the upper field is
	 * clamped to 0 through maxTimeLimit, and both the cache and the field are rewritten. Example:
	 * 15000 becomes 10000, and -5 becomes 0.
	 */
	private void checkTimePosHasError()
	{
		if (inWindowRadioButton.isSelected())
		{
			if (Integer.parseInt(m_localLowerPosition) > Integer.parseInt(m_localUpperPosition))
			{
				m_inhibitGuiEvents = true;
				JOptionPane.showMessageDialog(null, "Upper Position value should be greater than Lower Position value.", "Invalid Data",
    		    	JOptionPane.WARNING_MESSAGE);
				m_inhibitGuiEvents = false;
			}
		}else
		{
			if (Integer.parseInt(m_localUpperPosition) > Integer.parseInt(maxTimeLimit))
			{
				m_inhibitGuiEvents = true;
				JOptionPane.showMessageDialog(null, "Maximum time value will be limited to " + maxTimeLimit + "ms" + ".", "Invalid Data",
    		    	JOptionPane.WARNING_MESSAGE);
    		    m_localUpperPosition = maxTimeLimit;
    		    hiPosTimeTextField.setText(maxTimeLimit);
				m_inhibitGuiEvents = false;
			}
			
			if (Integer.parseInt(m_localUpperPosition) < 0)
			{
				m_inhibitGuiEvents = true;
				JOptionPane.showMessageDialog(null, "Minimum time value will be limited to 0ms.", "Invalid Data",
    		    	JOptionPane.WARNING_MESSAGE);
    		    m_localUpperPosition = "0";
    		    hiPosTimeTextField.setText("0");
				m_inhibitGuiEvents = false;
			}

		}
	}
	
	/**
	 * Accepts the upper field. A register reference is sent as it is; otherwise a valid integer is
	 * cached, checked, stored and sent. Returns false only when validation fails, which lets the
	 * Enter handler keep focus on the field.
	 */
	private boolean hiPosTimeTextField_actionPerformed()
	{
		if (checkSetIfRegister(INDEX_UPPER, hiPosTimeTextField))
		{
			return true;
		}
		
		if (!isValid(INDEX_UPPER, hiPosTimeTextField))
		{
			hiPosTimeTextField.setText(paramData[INDEX_UPPER].getAmplifierValue());
			return false;
		}
		
		// checkTimePosHasError may rewrite the field, so the text is read again afterwards. The
		// stored and sent value is therefore the clamped one.
		m_localUpperPosition = hiPosTimeTextField.getText();
		checkTimePosHasError();
		
		paramData[INDEX_UPPER].setUserValue(hiPosTimeTextField.getText());
		paramData[INDEX_UPPER].setAmplifierValue(hiPosTimeTextField.getText());
		guiDataChanged( (short) 3, paramData[INDEX_UPPER]);
		return true;
	}
	
	/**
	 * Same flow as hiPosTimeTextField_actionPerformed, applied to the lower position entry.
	 */
	private boolean lowPosTextField_actionPerformed()
	{
		if (checkSetIfRegister(INDEX_LOWER, lowPosTextField))
		{
			return true;
		}
		
		if (!isValid(INDEX_LOWER, lowPosTextField))
		{
			lowPosTextField.setText(paramData[INDEX_LOWER].getAmplifierValue());
			return false;
		}
		
		m_localLowerPosition = lowPosTextField.getText();
		checkTimePosHasError();
		
		paramData[INDEX_LOWER].setUserValue(lowPosTextField.getText());
		paramData[INDEX_LOWER].setAmplifierValue(lowPosTextField.getText());
		guiDataChanged( (short) 3, paramData[INDEX_LOWER]);
		return true;
	}
	
	/**
	 * Replaces only the mode bits and keeps the polarity and position-source bits. Example: 0x4104
	 * with mode 6 gives 0x4106. The word is sent even when the mode did not change.
	 */
	private void setConfigOption(short newConfig)
	{
		m_localOutputPinConfig = (short)((m_localOutputPinConfig & 0xfff8) | newConfig);
  		setUpOptionButtons();
  		setConfig();
	}

	/**
	 * Sends the whole config word as a decimal string. For instance, 0x4104 is sent as "16644".
	 */
	private void setConfig()
	{
    	String s = Integer.toString(m_localOutputPinConfig);
		paramData[INDEX_CONFIG].setUserValue(s);
		paramData[INDEX_CONFIG].setAmplifierValue(s);
		guiDataChanged( (short) 3, paramData[INDEX_CONFIG]);
	}

  /**
   * Builds the pin parameter as the combo index plus the axis bit and sends it. Example: index 2
   * with axis C gives 2 + 0x2000 = 8194. The axis buttons also call this, so changing the axis
   * resends the pin.
   */
  private void outputComboBoxActionPerformed()
  {
		if (m_inhibitGuiEvents) return;
    int i = outputComboBox.getSelectedIndex();
    i += getAxisNum();
    paramData[INDEX_PIN_NUM].setUserValue(Integer.toString(i));
    paramData[INDEX_PIN_NUM].setAmplifierValue(Integer.toString(i));
    guiDataChanged( (short) 3, paramData[INDEX_PIN_NUM]);
  }

	/**
	 * Creates the widgets, groups the radio buttons so each group allows only one choice, wires
	 * listeners to the handlers below, and lays the panel out with GroupLayout. The constructor
	 * replaces the initial texts and placeholder combo items.
	 */
	private void initComponents()
	{
		configButtonGroup = new ButtonGroup();
		outputButtonGroup = new ButtonGroup();
		usePosButtonGroup = new ButtonGroup();
		AXISbuttonGroup = new ButtonGroup();
		configPanel = new JPanel();
		inWindowRadioButton = new JRadioButton();
		anyCrossRadioButton = new JRadioButton();
		crossLowToHighRadioButton = new JRadioButton();
		crossHighToLowRadioButton = new JRadioButton();
		highRadioButton = new JRadioButton();
		lowRadioButton = new JRadioButton();
		hiPosTimeLabel = new JLabel();
		hiPosTimeTextField = new JTextField();
		lowPosLabel = new JLabel();
		lowPosTextField = new JTextField();
		lowPosUnitLabel = new JLabel();
		hiPosTimeUnitsLabel = new JLabel();
		outputComboBox = new JComboBox<Object>();
		outputLabel = new JLabel();
		actualPosRadioButton = new JRadioButton();
		limitedPosRadioButton = new JRadioButton();
		axisSelectionLabel = new JLabel();
		axisARadioButton = new JRadioButton();
		axisBRadioButton = new JRadioButton();
		axisCRadioButton = new JRadioButton();
		

configPanel.setBorder(BorderFactory.createTitledBorder("Configuration"));
configButtonGroup .add(inWindowRadioButton);
inWindowRadioButton.setMnemonic('i');
inWindowRadioButton.setText("In Position Window");
inWindowRadioButton.setToolTipText("Ouput active when between positions.");
inWindowRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
inWindowRadioButton.setMargin(new Insets(0, 0, 0, 0));
inWindowRadioButton.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				inWindowRadioButtonActionPerformed(evt);
			}
	});

configButtonGroup .add(anyCrossRadioButton);
anyCrossRadioButton.setMnemonic('t');
anyCrossRadioButton.setText("Trigger At Position ");
anyCrossRadioButton.setToolTipText("Output active on any crossing of set position, for specified time.");
anyCrossRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
anyCrossRadioButton.setMargin(new Insets(0, 0, 0, 0));
anyCrossRadioButton.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				anyCrossRadioButtonActionPerformed(evt);
			}
	});
				
				
configButtonGroup .add(crossLowToHighRadioButton);
crossLowToHighRadioButton.setMnemonic('r');
crossLowToHighRadioButton.setText("Trigger Positive Motion ");
crossLowToHighRadioButton.setToolTipText("Output active on a low to high crossing of set position, for specified time");
crossLowToHighRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
crossLowToHighRadioButton.setMargin(new Insets(0, 0, 0, 0));
crossLowToHighRadioButton.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				crossLowToHighRadioButtonActionPerformed(evt);
			}
	});
				
				
configButtonGroup .add(crossHighToLowRadioButton);
crossHighToLowRadioButton.setMnemonic('n');
crossHighToLowRadioButton.setText("Trigger Negative Motion");
crossHighToLowRadioButton.setToolTipText("Output active on a high to low crossing of set position, for specified time");
crossHighToLowRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
crossHighToLowRadioButton.setMargin(new Insets(0, 0, 0, 0));
crossHighToLowRadioButton.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				crossHighToLowRadioButtonActionPerformed(evt);
			}
	});
				
	// The mode buttons are stacked vertically inside the titled panel, with trailing gaps that can
	// stretch.
	GroupLayout configPanelLayout = new GroupLayout(configPanel);
	configPanel.setLayout(configPanelLayout);
	configPanelLayout.setHorizontalGroup(configPanelLayout.createParallelGroup(GroupLayout.LEADING)
										.add(configPanelLayout.createSequentialGroup()
				  .addContainerGap()
				  .add(configPanelLayout.createParallelGroup(GroupLayout.LEADING)
										.add(crossLowToHighRadioButton)
										.add(inWindowRadioButton)
										.add(anyCrossRadioButton)
										.add(crossHighToLowRadioButton))
				  .addContainerGap(76, Short.MAX_VALUE)));
	configPanelLayout.setVerticalGroup(configPanelLayout.createParallelGroup(GroupLayout.LEADING)
										.add(configPanelLayout.createSequentialGroup()
				  .add(inWindowRadioButton)
				  .addPreferredGap(LayoutStyle.RELATED)
				  .add(anyCrossRadioButton)
				  .addPreferredGap(LayoutStyle.RELATED)
				  .add(crossLowToHighRadioButton)
				  .addPreferredGap(LayoutStyle.RELATED)
				  .add(crossHighToLowRadioButton)
				  .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

outputButtonGroup .add(highRadioButton);
highRadioButton.setMnemonic('h');
highRadioButton.setText("Output Active High");
highRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
highRadioButton.setMargin(new Insets(0, 0, 0, 0));
highRadioButton.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				highRadioButtonActionPerformed(evt);
			}
	});
				
				
outputButtonGroup .add(lowRadioButton);
lowRadioButton.setMnemonic('a');
lowRadioButton.setText("Output Active Low");
lowRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
lowRadioButton.setMargin(new Insets(0, 0, 0, 0));
lowRadioButton.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				lowRadioButtonActionPerformed(evt);
			}
	});
				
				
hiPosTimeLabel.setDisplayedMnemonic('e');
hiPosTimeLabel.setText("Upper Position");

hiPosTimeTextField.setHorizontalAlignment(SwingConstants.TRAILING);
// Placeholder text. updateOptions overwrites it with the cached value during construction.
hiPosTimeTextField.setText("200000000");
hiPosTimeTextField.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				hiPosTimeTextFieldActionPerformed(evt);
			}
	});
				
				
hiPosTimeTextField.addFocusListener(new FocusAdapter() 
	{
		public void focusLost(FocusEvent evt)
			{
				hiPosTimeTextFieldFocusLost(evt);
			}
	});
				
				
lowPosLabel.setDisplayedMnemonic('p');
lowPosLabel.setText("Lower Position");

lowPosTextField.setHorizontalAlignment(SwingConstants.TRAILING);
lowPosTextField.setText("200000000");
lowPosTextField.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				lowPosTextFieldActionPerformed(evt);
			}
	});
				
				
lowPosTextField.addFocusListener(new FocusAdapter() 
	{
		public void focusLost(FocusEvent evt)
			{
				lowPosTextFieldFocusLost(evt);
			}
	});
				
				
// Placeholder items. The constructor passes the real labels to GuiUtilities.setupComboBox.
outputComboBox.setModel(new DefaultComboBoxModel<Object>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
outputComboBox.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				outputComboBoxActionPerformed(evt);
			}
	});
				
				
outputLabel.setDisplayedMnemonic('o');
outputLabel.setText("Output:");
usePosButtonGroup .add(actualPosRadioButton);
actualPosRadioButton.setMnemonic('s');
// Starting selection only. updateOptions resets it from bit 0x4000 of the config.
actualPosRadioButton.setSelected(true);
actualPosRadioButton.setText("Use Actual Position");
actualPosRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
actualPosRadioButton.setMargin(new Insets(0, 0, 0, 0));
actualPosRadioButton.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				actualPosRadioButtonActionPerformed(evt);
			}
	});
				
				
usePosButtonGroup .add(limitedPosRadioButton);
limitedPosRadioButton.setMnemonic('l');
limitedPosRadioButton.setText("Use Limited Position");
limitedPosRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
limitedPosRadioButton.setMargin(new Insets(0, 0, 0, 0));
limitedPosRadioButton.addActionListener(new ActionListener() 
	{
		public void actionPerformed(ActionEvent evt)
			{
				limitedPosRadioButtonActionPerformed(evt);
			}
	});
	
	
	axisSelectionLabel.setText("Axis Selection:");
	AXISbuttonGroup.add(axisARadioButton);
	axisARadioButton.setSelected(true);
	axisARadioButton.setText("Axis A");
	axisARadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	axisARadioButton.setMargin(new Insets(0, 0, 0, 0));
	axisARadioButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt)
				{
					axisARadioButtonActionPerformed(evt);
				}
		});
	
	
	AXISbuttonGroup.add(axisBRadioButton);
	axisBRadioButton.setText("Axis B");
	axisBRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	axisBRadioButton.setMargin(new Insets(0, 0, 0, 0));
	axisBRadioButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt)
				{
					axisBRadioButtonActionPerformed(evt);
				}
		});
	
	
	AXISbuttonGroup.add(axisCRadioButton);
	axisCRadioButton.setText("Axis C");
	axisCRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	axisCRadioButton.setMargin(new Insets(0, 0, 0, 0));
	axisCRadioButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt)
				{
					axisCRadioButtonActionPerformed(evt);
				}
		});

// The main layout stacks, top to bottom: the output combo, the mode panel, the polarity pair, the
// upper and lower fields with unit labels, the position-source pair, and the axis buttons.
GroupLayout layout = new GroupLayout(this);
setLayout(layout);
layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
  .add(layout.createSequentialGroup()
				  .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                               .add(30, 30, 30)
                                               .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                               .add(lowPosLabel)
                                               .add(14, 14, 14)
                                               .add(lowPosTextField))
                                                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                               .add(hiPosTimeLabel)
                                               .add(15, 15, 15)
                                               .add(hiPosTimeTextField, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
                                                    .add(GroupLayout.LEADING, actualPosRadioButton)
                                                    .add(GroupLayout.LEADING, limitedPosRadioButton))
                                               .addPreferredGap(LayoutStyle.RELATED, 52, Short.MAX_VALUE)
                                               .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(hiPosTimeUnitsLabel)
                                                    .add(lowPosUnitLabel)))
                            .add(layout.createSequentialGroup()
                                               .addContainerGap()
                                               .add(highRadioButton)
                                               .addPreferredGap(LayoutStyle.RELATED)
                                               .add(lowRadioButton))
                            .add(layout.createSequentialGroup()
                                               .addContainerGap()
                                               .add(configPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                               .addContainerGap()
                                               .add(outputLabel)
                                               .addPreferredGap(LayoutStyle.RELATED)
                                               .add(outputComboBox, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                               .addContainerGap()
                                               .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(layout.createSequentialGroup()
                                               .add(10, 10, 10)
                                               .add(axisARadioButton)
                                               .add(19, 19, 19)
                                               .add(axisBRadioButton)
                                               .add(25, 25, 25)
                                               .add(axisCRadioButton))
                                                    .add(axisSelectionLabel))))
  .addContainerGap()));
layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
  .add(layout.createSequentialGroup()
				  .addContainerGap()
				  .add(layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(outputLabel)
                  .add(outputComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				  .addPreferredGap(LayoutStyle.RELATED)
				  .add(configPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				  .addPreferredGap(LayoutStyle.RELATED)
				  .add(layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(highRadioButton)
                  .add(lowRadioButton))
				  .add(15, 15, 15)
  .add(layout.createParallelGroup(GroupLayout.LEADING)
                                               .add(hiPosTimeLabel)
                                               .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                    .add(hiPosTimeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .add(hiPosTimeUnitsLabel)))
				  .addPreferredGap(LayoutStyle.RELATED)
				  .add(layout.createParallelGroup(GroupLayout.TRAILING)
                  .add(lowPosUnitLabel)
                  .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                         .add(lowPosLabel)
                                                         .add(lowPosTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				  .addPreferredGap(LayoutStyle.RELATED)
				  .add(actualPosRadioButton)
				  .addPreferredGap(LayoutStyle.RELATED)
				  .add(limitedPosRadioButton)
				  .addPreferredGap(LayoutStyle.RELATED, 14, Short.MAX_VALUE)
				  .add(axisSelectionLabel)
				  .addPreferredGap(LayoutStyle.RELATED)
				  .add(layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(axisARadioButton)
                  .add(axisBRadioButton)
                  .add(axisCRadioButton))
				  .addContainerGap()));
		}
	/**
	 * The axis is encoded in the pin parameter, so an axis change resends the pin through the
	 * combo handler, which honours the inhibit flag.
	 */
	private void axisCRadioButtonActionPerformed(ActionEvent evt){
	  outputComboBoxActionPerformed();
  }
	private void axisBRadioButtonActionPerformed(ActionEvent evt){
	  outputComboBoxActionPerformed();
  }
	
	private void axisARadioButtonActionPerformed(ActionEvent evt){
	  outputComboBoxActionPerformed();
  }
  /**
   * Sets bit 0x4000. Example: 0x0104 becomes 0x4104, and the new word is sent.
   */
  private void limitedPosRadioButtonActionPerformed(ActionEvent evt){
		if (m_inhibitGuiEvents) return;
  	m_localOutputPinConfig |= 0x4000;
  	
  	setConfig();
  }
  /**
   * Masking with 0xbfff clears only bit 0x4000. Example: 0x4104 becomes 0x0104.
   */
  private void actualPosRadioButtonActionPerformed(ActionEvent evt){
		if (m_inhibitGuiEvents) return;
  	m_localOutputPinConfig &= 0xbfff;
  	setConfig();
  }
  /**
   * Masking with 0xfeff clears only the polarity bit 0x0100, which selects active low.
   */
  private void lowRadioButtonActionPerformed(ActionEvent evt){
		if (m_inhibitGuiEvents) return;
  	m_localOutputPinConfig &= 0xfeff;
  	setConfig();
  }
  private void highRadioButtonActionPerformed(ActionEvent evt){
		if (m_inhibitGuiEvents) return;
  	m_localOutputPinConfig |= 0x0100;
  	setConfig();
  }
  private void outputComboBoxActionPerformed(ActionEvent evt){
  	outputComboBoxActionPerformed();
  }
  /**
   * Resubmits on focus loss only when the text differs from the stored user value or the entry is
   * register-backed. Tabbing past an unchanged plain value therefore sends nothing.
   */
  private void lowPosTextFieldFocusLost(FocusEvent evt){
		if (m_inhibitGuiEvents) return;
		if (lowPosTextField.getText().compareTo(paramData[INDEX_LOWER].getUserValue()) != 0 ||
			paramData[INDEX_LOWER].isRegister())
		{
  		lowPosTextField_actionPerformed();
		}
  }
  /**
   * On Enter, a successful submit moves focus to the upper field. On failure, focus stays here for
   * correction.
   */
  private void lowPosTextFieldActionPerformed(ActionEvent evt){
	if (lowPosTextField_actionPerformed())
  	{
  		hiPosTimeTextField.requestFocus();
  	}
  }
  private void hiPosTimeTextFieldFocusLost(FocusEvent evt){
		if (m_inhibitGuiEvents) return;
  	if (hiPosTimeTextField.getText().compareTo(paramData[INDEX_UPPER].getUserValue()) !=0  ||
  		paramData[INDEX_UPPER].isRegister())
  	{
    	hiPosTimeTextField_actionPerformed();
  	}
  }
  private void hiPosTimeTextFieldActionPerformed(ActionEvent evt){
	if (hiPosTimeTextField_actionPerformed())
  	{
  		lowPosTextField.requestFocus();
  	}
  }
  /**
   * Each mode handler passes the low three config bits: 6 is high-to-low, 5 is low-to-high, 7 is
   * any crossing and 4 is in-window.
   */
  private void crossHighToLowRadioButtonActionPerformed(ActionEvent evt){
  	setConfigOption((short)6);
  }
  private void crossLowToHighRadioButtonActionPerformed(ActionEvent evt){
  	setConfigOption((short)5);	
  }
  private void anyCrossRadioButtonActionPerformed(ActionEvent evt){
  	setConfigOption((short)7);
  }
  private void inWindowRadioButtonActionPerformed(ActionEvent evt){
  	setConfigOption((short)4);
  }


	// Variables declaration
	private JRadioButton anyCrossRadioButton;
	private JRadioButton crossHighToLowRadioButton;
	private JRadioButton crossLowToHighRadioButton;
	private ButtonGroup configButtonGroup;
	private JPanel configPanel;
	private JLabel hiPosTimeLabel;
	private JTextField hiPosTimeTextField;
	private JLabel hiPosTimeUnitsLabel;
	private JRadioButton highRadioButton;
	private JRadioButton inWindowRadioButton;
	private JLabel outputLabel;
	private JRadioButton limitedPosRadioButton;
	private JLabel lowPosLabel;
	private JTextField lowPosTextField;
	private JLabel lowPosUnitLabel;
	private JRadioButton lowRadioButton;
	/**
	 * The selected index is used as the pin number; the item text is never read.
	 */
	private JComboBox outputComboBox;
	private ButtonGroup outputButtonGroup;
	private ButtonGroup usePosButtonGroup;
	private JRadioButton actualPosRadioButton;
	private JRadioButton axisARadioButton;
	private JRadioButton axisBRadioButton;
	private JRadioButton axisCRadioButton;
	private JLabel axisSelectionLabel;
	private ButtonGroup AXISbuttonGroup;
	// End of variables declaration
	
}
