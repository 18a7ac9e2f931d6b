/*
 * A labelled voltage text field, formatted and parsed with EngNotation, with an optional
 * "unconstrained" radio button, placed as one GridBagLayout row. The radio button exists only when
 * hasUnconstrained is true. Every method checks it for null, so callers can treat both forms
 * alike. addUnconstrainedToButtonGroup lets several inputs share one group, so only one of them
 * can be unconstrained.
 */
package rendaVia;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class VoltageInput {
  private static final Insets LABEL_INSETS = new Insets(0, 5, 0, 0);
  
  private JLabel label;
  private JTextField voltageField;
  private JRadioButton unconstrainedButton;
  
  public VoltageInput(String labelText) {
    // Defaults to 0 V with an unconstrained button.
    this(labelText, 0);
  }
  
  public VoltageInput(String labelText, double voltage) {
    this(labelText, voltage, true);
  }
  
  public VoltageInput(String labelText, double voltage, boolean hasUnconstrained) {
    label = new JLabel(labelText);
    voltageField = new JTextField(10);
    
    if (hasUnconstrained) {
      unconstrainedButton = new JRadioButton();
    }
    
    setVoltage(voltage);
  }
  
  public void addUnconstrainedToButtonGroup(ButtonGroup buttonGroup) {
    if (unconstrainedButton != null) {
      buttonGroup.add(unconstrainedButton);
    }
  }
  
  public void setEnabled(boolean enabled) {
    voltageField.setEnabled(enabled);
    if (unconstrainedButton != null) unconstrainedButton.setEnabled(enabled);
  }
  
  public void addToPanel(JPanel panel, GridBagConstraints constraints) {
    // Only the first row placed writes headers. The "Unconstrained" header appears only if this
    // instance has the button.
    if (constraints.gridy == 0) {
      constraints.gridx = 1;
      panel.add(GUIUtils.createLabel("Value"), constraints);
      if (unconstrainedButton != null) {
        constraints.gridx = 2;
        panel.add(GUIUtils.createLabel("Unconstrained"), constraints);
      }
      
      constraints.gridy++;
    }
    
    constraints.gridx = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = LABEL_INSETS;
    panel.add(label, constraints);
    
    constraints.gridx++;
    constraints.anchor = GridBagConstraints.CENTER;
    // Fill is reset to NONE only when the button is added, so without a button the caller's
    // constraints are left with HORIZONTAL fill.
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(voltageField, constraints);
    
    if (unconstrainedButton != null) {
      constraints.gridx++;
      constraints.fill = GridBagConstraints.NONE;
      panel.add(unconstrainedButton, constraints);
    }
    
    constraints.gridy++;
  }
  
  public void setInputValid(boolean valid) {
    if (valid) {
      // Valid resets to plain white, not to a captured default background.
      voltageField.setBackground(Color.WHITE);
    } else {
      voltageField.setBackground(GUIUtils.ERROR_COLOUR);
    }
  }
  
  public double getVoltage() throws NumberFormatException {
    return EngNotation.parse(voltageField.getText());
  }
  
  public void setVoltage(double voltage) {
    voltageField.setText(EngNotation.convert(voltage, 3));
  }
  
  public boolean isUnconstrained() {
    // Inputs built without the button always report constrained.
    if (unconstrainedButton == null) return false;
    return unconstrainedButton.isSelected();
  }
  
  public void setUnconstrained(boolean unconstrained) {
    if (unconstrainedButton != null) unconstrainedButton.setSelected(unconstrained);
  }
  
  /**
   * Sets the text first, then the selection, then the colour. The valid flag only sets the colour;
   * it does not check the voltage.
   */
  public void setFields(double voltage, boolean unconstrained, boolean valid) {
    setVoltage(voltage);
    setUnconstrained(unconstrained);
    setInputValid(valid);
  }
  
  public void setFields(double voltage, boolean valid) {
    setVoltage(voltage);
    setInputValid(valid);
  }
}
