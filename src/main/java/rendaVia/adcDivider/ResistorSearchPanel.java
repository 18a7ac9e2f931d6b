/*
 * Searches combinations of three resistor values, an upper resistor over a lower resistor with a
 * third resistor in parallel with it, for the ones that bring the voltage marked unconstrained
 * closest to the value entered for it. searchPressed runs on the event thread: it disables the
 * inputs, validates them and caches the three voltages in fields, then starts a thread that runs
 * search. search scores every combination, keeps the best NUM_RESULTS, adds tolerance ranges and
 * hands them to the table on the event thread. The volatile running flag is the only link back:
 * stopPressed clears it and search returns at its next check.
 */
package rendaVia.adcDivider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rendaVia.ControlPanel;
import rendaVia.ControlPanelListener;
import rendaVia.GUIUtils;
import rendaVia.MinMaxValue;
import rendaVia.Resistor;
import rendaVia.ResistorConstraintInput;
import rendaVia.VoltageInput;

/**
 * The search panel for ADC divider calculations.
 */
@SuppressWarnings("serial")
public class ResistorSearchPanel extends JPanel implements ControlPanelListener
{
	private VoltageInput vUpperInput, vMiddleInput, vLowerInput;
	private ResistorConstraintInput rUpperInput, rLowerInput, rADCInput;
	private ControlPanel controlPanel;
	private ResultsTable resultsTable;
	
	/**
	 * Volatile so that a stop set on the event thread is seen by the search thread inside its
	 * loop.
	 */
	private volatile boolean running = false;
	
	/**
	 * Capacity of the best-results array; the table never shows more than this many rows.
	 */
	private static final int NUM_RESULTS = 20;	
	
	/*--------------------------------------------------
	 * Constructor
	 *-------------------------------------------------- */
	public ResistorSearchPanel()
	{
		super( new BorderLayout(5,5) );
		
		// Input voltage(s)
		vUpperInput = new VoltageInput( "<html>V<sub>Upper</sub></html>" );
		vMiddleInput = new VoltageInput( "<html>V<sub>Middle</sub></html>" );
		vLowerInput = new VoltageInput( "<html>V<sub>Lower</sub></html>" );
		
		// Only one voltage can be unconstrained at a time
		ButtonGroup buttonGroup = new ButtonGroup();
		vUpperInput.addUnconstrainedToButtonGroup( buttonGroup );
		vMiddleInput.addUnconstrainedToButtonGroup( buttonGroup );
		vLowerInput.addUnconstrainedToButtonGroup( buttonGroup );
		
		JPanel voltagePanel = new JPanel( new GridBagLayout() );
		GridBagConstraints voltageConstraints = new GridBagConstraints();
		voltagePanel.setBorder( new TitledBorder( "Voltages" ) );
		// All three inputs in each panel get the same constraints object, which starts at column
		// 0, row 0.
		voltageConstraints.gridx = 0; voltageConstraints.gridy = 0;
		
		vUpperInput.addToPanel( voltagePanel, voltageConstraints );
		vMiddleInput.addToPanel( voltagePanel, voltageConstraints );
		vLowerInput.addToPanel( voltagePanel, voltageConstraints );
	
		// Resistor Constraints
		rUpperInput = new ResistorConstraintInput( "<html>R<sub>Upper</sub></html>" );
		rLowerInput = new ResistorConstraintInput( "<html>R<sub>Lower</sub></html>" );
		rADCInput = new ResistorConstraintInput( "<html>R<sub>ADC</sub></html>" );	
				
		JPanel resistorPanel = new JPanel( new GridBagLayout() );
		GridBagConstraints resistorConstraints = new GridBagConstraints();
		resistorPanel.setBorder( new TitledBorder( "Resistor Constraints" ) );
		resistorConstraints.gridx = 0; resistorConstraints.gridy = 0;
		
		rUpperInput.addToPanel( resistorPanel, resistorConstraints );
		rLowerInput.addToPanel( resistorPanel, resistorConstraints );
		rADCInput.addToPanel( resistorPanel, resistorConstraints );
		
		// Control Panel
		controlPanel = new ControlPanel( this, false );
		
		// Set up the picture
		JLabel picLabel = new JLabel( GUIUtils.getIcon( "adcDivider.png" ) );
		picLabel.setBackground( Color.WHITE );
		picLabel.setOpaque( true );
		picLabel.setBorder( new EtchedBorder() );
		
		// Search results
		resultsTable = new ResultsTable();
		
		// Field default values etc
		reset();
		
		// And add the various panels
		Box box = new Box( BoxLayout.Y_AXIS );
		
		box.add( voltagePanel );
		box.add( resistorPanel );
		box.add( controlPanel );
		
		JPanel parameterPanel = new JPanel( new BorderLayout(5,5) );
		parameterPanel.add( picLabel, BorderLayout.WEST );
		parameterPanel.add( box, BorderLayout.CENTER );
		
		setBorder(new EmptyBorder(5,5,5,5));
		
		add( parameterPanel, BorderLayout.NORTH );
		add( resultsTable.getTableComponent(), BorderLayout.CENTER );
	} // ResistorSearchPanel()		
	
	/*--------------------------------------------------
	 * setEnabled()
	 *-------------------------------------------------- */
	@Override
	public void setEnabled(boolean enabled)
	{
		// Only the six input groups are toggled; controlPanel is left alone, so its button stays
		// usable while a search runs.
		vUpperInput.setEnabled(enabled);
		vMiddleInput.setEnabled(enabled);
		vLowerInput.setEnabled(enabled);
		rUpperInput.setEnabled(enabled);
		rLowerInput.setEnabled(enabled);
		rADCInput.setEnabled(enabled);
	} // setEnabled()
	
	/*--------------------------------------------------
	 * reset()
	 *-------------------------------------------------- */
	public void reset()
	{
		// Input voltage(s)
		vUpperInput.setFields(5.0, true, true);
		vMiddleInput.setFields(1.25, false, true);
		vLowerInput.setFields(0.0, false, true);
				
		// Resistor Constraints
		rUpperInput.setMinResistance(1.0);
		rUpperInput.setMaxResistance(10000000.0);
		rUpperInput.setTolerance(Resistor.Tolerance.T1_0);			
		// Clearing every series first means only E12 and E24 are left selected.
		rUpperInput.setAllSeriesSelected(false);
		rUpperInput.setSeriesSelected(Resistor.Series.E12, true);
		rUpperInput.setSeriesSelected(Resistor.Series.E24, true);
		
		// Marking the fields valid clears any red left by an earlier failed validation.
		rUpperInput.setMinInputValid(true);
		rUpperInput.setMaxInputValid(true);
		rUpperInput.setSeriesValid(true);
		
		rLowerInput.setMinResistance(1.0);
		rLowerInput.setMaxResistance(10000000.0);
		rLowerInput.setTolerance(Resistor.Tolerance.T1_0);			
		rLowerInput.setAllSeriesSelected(false);
		rLowerInput.setSeriesSelected(Resistor.Series.E12, true);
		rLowerInput.setSeriesSelected(Resistor.Series.E24, true);
		
		rLowerInput.setMinInputValid(true);
		rLowerInput.setMaxInputValid(true);
		rLowerInput.setSeriesValid(true);
		
		rADCInput.setMinResistance(1.0);
		rADCInput.setMaxResistance(10000000.0);
		rADCInput.setTolerance(Resistor.Tolerance.T1_0);	
		rADCInput.setAllSeriesSelected(false);
		rADCInput.setSeriesSelected(Resistor.Series.E12, true);
		rADCInput.setSeriesSelected(Resistor.Series.E24, true);
		
		rADCInput.setMinInputValid(true);
		rADCInput.setMaxInputValid(true);
		rADCInput.setSeriesValid(true);
	} // reset()	
	
	/**
	 * Written by validateInputs on the event thread before the search thread starts, and read
	 * there by search and unconstrainedVoltage; Thread.start makes these writes visible to the new
	 * thread.
	 */
	private double vUpper, vMiddle, vLower;
	
	/*--------------------------------------------------
	 * validateInputs()
	 *
	 * Turns the fields that are wrong red; the voltages
	 * must parse and V Upper > V Middle > V Lower
	 *-------------------------------------------------- */
	private boolean validateInputs()
	{
		vUpper = readVoltage( vUpperInput );
		vMiddle = readVoltage( vMiddleInput );
		vLower = readVoltage( vLowerInput );
		// A single NaN makes the sum NaN, so one unparsable voltage fails the whole voltage check
		// and the ordering tests are skipped.
		boolean valid = !Double.isNaN( vUpper + vMiddle + vLower );
		
		if( valid )
		{
			// Equal voltages also fail: 5.0 for both upper and middle marks both fields red.
			if( vMiddle >= vUpper )
			{
				vUpperInput.setInputValid( false );
				vMiddleInput.setInputValid( false );
				valid = false;
			}
			if( vLower >= vMiddle )
			{
				vLowerInput.setInputValid( false );
				vMiddleInput.setInputValid( false );
				valid = false;
			}
		}
		
		// Each resistor input checks its own fields: all three are checked
		boolean rValid = rUpperInput.validateInputs();
		// The non-short-circuit &= still runs the later checks after an earlier one fails, so
		// every bad resistor field is marked red in one pass.
		rValid &= rLowerInput.validateInputs();
		rValid &= rADCInput.validateInputs();
		
		return valid && rValid;
	} // validateInputs()
	
	/*--------------------------------------------------
	 * readVoltage()
	 *
	 * NaN when the field does not parse
	 *-------------------------------------------------- */
	private static double readVoltage( VoltageInput input )
	{
		try
		{
			double voltage = input.getVoltage();
			// Each successful read turns its field back to valid, so earlier red marks do not
			// persist.
			input.setInputValid( true );
			return voltage;
		}
		catch( NumberFormatException nfe )
		{
			input.setInputValid( false );
			return Double.NaN;
		}
	} // readVoltage()
	
	/*--------------------------------------------------
	 * unconstrainedVoltage()
	 *
	 * The unconstrained voltage that R Upper over the
	 * lower leg (R Lower with R ADC across it) gives
	 * from the other two voltages
	 *-------------------------------------------------- */
	private double unconstrainedVoltage( double rUpper, double rLower, double rADC )
	{
		// Parallel resistance of the lower leg: 10k with 10k gives 5k.
		double rLeg = rLower * rADC / (rLower + rADC);
		
		if( vUpperInput.isUnconstrained() )
		{
			// With R Upper 15k, leg 5k, V Middle 1.25 and V Lower 0: 1.25 + 15000 * 1.25 / 5000 =
			// 5.0.
			return vMiddle + rUpper * (vMiddle - vLower) / rLeg;
		}
		else if( vMiddleInput.isUnconstrained() )
		{
			// Divider output: V Upper 5, V Lower 0, R Upper 15k, leg 5k gives 0 + 5000 * 5 / 20000
			// = 1.25.
			return vLower + rLeg * (vUpper - vLower) / (rUpper + rLeg);
		}
		else
		{
			// V Upper 5, V Middle 1.25, R Upper 15k, leg 5k gives 1.25 - 5000 * 3.75 / 15000 = 0.
			return vMiddle - rLeg * (vUpper - vMiddle) / rUpper;
		}
	} // unconstrainedVoltage()
	
	/*--------------------------------------------------
	 * search()
	 *
	 * Runs on the search thread until done or until
	 * running is cleared
	 *-------------------------------------------------- */
	private void search()
	{
		double[] rUpperValues = rUpperInput.getResistorValues();
		double[] rLowerValues = rLowerInput.getResistorValues();
		double[] rADCValues = rADCInput.getResistorValues();
		// The cast to long before multiplying keeps the product of three array lengths from
		// overflowing int.
		long numTests = (long) rUpperValues.length * rLowerValues.length * rADCValues.length;
		System.out.printf( "Searching %d permutations\n", numTests );
		// Three ranges can multiply past an int: the progress bar counts in steps of this many tests
		long step = numTests / Integer.MAX_VALUE + 1;
		// With 3,000,000,000 tests, step = 3,000,000,000 / 2,147,483,647 + 1 = 2 and the bar
		// maximum is 1,500,000,000; below Integer.MAX_VALUE tests, step is 1.
		controlPanel.setMaxProgress( (int) (numTests / step) );
		long progress = 0;
		
		Result[] results = new Result[NUM_RESULTS];
		int numResults = 0;
		
		// The voltage entered for the unconstrained one is the target
		double target = vUpperInput.isUnconstrained() ? vUpper
				: vMiddleInput.isUnconstrained() ? vMiddle : vLower;
		
		for( double rUpper : rUpperValues )
		{
			for( double rLower : rLowerValues )
			{
				for( double rADC : rADCValues )
				{
					// The error is the absolute distance between the entered target and the
					// voltage this combination gives.
					double error = Math.abs( target - unconstrainedVoltage( rUpper, rLower, rADC ) );
					
					// Keep the best NUM_RESULTS, sorted by error
					Result result = null;
					if( numResults < NUM_RESULTS )
					{
						// Until the array is full, every combination is kept, whatever its error.
						result = results[numResults++] = new Result();
					}
					else if( error < results[NUM_RESULTS-1].error )
					{
						// Once full, the Result object in the last slot is overwritten in place
						// when the new error beats it; this relies on the sort keeping the largest
						// error last.
						result = results[NUM_RESULTS-1];
					}
					if( result != null )
					{
						result.error = error;
						result.rUpper.value = rUpper;
						result.rLower.value = rLower;
						result.rADC.value = rADC;
						// Only the filled part is sorted, so the null slots at the end are never
						// compared.
						Arrays.sort( results, 0, numResults );
					}
					
					// Checked once per combination, so Stop takes effect within one test; the
					// early return skips the tolerance pass and the table update, and the table
					// keeps its earlier results.
					if( !running )
					{
						return;
					}
					// Progress is reported only every step tests, so the value passed stays within
					// the int maximum set above.
					if( ++progress % step == 0 )
					{
						controlPanel.setProgress( (int) (progress / step) );
					}
				}
			}
		}
		
		// Ranges from the tolerances: the computed voltage's extremes come with
		// R Upper at one end of its range and R Lower, R ADC at the other
		double uTolerance = rUpperInput.getTolerance();
		double lTolerance = rLowerInput.getTolerance();
		double adcTolerance = rADCInput.getTolerance();
		
		for( int i = 0; i < numResults; i++ )
		{
			Result result = results[i];
			setRange( result.rUpper, uTolerance );
			setRange( result.rLower, lTolerance );
			setRange( result.rADC, adcTolerance );
			
			// Each entered voltage is stored with the same value in all three positions.
			result.vUpper.set( vUpper, vUpper, vUpper, true );
			result.vMiddle.set( vMiddle, vMiddle, vMiddle, true );
			result.vLower.set( vLower, vLower, vLower, true );
			
			MinMaxValue computed = vUpperInput.isUnconstrained() ? result.vUpper
					: vMiddleInput.isUnconstrained() ? result.vMiddle : result.vLower;
			// The two extreme corners of the tolerance box: R Upper at its maximum with both lower
			// resistors at their minimum, and the reverse.
			double vRUpperHigh = unconstrainedVoltage( result.rUpper.maxValue, result.rLower.minValue, result.rADC.minValue );
			double vRUpperLow = unconstrainedVoltage( result.rUpper.minValue, result.rLower.maxValue, result.rADC.maxValue );
			// The corners are passed through max and min because which corner gives the higher
			// voltage depends on which voltage is unconstrained.
			computed.set( Math.max( vRUpperHigh, vRUpperLow ),
					unconstrainedVoltage( result.rUpper.value, result.rLower.value, result.rADC.value ),
					Math.min( vRUpperHigh, vRUpperLow ), false );
		}
		
		// The table is changed on the event thread
		final int numShown = numResults;
		// numResults changes inside the loops, so the lambda needs this effectively final copy.
		SwingUtilities.invokeLater( () -> resultsTable.setResults( results, numShown ) );
	} // search()
	
	/*--------------------------------------------------
	 * setRange()
	 *
	 * A resistor's min and max from its tolerance in %
	 *-------------------------------------------------- */
	private static void setRange( MinMaxValue resistor, double tolerance )
	{
		// Value 10000 with tolerance 1 gives maximum 10100 and minimum 9900.
		resistor.maxValue = resistor.value * (100 + tolerance) / 100;
		resistor.minValue = resistor.value * (100 - tolerance) / 100;
	} // setRange()
		
	/**********************************************************************************************
	 *  ControlPanelListener Interface
	 **********************************************************************************************/
	/*--------------------------------------------------
	 * searchPressed()
	 *-------------------------------------------------- */
	@Override
	public void searchPressed()
	{
		// Prevent further input while searching
		setEnabled( false );
		// The inputs and run mode switch before validation and are switched back below when
		// validation fails.
		controlPanel.setRunMode( ControlPanel.RunMode.STOP );
		
		if( !validateInputs() )
		{
			// Let the user correct the inputs
			controlPanel.setRunMode( ControlPanel.RunMode.SEARCH );
			setEnabled( true );
			return;
		}
		
		// Set before the thread starts so the thread's first check of running does not end the
		// search at once.
		running = true;
		new Thread()
		{
			@Override
			public void run()
			{
				search();
				// Runs after search returns, whether it finished or was stopped, and puts the run
				// mode and the inputs back on the event thread.
				SwingUtilities.invokeLater( () ->
				{
					controlPanel.setRunMode( ControlPanel.RunMode.SEARCH );
					ResistorSearchPanel.this.setEnabled( true );
				} );
			}
		}.start();
	} // searchPressed()

	
	/*--------------------------------------------------
	 * stopPressed()
	 *-------------------------------------------------- */
	@Override
	public void stopPressed()
	{
		// The search thread sees this at its next check and returns early.
		running = false;
	} // stopPressed()

	/*--------------------------------------------------
	 * resetPressed()
	 *-------------------------------------------------- */
	@Override
	public void resetPressed()
	{
		// Restores the default voltages and resistor constraints.
		reset();
	} // resetPressed()
} // ResistorSearchPanel
