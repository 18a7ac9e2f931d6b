/*
 * Collects one row of resistor search constraints from Swing widgets: a min/max resistance range,
 * a set of series checkboxes, an ALL toggle button and a tolerance choice. addToPanel places them
 * on a GridBagLayout row, optionally with a header row first. validateInputs must run before
 * getResistorValues or the getValidated getters, because it is the only place that stores minValue
 * and maxValue; until then both are 0.0. getResistorValues then expands every selected series by
 * each multiple and keeps the products inside that stored range.
 */
package rendaVia;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
    Handles UI components for inputing range constraints of resistor values.
    Handles checkbox input for series, tolerance selection, and min and max input.
    EngNotation is used to format and parse the input boxes.
 */
public class ResistorConstraintInput implements ActionListener {
  private static final Insets LABEL_INSETS = new Insets(0, 5, 0, 0);
  /**
   * Static, so it is shared by all instances and overwritten by each constructor with its min
   * field's default background.
   */
  private static Color fieldValidColour;
  
  private JLabel label;
  private JTextField minField;
  private JTextField maxField;
  private JCheckBox[] seriesCheckBoxArray;
  private JButton allButton;
  private JComboBox<Resistor.Tolerance> toleranceBox;
  
  private EnumMap<Resistor.Series, JCheckBox> seriesMap;
  
  private double minValue;
  private double maxValue;
  
  public ResistorConstraintInput(String labelText) {
    // Default range when none is given: 1E-3 to 1E9 ohms.
    this(labelText, 1E-3, 1E9);
  }
  
  public ResistorConstraintInput(
      String labelText, double minResistance, double maxResistance)
  {
    label = new JLabel(labelText);
    minField = new JTextField(6);
    maxField = new JTextField(6);
    
    seriesMap = new EnumMap<Resistor.Series, JCheckBox>(Resistor.Series.class);
    for (Resistor.Series series : Resistor.Series.values()) {
      JCheckBox checkBox = new JCheckBox();
      seriesMap.put(series, checkBox);
    }
    Collection<JCheckBox> checkBoxSet = seriesMap.values();
    // EnumMap iterates in enum declaration order, so this array holds the checkboxes in that
    // order, and layout, enabling and select-all all use the same order.
    seriesCheckBoxArray = checkBoxSet.toArray(new JCheckBox[checkBoxSet.size()]);
    
    allButton = new JButton("ALL");
    allButton.addActionListener(this);
    
    toleranceBox = new JComboBox<Resistor.Tolerance>(Resistor.Tolerance.values());
    // Starts on the third declared tolerance constant; this throws if the enum has fewer than
    // three.
    toleranceBox.setSelectedIndex(2);
    
    setMinResistance(minResistance);
    setMaxResistance(maxResistance);
    // Read after the fields are built, so the colour is the look-and-feel default that
    // setMinInputValid and setMaxInputValid restore.
    fieldValidColour = minField.getBackground();
  }
  
  public void setEnabled(boolean enabled) {
    minField.setEnabled(enabled);
    maxField.setEnabled(enabled);
    for (JCheckBox box : seriesCheckBoxArray) {
      box.setEnabled(enabled);
    }
    allButton.setEnabled(enabled);
    toleranceBox.setEnabled(enabled);
  }
  
  public void actionPerformed(ActionEvent ev) {
    if (ev.getSource() == allButton) {
      // Toggles the boxes: if every box is checked all are cleared, otherwise, with none or only
      // some checked, all are checked.
      if (areAllSeriesSelected()) {
        setAllSeriesSelected(false);
      } else {
        setAllSeriesSelected(true);
      }
    }
  }
  
  public void addToPanel(JPanel panel, GridBagConstraints constraints) {
    // The header row is written only when this row is placed first, at gridy 0; gridy is then
    // advanced so the inputs sit beneath it.
    if (constraints.gridy == 0) {
      constraints.gridx =1;
      panel.add(GUIUtils.createLabel("Min"), constraints);
      constraints.gridx = 3;
      panel.add(GUIUtils.createLabel("Max"), constraints);
      // Columns are label 0, min 1, "to" 2, max 3, then one per checkbox. Starting gridx at 3 puts
      // the first series header at 4, above the first checkbox, when SERIES_ARRAY has one entry
      // per checkbox.
      for (Resistor.Series series : Resistor.SERIES_ARRAY) {
        constraints.gridx++;
        panel.add(GUIUtils.createLabel(series.name), constraints);
      }
      // Skips the ALL button column. With three series, the boxes use columns 4–6, ALL uses 7 and
      // the tolerance box 8. The last series header is at 6, and 6 + 2 = 8.
      constraints.gridx+=2;
      panel.add(GUIUtils.createLabel("Tolerance"),  constraints);
      
      constraints.gridy++;
    }
    
    constraints.gridx = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = LABEL_INSETS;
    panel.add(label, constraints);
    
    constraints.gridx++;
    panel.add(minField, constraints);
    
    constraints.gridx++;
    panel.add(new JLabel("to"), constraints);
    
    constraints.gridx++;
    panel.add(maxField, constraints);
    
    for (JCheckBox box : seriesCheckBoxArray) {
      constraints.gridx++;
      panel.add(box, constraints);
    }
    constraints.gridx++;
    panel.add(allButton, constraints);
    constraints.gridx++;
    panel.add(toleranceBox, constraints);
    // Leaves gridy on the next free row for the caller's next input.
    constraints.gridy++;
  }
  
  public boolean validateInputs() {
    boolean valid = true;
    
    try {
      minValue = getMinResistance();
      // If parsing fails, minValue keeps its earlier value, but the field is still flagged and the
      // result is false.
      setMinInputValid(true);
    } catch (NumberFormatException ex) {
      setMinInputValid(false);
      valid = false;
    }
    // Zero and negative resistances are rejected as well as unparsable text.
    if (minValue <= 0) {
      setMinInputValid(false);
      valid = false;
    }
    
    try {
      maxValue = getMaxResistance();
      setMaxInputValid(true);
    } catch (NumberFormatException ex) {
      setMaxInputValid(false);
      valid = false;
    }
    if (maxValue <= 0) {
      setMaxInputValid(false);
      valid = false;
    }    
    
    // Compared only when both fields passed, so the stored values are real. For example, min 10k
    // with max 1k marks both fields red.
    if (valid && (minValue > maxValue)) {
      setMinInputValid(false);
      setMaxInputValid(false);
      valid = false;
    }
    
    // Checked regardless of the range result, so every error is highlighted in one pass.
    if (areAllSeriesDeselected()) {
      setSeriesValid(false);
      valid = false;
    } else {
      setSeriesValid(true);
    }
    
    return valid;
  }
  
  public double getValidatedMinResistance() {return minValue;}
  public double getValidatedMaxResistance() {return maxValue;}
  
  public double[] getResistorValues() {    
    LinkedHashSet<Double> valueSet = new LinkedHashSet<Double>();
    
    for (Resistor.Series series : Resistor.Series.values()) {
      if (isSeriesSelected(series)) {
        for (int value : series.valueArray) {
          for (double multiple : Resistor.MULTIPLES) {
            double newValue = value * multiple;
            // Bounds are inclusive. Each series value is an int multiplied by each multiple, and
            // any product outside the validated range is dropped.
            if ((newValue > maxValue) || (newValue < minValue)) continue;
            // The set drops a product that another selected series has already produced, but only
            // when the two doubles are exactly equal. It keeps first-seen order, so the result is
            // grouped by series and is not sorted.
            valueSet.add(newValue);
          }
        }
      }
    }
    
    // The array is empty when no series is selected or no product falls in range.
    double[] values = new double[valueSet.size()];
    int index = 0;
    for (double value : valueSet) {
      values[index++] = value;
    }
    return values;
  }
  
  public void setMinInputValid(boolean valid) {
    if (valid) {
      minField.setBackground(fieldValidColour);
    } else {
      minField.setBackground(GUIUtils.ERROR_COLOUR);
    }
  }
  public void setMaxInputValid(boolean valid) {
    if (valid) {
      maxField.setBackground(fieldValidColour);
    } else {
      maxField.setBackground(GUIUtils.ERROR_COLOUR);
    }
  }
  public void setSeriesValid(boolean valid) {
    if (valid) {
      for (JCheckBox box : seriesCheckBoxArray) {
        // restore original colour
        box.setOpaque(false);
        box.setBackground(Color.WHITE);
      }
    } else {
      for (JCheckBox box : seriesCheckBoxArray) {
        box.setOpaque(true);
        box.setBackground(GUIUtils.ERROR_COLOUR);
      }
    }
  }
  
  public double getMinResistance() throws NumberFormatException {
    // validateInputs depends on bad text surfacing as NumberFormatException here.
    return EngNotation.parse(minField.getText());
  }
  
  public void setMinResistance(double resistance) {
    minField.setText(EngNotation.convert(resistance, 3));
  }
  
  public double getMaxResistance() {
    return EngNotation.parse(maxField.getText());
  }
  
  public void setMaxResistance(double resistance) {
    maxField.setText(EngNotation.convert(resistance, 3));
  }
  
  public void setSeriesSelected(Resistor.Series series, boolean selected) {
    seriesMap.get(series).setSelected(selected);
  }
  public boolean isSeriesSelected(Resistor.Series series) {
    return seriesMap.get(series).isSelected();
  }
  
  public void setAllSeriesSelected(boolean selected) {
    for (JCheckBox box : seriesCheckBoxArray) {
      box.setSelected(selected);
    }
  }
  
  public boolean areAllSeriesSelected() {
    for (JCheckBox box : seriesCheckBoxArray) {
      if (!box.isSelected()) return false;
    }
    return true;
  }
  
  public boolean areAllSeriesDeselected() {
    for (JCheckBox box : seriesCheckBoxArray) {
      if (box.isSelected()) return false;
    }
    return true;
  }
  
  public void setTolerance(Resistor.Tolerance tolerance) {
    toleranceBox.setSelectedItem(tolerance);
  }
  
  public double getTolerance() {
    // Returns the numeric value carried by the selected Tolerance constant, not the constant
    // itself.
    return ((Resistor.Tolerance)(toleranceBox.getSelectedItem())).value;
  }
}
