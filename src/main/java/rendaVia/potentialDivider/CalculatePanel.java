/*
 * Lays out and runs one column of a potential-divider calculator. Given two resistors with
 * tolerances and two of the three node voltages, it solves the third voltage as a nominal value
 * with a minimum-maximum band, then the divider current and the power in each resistor. The
 * constructor builds the widgets, addToPanel places them into a caller's GridBagLayout using
 * shared constraints, and setFocusOrder registers them with a shared focus policy. Radio buttons
 * pick the unknown voltage, and actionPerformed swaps that row's text field for a result renderer.
 * The Calculate button drives calculate, which reads the fields and writes the results.
 */
package rendaVia.potentialDivider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import rendaVia.ArrayFocusTraversalPolicy;
import rendaVia.EngNotation;
import rendaVia.GUIUtils;
import rendaVia.MinMaxCellRenderer;
import rendaVia.MinMaxValue;
import rendaVia.Resistor;

public class CalculatePanel extends JPanel implements ActionListener
{
    private static final Insets INSETS = new Insets(2, 2, 2, 2);
    private static final Insets INSETS_LEFT = new Insets(2, 8, 2, 2);
    private static final Insets INSETS_RIGHT = new Insets(2, 2, 2, 8);
    private static final Insets INSETS_BOTH = new Insets(2, 8, 2, 8);
    
    private static final Color BG_COLOUR = new Color(238, 238, 238);
    private static final Color BR_COLOUR = new Color(184, 207, 229);
    
    /**
     * One instance is reused by every calculation and handed to whichever result renderer shows
     * the unknown voltage.
     */
    private MinMaxValue minMaxValue = new MinMaxValue();
    
    private JTextField rUpperField;
    private JComboBox<Resistor.Tolerance> rUpperTolBox;
    private JTextField rLowerField;
    private JComboBox<Resistor.Tolerance> rLowerTolBox;
    
    private JTextField vUpperField;
    private JRadioButton vUpperButton;
    private MinMaxCellRenderer vUpperResult;
    
    private JTextField vMiddleField;
    private JRadioButton vMiddleButton;
    private MinMaxCellRenderer vMiddleResult;
    
    private JTextField vLowerField;
    private JRadioButton vLowerButton;
    private MinMaxCellRenderer vLowerResult;
    
    private JTextField iDivField;
    private JTextField pRUpperField;
    private JTextField pRLowerField;
    
    private ButtonGroup buttonGroup;
    private JButton calcButton;
    
    public CalculatePanel()
    {
        rUpperField = new JTextField(8);
        rUpperTolBox = new JComboBox<>(Resistor.Tolerance.values());
        // Both tolerance boxes start on the third enumerated tolerance.
        rUpperTolBox.setSelectedIndex(2);
        rLowerField = new JTextField(8);
        rLowerTolBox = new JComboBox<>(Resistor.Tolerance.values());
        rLowerTolBox.setSelectedIndex(2);
        
        vUpperField = new JTextField(8);
        vUpperButton = new JRadioButton();
        vUpperButton.addActionListener(this);
        vUpperResult = new MinMaxCellRenderer(BG_COLOUR, BR_COLOUR);
        vUpperResult.setVisible(false);
        
        vMiddleField = new JTextField(8);
        vMiddleButton = new JRadioButton();
        vMiddleButton.addActionListener(this);
        // Middle is the default unknown, so its field starts hidden and its result shown, the same
        // state actionPerformed sets for that button; the other two results start hidden.
        vMiddleButton.setSelected(true);
        vMiddleResult = new MinMaxCellRenderer(BG_COLOUR, BR_COLOUR);
        vMiddleField.setVisible(false);
        
        vLowerField = new JTextField(8);
        vLowerButton = new JRadioButton();
        vLowerButton.addActionListener(this);
        vLowerResult = new MinMaxCellRenderer(BG_COLOUR, BR_COLOUR);
        vLowerResult.setVisible(false);
        
        // Output-only fields: calculate writes them, and they are kept out of editing and focus.
        iDivField = new JTextField(8);
        iDivField.setEditable(false);
        iDivField.setEnabled(false);
        iDivField.setFocusable(false);
        
        pRUpperField = new JTextField(8);
        pRUpperField.setEditable(false);
        pRUpperField.setEnabled(false);
        pRUpperField.setFocusable(false);
        
        pRLowerField = new JTextField(8);
        pRLowerField.setEditable(false);
        pRLowerField.setEnabled(false);
        pRLowerField.setFocusable(false);
        
        // The group keeps exactly one of the three voltages marked as the unknown.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(vUpperButton);
        buttonGroup.add(vMiddleButton);
        buttonGroup.add(vLowerButton);
        
        calcButton = new JButton("Calculate", GUIUtils.getIcon("calculate22.png"));
        calcButton.addActionListener(this);
    }
    
    /**
     * Value fields are added before Calculate, and the tolerance boxes and radio buttons after it.
     */
    public void setFocusOrder(ArrayFocusTraversalPolicy policy)
    {
        policy.addComponent(rUpperField);
        policy.addComponent(rLowerField);
        policy.addComponent(vUpperField);
        policy.addComponent(vMiddleField);
        policy.addComponent(vLowerField);
        policy.addComponent(calcButton);
        policy.addComponent(rUpperTolBox);
        policy.addComponent(rLowerTolBox);
        policy.addComponent(vUpperButton);
        policy.addComponent(vMiddleButton);
        policy.addComponent(vLowerButton);
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if(source == vUpperButton)
        {
            vUpperField.setVisible(false);
            vUpperResult.setVisible(true);
            vMiddleField.setVisible(true);
            vMiddleResult.setVisible(false);
            vLowerField.setVisible(true);
            vLowerResult.setVisible(false);
        }
        else if(source == vMiddleButton)
        {
            vUpperField.setVisible(true);
            vUpperResult.setVisible(false);
            vMiddleField.setVisible(false);
            vMiddleResult.setVisible(true);
            vLowerField.setVisible(true);
            vLowerResult.setVisible(false);
        }
        else if(source == vLowerButton)
        {
            vUpperField.setVisible(true);
            vUpperResult.setVisible(false);
            vMiddleField.setVisible(true);
            vMiddleResult.setVisible(false);
            vLowerField.setVisible(false);
            vLowerResult.setVisible(true);
        }
        else if(source == calcButton)
        {
            calculate();
        }
    }
    
    private void calculate()
    {
        // Every field is parsed before bailing out, so all bad inputs are highlighted in one pass,
        // and a field that parses is reset to white.
        boolean validInput = true;
        double rUpper = 0;
        double rLower = 0;
        double vUpper = 0;
        double vMiddle = 0;
        double vLower = 0;
        
        try
        {
            rUpper = EngNotation.parse(rUpperField.getText());
            rUpperField.setBackground(Color.WHITE);
        }
        catch(NumberFormatException exc)
        {
            validInput = false;
            rUpperField.setBackground(GUIUtils.ERROR_COLOUR);
        }
        
        try
        {
            rLower = EngNotation.parse(rLowerField.getText());
            rLowerField.setBackground(Color.WHITE);
        }
        catch(NumberFormatException exc)
        {
            validInput = false;
            rLowerField.setBackground(GUIUtils.ERROR_COLOUR);
        }

        // The voltage marked unknown is not parsed and stays 0 until it is solved below.
        if(!vUpperButton.isSelected())
        {
            try
            {
                vUpper = EngNotation.parse(vUpperField.getText());
                vUpperField.setBackground(Color.WHITE);
            }
            catch(NumberFormatException exc)
            {
                validInput = false;
                vUpperField.setBackground(GUIUtils.ERROR_COLOUR);
            }
        }
        
        if(!vMiddleButton.isSelected())
        {
            try
            {
                vMiddle = EngNotation.parse(vMiddleField.getText());
                vMiddleField.setBackground(Color.WHITE);
            }
            catch(NumberFormatException exc)
            {
                validInput = false;
                vMiddleField.setBackground(GUIUtils.ERROR_COLOUR);
            }
        }
        
        if(!vLowerButton.isSelected())
        {
            try
            {
                vLower = EngNotation.parse(vLowerField.getText());
                vLowerField.setBackground(Color.WHITE);
            }
            catch(NumberFormatException exc)
            {
                validInput = false;
                vLowerField.setBackground(GUIUtils.ERROR_COLOUR);
            }
        }

        if(!validInput)
        {
            return;
        }
        
        // Tolerances are percentages: a 10000 Ω resistor at 5 gives a maximum of 10000 × 105 / 100
        // = 10500 and a minimum of 9500.
        double rUpperTol = ((Resistor.Tolerance) rUpperTolBox.getSelectedItem()).value;
        double rLowerTol = ((Resistor.Tolerance) rLowerTolBox.getSelectedItem()).value;

        double rUpperMax = rUpper * (100 + rUpperTol) / 100;
        double rUpperMin = rUpper * (100 - rUpperTol) / 100;
        double rLowerMax = rLower * (100 + rLowerTol) / 100;
        double rLowerMin = rLower * (100 - rLowerTol) / 100;
        
        // Clears all three results first, so a failed ordering check below leaves no stale result
        // shown; the current and power fields keep their previous text.
        vUpperResult.setMinMaxValue(null);
        vMiddleResult.setMinMaxValue(null);
        vLowerResult.setMinMaxValue(null);
        
        if(vUpperButton.isSelected())
        {
            // Voltages must fall from upper to lower; otherwise the two known fields are marked
            // and nothing is computed.
            if(vMiddle <= vLower)
            {
                vMiddleField.setBackground(GUIUtils.ERROR_COLOUR);
                vLowerField.setBackground(GUIUtils.ERROR_COLOUR);
                return;
            }
            // The drop across the lower resistor is scaled by the resistor ratio and added above
            // vMiddle; the largest result pairs the largest upper with the smallest lower
            // resistance. Example: vMiddle 5, vLower 0, both 10000 Ω at 5 give nominal 10, maximum
            // 5 + 10500 × 5 / 9500 ≈ 10.53, minimum 5 + 9500 × 5 / 10500 ≈ 9.52.
            minMaxValue.maxValue = vMiddle + rUpperMax * (vMiddle - vLower) / rLowerMin;
            minMaxValue.value = vMiddle + rUpper * (vMiddle - vLower) / rLower;
            minMaxValue.minValue = vMiddle + rUpperMin * (vMiddle - vLower) / rLowerMax;
            vUpperResult.setMinMaxValue(minMaxValue);
            // The nominal value is written back so the current and power lines below see all three
            // voltages.
            vUpper = minMaxValue.value;
        }
        else if(vMiddleButton.isSelected())
        {
            if(vUpper <= vLower)
            {
                vUpperField.setBackground(GUIUtils.ERROR_COLOUR);
                vLowerField.setBackground(GUIUtils.ERROR_COLOUR);
                return;
            }
            // The divider ratio is applied to the span vUpper − vLower. Example: 10 V over 0 V
            // with both 10000 Ω at 5 gives nominal 5, minimum 9500 × 10 / (10500 + 9500) = 4.75
            // and maximum 10500 × 10 / 20000 = 5.25.
            minMaxValue.minValue = vLower + rLowerMin * (vUpper - vLower) / (rUpperMax + rLowerMin);
            minMaxValue.value = vLower + rLower * (vUpper - vLower) / (rUpper + rLower);
            minMaxValue.maxValue = vLower + rLowerMax * (vUpper - vLower) / (rUpperMin + rLowerMax);
            vMiddleResult.setMinMaxValue(minMaxValue);
            vMiddle = minMaxValue.value;
        }
        else if(vLowerButton.isSelected())
        {
            if(vUpper <= vMiddle)
            {
                vUpperField.setBackground(GUIUtils.ERROR_COLOUR);
                vMiddleField.setBackground(GUIUtils.ERROR_COLOUR);
                return;
            }
            // Mirrors the upper case downward: the drop below vMiddle is the upper drop scaled by
            // rLower / rUpper, so the smallest subtraction, rLowerMin over rUpperMax, gives the
            // maximum. Example: 10 V and 5 V with both 10000 Ω at 5 give nominal 0, maximum 5 −
            // 9500 × 5 / 10500 ≈ 0.48, minimum ≈ −0.53.
            minMaxValue.maxValue = vMiddle - rLowerMin * (vUpper - vMiddle) / rUpperMax;
            minMaxValue.value = vMiddle - rLower * (vUpper - vMiddle) / rUpper;
            minMaxValue.minValue = vMiddle - rLowerMax * (vUpper - vMiddle) / rUpperMin;
            vLowerResult.setMinMaxValue(minMaxValue);
            vLower = minMaxValue.value;
        }
        
        // Current and powers use nominal values only, with no tolerance band. With 10 V, 5 V, 0 V
        // and 10000 Ω, iDiv is 0.5 mA and each resistor dissipates 5 × 0.0005 = 2.5 mW. A zero
        // rLower makes these double divisions give infinity or NaN rather than throw.
        double iDiv = (vMiddle - vLower) / rLower;
        double pRUpper = iDiv * (vUpper - vMiddle);
        double pRLower = iDiv * (vMiddle - vLower);

        iDivField.setText(EngNotation.convert(iDiv, 2));
        pRUpperField.setText(EngNotation.convert(pRUpper, 2));
        pRLowerField.setText(EngNotation.convert(pRLower, 2));
    }
    
    /**
     * Places this column into the caller's grid, continuing from c.gridx and leaving it at the
     * next free column, so callers pass the same constraints in sequence starting at 0. Trace: the
     * first call puts labels at 0, units at 1, fields at 2 and tolerances at 3, ending at 4; the
     * second puts a separator at 4, fields at 5 and tolerances at 6, ending at 7.
     */
    public void addToPanel(JPanel panel, GridBagConstraints c)
    {
        // Only the first column adds the shared row labels and units, in rows 0 to 7.
        if(c.gridx == 0)
        {
            c.insets = INSETS;
            c.anchor = GridBagConstraints.WEST;
            c.gridy = 0;
            panel.add(new JLabel("<html>R<sub>Upper</sub></html>"), c);
            c.gridy++;
            panel.add(new JLabel("<html>R<sub>Lower</sub></html>"), c);
            
            JLabel vUpperLabel = new JLabel("<html>V<sub>Upper</sub></html>");
            Dimension d = vUpperLabel.getPreferredSize();
            // Voltage labels take the result renderer's height so their rows keep one height
            // whichever of field or renderer is showing.
            vUpperLabel.setPreferredSize(new Dimension(d.width, MinMaxCellRenderer.getPreferredHeight()));
            c.gridy++;
            panel.add(vUpperLabel, c);
            JLabel vMiddleLabel = new JLabel("<html>V<sub>Middle</sub></html>");
            d = vMiddleLabel.getPreferredSize();
            vMiddleLabel.setPreferredSize(new Dimension(d.width, MinMaxCellRenderer.getPreferredHeight()));
            c.gridy++;
            panel.add(vMiddleLabel, c);
            JLabel vLowerLabel = new JLabel("<html>V<sub>Lower</sub></html>");
            d = vLowerLabel.getPreferredSize();
            vLowerLabel.setPreferredSize(new Dimension(d.width, MinMaxCellRenderer.getPreferredHeight()));
            c.gridy++;
            panel.add(vLowerLabel, c);
            c.gridy++;
            panel.add(new JLabel("<html>I<sub>Div</sub></html>"), c);
            c.gridy++;
            panel.add(new JLabel("<html>P<sub>RUpper</sub></html>"), c);
            c.gridy++;
            panel.add(new JLabel("<html>P<sub>RLower</sub></html>"), c);
            
            c.gridx++;
            c.anchor = GridBagConstraints.CENTER;
            c.gridy = 0;
            panel.add(new JLabel("(\u03A9)"), c);
            c.gridy++;
            panel.add(new JLabel("(\u03A9)"), c);
            c.gridy++;
            panel.add(new JLabel("(V)"), c);
            c.gridy++;
            panel.add(new JLabel("(V)"), c);
            c.gridy++;
            panel.add(new JLabel("(V)"), c);
            c.gridy++;
            panel.add(new JLabel("(A)"), c);
            c.gridy++;
            panel.add(new JLabel("(W)"), c);
            c.gridy++;
            panel.add(new JLabel("(W)"), c);
            
            c.gridx++;
        }

        // Every later column starts with a vertical separator nine rows high, covering the eight
        // value rows plus the Calculate row.
        if(c.gridx > 2)
        {
            c.gridy = 0;
            c.gridheight = 9;
            c.insets = INSETS;
            c.fill = GridBagConstraints.VERTICAL;
            panel.add(new JSeparator(SwingConstants.VERTICAL), c);
            c.gridx++;
        }
            
        // Resets fill and height left over from the separator, since c is shared across calls.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = INSETS_LEFT;
        c.gridheight = 1;
        c.gridy = 0;
        
        panel.add(rUpperField, c);
        c.gridy++;
        panel.add(rLowerField, c);
        
        c.gridy++;
        panel.add(vUpperField, c);
        // Field and renderer go into the same cell; the visibility switches in actionPerformed
        // decide which one shows.
        panel.add(vUpperResult, c);
        c.gridy++;
        panel.add(vMiddleField, c);
        panel.add(vMiddleResult, c);
        c.gridy++;
        panel.add(vLowerField, c);
        panel.add(vLowerResult, c);
        
        c.gridy++;
        panel.add(iDivField, c);
        c.gridy++;
        panel.add(pRUpperField, c);
        c.gridy++;
        panel.add(pRLowerField, c);
        
        // Calculate sits in row 8, spanning this column and the tolerance column next to it.
        c.gridwidth = 2;
        c.gridy++;
        c.insets = INSETS_BOTH;
        panel.add(calcButton, c);
        
        // The tolerance and radio column gets padding on its right, mirroring the left padding of
        // the field column.
        c.insets = INSETS_RIGHT;
        c.gridx++;
        c.gridwidth = 1;
        c.gridy = 0;
        
        panel.add(rUpperTolBox, c);
        c.gridy++;
        panel.add(rLowerTolBox, c);
        c.gridy++;
        panel.add(vUpperButton, c);
        c.gridy++;
        panel.add(vMiddleButton, c);
        c.gridy++;
        panel.add(vLowerButton, c);
        
        c.gridx++;
    }
}
