/*
 * Calculates the two switching thresholds of a resistor network with feedback: three resistors
 * with tolerance boxes, a reference voltage and the output's high and low levels are the inputs,
 * and there are four read-only results. The constructor creates every component. A caller then
 * places them into a shared GridBagLayout with addToPanel and registers the tab order with
 * setFocusOrder. Clicking Calculate runs calculate, which parses every input and computes the
 * nominal upper and lower thresholds, their midpoint and the hysteresis. It then re-evaluates them
 * at each resistor's tolerance limits to fill each MinMaxValue's minimum and maximum, and hands
 * the four reused MinMaxValue objects to their renderers.
 */
package rendaVia.comparator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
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
	private static final Insets INSETS = new Insets(2,2,2,2);
	/**
	 * Left-padded insets, used for the input and result column so it sits 8 pixels clear of
	 * whatever lies to its left.
	 */
	private static final Insets INSETS_LEFT = new Insets(2,8,2,2);
	/**
	 * Right-padded insets, used for the tolerance box column.
	 */
	private static final Insets INSETS_RIGHT = new Insets(2,2,2,8);
	private static final Insets INSETS_BOTH = new Insets(2,8,2,8);
	
	/**
	 * The two colours handed to every result renderer's constructor.
	 */
	private static final Color BG_COLOUR = new Color( 0xEE, 0xEE, 0xEE );
	private static final Color BR_COLOUR = new Color( 0xB8, 0xCF, 0xE5 );
	
	private MinMaxValue minMaxValue = new MinMaxValue();
		
	private JTextField rUpperField = new JTextField( 8 );
	private JComboBox<Resistor.Tolerance> rUpperTolBox = new JComboBox<>( Resistor.Tolerance.values() );
	
	private JTextField rLowerField;
	private JComboBox<Resistor.Tolerance> rLowerTolBox;
	
	private JTextField rFeedbackField;
	private JComboBox<Resistor.Tolerance> rFeedbackTolBox;
	
	private JTextField vRefField;
	
	private JTextField vOutMaxField;
	private JTextField vOutMinField;	
	
	/**
	 * Results of the last successful calculation: value holds the nominal figure, and minValue and
	 * maxValue hold the spread over resistor tolerances; these objects are overwritten in place,
	 * never replaced.
	 */
	private MinMaxValue vTHUpperValue;
	private MinMaxValue vTHLowerValue;
	private MinMaxValue vTHValue;
	private MinMaxValue vHystValue;
	
	/**
	 * Display cells for the four results, each refreshed from its MinMaxValue at the end of
	 * calculate.
	 */
	private MinMaxCellRenderer vTHUpperResult;
	private MinMaxCellRenderer vTHLowerResult;
	private MinMaxCellRenderer vTHResult;
	private MinMaxCellRenderer vHystResult;
	
	private JButton calcButton;
	
	/*--------------------------------------------------
	 * Constructor
	 *-------------------------------------------------- */
	public CalculatePanel()
	{
		// Defaults each tolerance box to the third Tolerance constant; the same index is used for
		// all three resistors.
		rUpperTolBox.setSelectedIndex(2);
		
		rLowerField = new JTextField( 8 );
		rLowerTolBox = new JComboBox<>( Resistor.Tolerance.values() );
		rLowerTolBox.setSelectedIndex(2);
		
		rFeedbackField = new JTextField( 8 );
		rFeedbackTolBox = new JComboBox<>( Resistor.Tolerance.values() );
		rFeedbackTolBox.setSelectedIndex(2);
		
		vRefField = new JTextField( 8 );
		
		vOutMaxField = new JTextField( 8 );
		vOutMinField = new JTextField( 8 );		
		
		vTHUpperResult = new MinMaxCellRenderer( BG_COLOUR, BR_COLOUR );
		vTHLowerResult = new MinMaxCellRenderer( BG_COLOUR, BR_COLOUR );
		vTHResult = new MinMaxCellRenderer( BG_COLOUR, BR_COLOUR );
		vHystResult = new MinMaxCellRenderer( BG_COLOUR, BR_COLOUR );
		
		calcButton = new JButton( "Calculate", GUIUtils.getIcon( "calculate22.png" ) );
		// The panel listens to its own button, and actionPerformed filters events by source.
		calcButton.addActionListener(this);
		
		vTHUpperValue = new MinMaxValue();
		vTHLowerValue = new MinMaxValue();
		vTHValue = new MinMaxValue();
		vHystValue = new MinMaxValue();
	}
	
	/*--------------------------------------------------
	 * setFocusOrder()
	 *
	 * Tabbing order: all the text fields, then the
	 * Calculate button, then the tolerance boxes
	 *-------------------------------------------------- */
	public void setFocusOrder( ArrayFocusTraversalPolicy afTP )
	{
		// Only the text fields, button and tolerance boxes are added; the result cells are left
		// out of the tab order.
		afTP.addComponent( rUpperField );
		afTP.addComponent( rLowerField );
		afTP.addComponent( rFeedbackField );
		
		afTP.addComponent( vRefField );
		
		afTP.addComponent( vOutMaxField );
		afTP.addComponent( vOutMinField );
		
		afTP.addComponent( calcButton );
		
		afTP.addComponent( rUpperTolBox );
		afTP.addComponent( rLowerTolBox );
		afTP.addComponent( rFeedbackTolBox );
	}
	
	/**********************************************************************************************
	 *  ActionListener Interface
	 **********************************************************************************************/
	@Override
	public void actionPerformed( ActionEvent ae )
	{
		if( ae.getSource() == calcButton )
		{
			calculate();
		}		
	}

	/**********************************************************************************************
	 *  Calculations
	 **********************************************************************************************/
	private void calculate()
	{
		// Each field is parsed in its own try block, so one click marks every bad field rather
		// than stopping at the first; a field that parses is set back to white, clearing a mark
		// from an earlier click.
		boolean ok = true;
		
		double rUpper = 0.0,
			   rLower = 0.0,
			   rFeedback = 0.0,
			   vOutMax = 0.0,
			   vOutMin = 0.0,
			   vRef = 0.0;		
		
		try
		{
			rUpper = EngNotation.parse( rUpperField.getText() );
			rUpperField.setBackground(Color.WHITE);
		}
		catch( NumberFormatException nfe )
		{
			ok = false;
			rUpperField.setBackground( GUIUtils.ERROR_COLOUR );
		}	
		
		try
		{
			rLower = EngNotation.parse( rLowerField.getText() );
			rLowerField.setBackground(Color.WHITE);
		}
		catch( NumberFormatException nfe )
		{
			ok = false;
			rLowerField.setBackground( GUIUtils.ERROR_COLOUR );
		}	
		
		try
		{
			rFeedback = EngNotation.parse( rFeedbackField.getText() );
			rFeedbackField.setBackground(Color.WHITE);
		}
		catch( NumberFormatException nfe )
		{
			ok = false;
			rFeedbackField.setBackground( GUIUtils.ERROR_COLOUR );
		}		
		
		try
		{
			vRef = EngNotation.parse( vRefField.getText() );
			vRefField.setBackground(Color.WHITE);
		}
		catch( NumberFormatException nfe )
		{
			ok = false;
			vRefField.setBackground( GUIUtils.ERROR_COLOUR );
		}	
		
		try
		{
			vOutMax = EngNotation.parse( vOutMaxField.getText() );
			vOutMaxField.setBackground(Color.WHITE);
		}
		catch( NumberFormatException nfe )
		{
			ok = false;
			vOutMaxField.setBackground( GUIUtils.ERROR_COLOUR );
		}	
		
		try
		{
			vOutMin = EngNotation.parse( vOutMinField.getText() );
			vOutMinField.setBackground(Color.WHITE);
		}
		catch( NumberFormatException nfe )
		{
			ok = false;
			vOutMinField.setBackground( GUIUtils.ERROR_COLOUR );
		}
		
		// Any bad field aborts before a result is touched, so the renderers keep showing the
		// previous values.
		if( !ok )
		{
			return;
		}
		
		// Sort out the tolerances
		double rUpperTol = ((Resistor.Tolerance)rUpperTolBox.getSelectedItem()).value;
		double rLowerTol = ((Resistor.Tolerance)rLowerTolBox.getSelectedItem()).value;
		double rFeedbackTol = ((Resistor.Tolerance)rFeedbackTolBox.getSelectedItem()).value;
		
		// Tolerance values are treated as percentages: a 10000 ohm part with a tolerance value of
		// 5 gives 10500 high and 9500 low.
		double rUpperHigh = rUpper * (100.0+rUpperTol) / 100.0;
		double rUpperLow = rUpper * (100.0-rUpperTol) / 100.0;
		double rLowerHigh = rLower * (100.0+rLowerTol) / 100.0;
		double rLowerLow = rLower * (100.0-rLowerTol) / 100.0;
		double rFeedbackHigh = rFeedback * (100.0+rFeedbackTol) / 100.0;
		double rFeedbackLow = rFeedback * (100.0-rFeedbackTol) / 100.0;		
		
		// Dividing top and bottom by R_Upper*R_FB*R_Lower gives (V_Out/R_FB + V_Ref/R_Upper) /
		// (1/R_Lower + 1/R_FB + 1/R_Upper), the node voltage with V_Ref fed through R_Upper, the
		// output through R_FB and R_Lower to 0 V. With R_Upper=R_Lower=10k, R_FB=100k, V_Ref=5,
		// V_Out Max=5 and V_Out Min=0, the divisor is 210k, giving 2.619 V upper and 2.381 V
		// lower.
		vTHUpperValue.value = (rUpper*vOutMax+rFeedback*vRef) / (rUpper*rFeedback/rLower+rUpper+rFeedback);
		vTHLowerValue.value = (rUpper*vOutMin+rFeedback*vRef) / (rUpper*rFeedback/rLower+rUpper+rFeedback);
		// Continuing the example, hysteresis is 0.238 V and the midpoint 2.5 V. A zero R_Lower
		// makes the divisor infinite, so both thresholds come out 0, or NaN if R_Upper or R_FB is
		// also 0.
		vHystValue.value = vTHUpperValue.value - vTHLowerValue.value;
		vTHValue.value = (vTHUpperValue.value + vTHLowerValue.value) / 2.0;
		
		// Prints the nominal results and the six resistor limits to standard output; the display
		// does not depend on this.
		System.out.printf( "%12e %12e | %12e %12e\n", vTHUpperValue.value, vTHLowerValue.value, vTHValue.value, vHystValue.value );
		System.out.printf( "%12e %12e | %12e %12e | %12e %12e\n", 
				rUpperHigh, rUpperLow, rLowerHigh, rLowerLow, rFeedbackHigh, rFeedbackLow );
		
		// The first of the eight combinations seeds both min and max, because the MinMaxValue
		// fields still hold the previous click's figures.
		boolean first = true;
		
		// Tries all eight high/low combinations of the three resistors with the same formula as
		// the nominal case; only these corners are evaluated, not intermediate resistances.
		for( double ru : new double[]{ rUpperHigh, rUpperLow } )
		{
			for( double rl : new double[]{ rLowerHigh, rLowerLow } )
			{
				for( double rfb : new double[]{ rFeedbackHigh, rFeedbackLow } )
				{
					double thUpper = (ru*vOutMax+rfb*vRef) / (ru*rfb/rl+ru+rfb);
					double thLower = (ru*vOutMin+rfb*vRef) / (ru*rfb/rl+ru+rfb);
					double hyst = thUpper - thLower;
					double th = (thUpper + thLower) / 2.0;
					
					// Each of the four results tracks its own min and max, so they may come from
					// different combinations.
					if( first || thUpper > vTHUpperValue.maxValue )
					{
						vTHUpperValue.maxValue = thUpper;
					}
					if( first || thUpper < vTHUpperValue.minValue )
					{
						vTHUpperValue.minValue = thUpper;
					}
					if( first || thLower > vTHLowerValue.maxValue )
					{
						vTHLowerValue.maxValue = thLower;
					}
					if( first || thLower < vTHLowerValue.minValue )
					{
						vTHLowerValue.minValue = thLower;
					}
					if( first || hyst > vHystValue.maxValue )
					{
						vHystValue.maxValue = hyst;
					}
					if( first || hyst < vHystValue.minValue )
					{
						vHystValue.minValue = hyst;
					}
					if( first || th > vTHValue.maxValue )
					{
						vTHValue.maxValue = th;
					}
					if( first || th < vTHValue.minValue )
					{
						vTHValue.minValue = th;
					}
							
					
					first = false;
				}
			}
		}		
		
		// Hands each updated object to its display cell.
		vTHUpperResult.setMinMaxValue( vTHUpperValue );
		vTHLowerResult.setMinMaxValue( vTHLowerValue );
		vTHResult.setMinMaxValue( vTHValue );
		vHystResult.setMinMaxValue( vHystValue );
	}
	
	/*--------------------------------------------------
	 * addToPanel()
	 *-------------------------------------------------- */
	public void addToPanel( JPanel panel, GridBagConstraints c )
	{
		// Only the first group, placed at column 0, gets the label column and the unit column, and
		// it leaves gridx at 2 for its fields.
		if( c.gridx == 0 )
		{
			// Add labels (Col 0)
			c.insets = INSETS;
			c.anchor = GridBagConstraints.WEST;
			c.gridy = 0;
			
			panel.add( new JLabel( "<html>R<sub>Upper</sub></html>" ), c );
			c.gridy++;
			
			panel.add( new JLabel( "<html>R<sub>Lower</sub></html>" ), c );
			c.gridy++;
			
			panel.add( new JLabel( "<html>R<sub>FB</sub></html>" ), c );
			c.gridy++;			
			
			panel.add( new JLabel( "<html>V<sub>Ref</sub></html>" ), c );
			c.gridy++;
			
			panel.add( new JLabel( "<html>V<sub>Out Max</sub></html>" ), c );
			c.gridy++;
			
			panel.add( new JLabel( "<html>V<sub>Out Min</sub></html>" ), c );
			c.gridy++;
			
			panel.add( new JLabel( "<html>V<sub>TH Upper</sub></html>" ), c );
			c.gridy++;
			
			panel.add( new JLabel( "<html>V<sub>TH Lower</sub></html>" ), c );
			c.gridy++;
			
			panel.add( new JLabel( "<html>V<sub>TH</sub></html>" ), c );
			c.gridy++;
			
			panel.add( new JLabel( "<html>V<sub>Hyst</sub></html>" ), c );
			
			c.gridx++;
			
			// Add units (Col 1)
			c.anchor = GridBagConstraints.CENTER;
			c.gridy = 0;
			
			panel.add( new JLabel( "(\u03A9)" ), c );			
			c.gridy++;
			panel.add( new JLabel( "(\u03A9)" ), c );	
			c.gridy++;
			panel.add( new JLabel( "(\u03A9)" ), c );	
			c.gridy++;
			
			panel.add( new JLabel( "(V)" ), c );	// Vref		
			c.gridy++;
			panel.add( new JLabel( "(V)" ), c );	// V Out Max		
			c.gridy++;
			panel.add( new JLabel( "(V)" ), c );	// V Out Min		
			c.gridy++;		
			panel.add( new JLabel( "(V)" ), c );	// V TH Upper		
			c.gridy++;	
			panel.add( new JLabel( "(V)" ), c );	// V TH Lower		
			c.gridy++;	
			panel.add( new JLabel( "(V)" ), c );	// V TH		
			c.gridy++;	
			panel.add( new JLabel( "(V)" ), c );	// V Hyst		
			c.gridy++;	
				
			c.gridx++;
		}			
		
		// A later group, whose caller left gridx past 2, is preceded by a vertical separator
		// spanning all 11 rows: ten label rows plus the Calculate button row.
		if( c.gridx > 2 )
		{
			c.gridy = 0;
			c.gridheight = 11;
			c.insets = INSETS;
			c.fill = GridBagConstraints.VERTICAL;
			
			panel.add( new JSeparator( SwingConstants.VERTICAL ), c );
			
			c.gridx++;
		}
		
		// Add fields
		c.fill = GridBagConstraints.HORIZONTAL;
		// Fills the fields column in the same row order as the labels; gridheight is reset because
		// the separator branch set it to 11 on the shared constraints.
		c.insets = INSETS_LEFT;
		c.gridheight = 1;
		c.gridy = 0;
		
		panel.add( rUpperField, c );	
		c.gridy++;
		
		panel.add( rLowerField, c );	
		c.gridy++;	
		
		panel.add( rFeedbackField, c );	
		c.gridy++;		
		
		panel.add( vRefField, c );
		c.gridy++;
		
		panel.add( vOutMaxField, c );	// V Out Max	
		c.gridy++;	
		
		panel.add( vOutMinField, c );	// V Out Min	
		c.gridy++;		
		
		panel.add( vTHUpperResult, c );	// V TH Upper	
		c.gridy++;	
		
		panel.add( vTHLowerResult, c );	// V TH Lower	
		c.gridy++;	
		
		panel.add( vTHResult, c );	// V TH	
		c.gridy++;
		
		panel.add( vHystResult, c );	// V Hyst	
		c.gridy++;
		
		// Lands on row 10, below V_Hyst, a row with no label.
		panel.add( calcButton, c );	// Calculate button
		
		// Together with the next increment, this puts the tolerance boxes two columns right of the
		// fields: for the first group, fields are in column 2 and boxes in column 4.
		c.gridx ++;
		
		// Add tolerance boxes (resistors only)
		c.insets = INSETS_RIGHT;
		c.gridx++;
		c.gridwidth = 1;
		c.gridy = 0;	
		
		panel.add( rUpperTolBox, c );
		c.gridy++;
		
		panel.add( rLowerTolBox, c );
		c.gridy++;
		
		panel.add( rFeedbackTolBox, c );
		c.gridy++;
		
		// Leaves gridx one past the tolerance column (5 for the first group), so the next call
		// with the same constraints starts with a separator there. The constraints object is
		// changed in place, including insets and fill, so the next group's layout depends on
		// receiving it as left here.
		c.gridx+=1;
	}

}
