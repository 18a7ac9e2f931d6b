/*
 * Provides a Swing form that searches standard resistor values for a three-resistor comparator
 * threshold network, ranks the combinations by how closely they hit the requested upper and lower
 * thresholds, and hands the best ones to a ResultsTable. The constructor builds the form and calls
 * reset to fill in defaults. searchPressed, called through ControlPanel, runs validateInputs on
 * the calling thread, which copies the parsed voltages into fields, and then starts a worker
 * thread that reads those fields and the resistor inputs. The volatile running flag is shared
 * between stopPressed and the worker so a search can be cut short. The worker returns control to
 * the Swing event thread through invokeLater to update the table and re-enable the inputs.
 */
package rendaVia.comparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rendaVia.ControlPanel;
import rendaVia.ControlPanelListener;
import rendaVia.GUIUtils;
import rendaVia.Resistor;
import rendaVia.ResistorConstraintInput;
import rendaVia.VoltageInput;

/**
 * Acts as its own listener for the two radio buttons and as the ControlPanel's listener for
 * search, stop and reset.
 */
public class ResistorSearchPanel extends JPanel implements ControlPanelListener, ActionListener {

	/**
	 * Capacity of the ranked result list; only this many lowest-error combinations are kept during
	 * the search and shown in the table.
	 */
	private static final int NUM_RESULTS = 20;
	private VoltageInput vRefInput;
	private VoltageInput vOutMaxInput;
	private VoltageInput vOutMinInput;
	private VoltageInput vTHUpperInput;
	private VoltageInput vTHLowerInput;
	
	/**
	 * Alternate threshold entry as a centre threshold plus a hysteresis width; validateInputs
	 * converts this pair into upper and lower thresholds.
	 */
	private VoltageInput vTHInput;
	private VoltageInput vHystInput;
	
	/**
	 * topButton means the upper/lower threshold pair is entered directly, and btmButton means the
	 * centre/hysteresis pair is.
	 */
	private JRadioButton topButton;
	private JRadioButton btmButton;
	
	private ResistorConstraintInput rUpperInput;
	private ResistorConstraintInput rLowerInput;
	private ResistorConstraintInput rFBInput;
	
	private ControlPanel controlPanel;
	
	private ResultsTable resultsTable;
	
	/**
	 * Written by searchPressed and stopPressed and polled by the worker once per combination;
	 * volatile so the worker sees a stop request without other synchronisation.
	 */
	private volatile boolean running = false;
	
	
	public ResistorSearchPanel() {
		super(new BorderLayout(5,5));
		
		// Voltage inputs
		vRefInput = new VoltageInput("<html>V<sub>Ref</sub></html>", 0., false);
		vOutMaxInput = new VoltageInput("<html>V<sub>Out Max</sub></html>", 0. , false);
		vOutMinInput = new VoltageInput("<html>V<sub>Out Min</sub></html>", 0., false);
		
		JPanel voltagePanel = new JPanel(new GridBagLayout());
		GridBagConstraints voltageConstraints = new GridBagConstraints();
		
		voltagePanel.setBorder(new TitledBorder("Voltages"));
		
		voltageConstraints.gridx = 0;
		voltageConstraints.gridy = 0;
		
		vRefInput.addToPanel(voltagePanel, voltageConstraints);
		vOutMaxInput.addToPanel(voltagePanel, voltageConstraints);
		vOutMinInput.addToPanel(voltagePanel, voltageConstraints);
		
		// Threshold inputs
		vTHUpperInput = new VoltageInput("<html>V<sub>TH Upper</sub></html>", 0., false);
		vTHLowerInput = new VoltageInput("<html>V<sub>TH Lower</sub></html>", 0., false);
		
		vTHInput = new VoltageInput("<html>V<sub>TH</sub></html>", 0., false);
		// Starts disabled because topButton is selected below, which matches the state
		// actionPerformed produces for that button.
		vTHInput.setEnabled(false);
		
		vHystInput = new VoltageInput("<html>V<sub>Hyst</sub></html>", 0., false);
		vHystInput.setEnabled(false);
		
		JPanel thresholdPanel = new JPanel(new GridBagLayout());
		GridBagConstraints thresholdConstraints = new GridBagConstraints();
		
		thresholdPanel.setBorder(new TitledBorder(" "));
		
		thresholdConstraints.gridx = 0;
		thresholdConstraints.gridy = 0;
		
		vTHUpperInput.addToPanel(thresholdPanel, thresholdConstraints);
		vTHLowerInput.addToPanel(thresholdPanel, thresholdConstraints);
		
		JSeparator separator = new JSeparator();
		thresholdConstraints.gridx = 0;
		thresholdConstraints.gridwidth = 3;
		thresholdConstraints.insets = new Insets(3, 3, 4, 3);
		thresholdPanel.add(separator, thresholdConstraints);
		thresholdConstraints.gridwidth = 1;
		thresholdConstraints.gridy++;
		
		vTHInput.addToPanel(thresholdPanel, thresholdConstraints);
		vHystInput.addToPanel(thresholdPanel, thresholdConstraints);
		
		topButton = new JRadioButton();
		topButton.addActionListener(this);
		topButton.setSelected(true);
		btmButton = new JRadioButton();
		btmButton.addActionListener(this);
		// Grouping makes the two buttons mutually exclusive, so exactly one threshold entry mode
		// is active at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(topButton);
		group.add(btmButton);
		thresholdConstraints.gridx = 2;
		thresholdConstraints.gridy = 1;
		thresholdConstraints.gridheight = 2;
		thresholdPanel.add(topButton, thresholdConstraints);
		thresholdConstraints.gridy = 4;
		thresholdConstraints.gridheight = 2;
		thresholdPanel.add(btmButton, thresholdConstraints);
		
		
		JPanel inputsPanel = new JPanel(new GridLayout(1,2,5,5));
		
		inputsPanel.add(voltagePanel);
		inputsPanel.add(thresholdPanel);
		
		// Resistor constraint inputs
		rUpperInput = new ResistorConstraintInput("<html>R<sub>Upper</sub></html>");
		rLowerInput = new ResistorConstraintInput("<html>R<sub>Lower</sub></html>");
		rFBInput = new ResistorConstraintInput("<html>R<sub>FB</sub></html>");
		JPanel resistorPanel  = new JPanel(new GridBagLayout());
		GridBagConstraints resistorConstraints = new GridBagConstraints();
		
		resistorPanel.setBorder(new TitledBorder("Resistor Constraints"));
		
		resistorConstraints.gridx = 0;
		resistorConstraints.gridy = 0;
		
		rUpperInput.addToPanel(resistorPanel, resistorConstraints);
		rLowerInput.addToPanel(resistorPanel, resistorConstraints);
		rFBInput.addToPanel(resistorPanel, resistorConstraints);
		
		
		// Control panel
		controlPanel = new ControlPanel(this, false);
		
		
		// Icon and schematic
		JPanel iconPanel = new JPanel(new BorderLayout());
		JLabel iconLabel = new JLabel(GUIUtils.getIcon("comparator.png"));
		iconLabel.setVerticalAlignment(JLabel.CENTER);
		JLabel graphLabel = new JLabel(GUIUtils.getIcon("comparatorGraph.png"));
		graphLabel.setVerticalAlignment(JLabel.CENTER);
		
		iconPanel.setBackground(Color.WHITE);
		iconPanel.setOpaque(true);
		iconPanel.setBorder(new EtchedBorder());
		iconPanel.add(iconLabel, BorderLayout.WEST);
		iconPanel.add(graphLabel, BorderLayout.EAST);
		
		
		// Results table
		resultsTable = new ResultsTable();
		
		
		// Reset everything to start
		reset();

		
		// Final layout
		Box box = new Box(BoxLayout.Y_AXIS);
		
		box.add(inputsPanel);
		box.add(resistorPanel);
		box.add(controlPanel);
		
		JPanel topPanel = new JPanel(new BorderLayout(5, 5));
		topPanel.add(iconPanel, BorderLayout.WEST);
		topPanel.add(box, BorderLayout.CENTER);
		
		setBorder(new EmptyBorder(5, 5, 5, 5));
		add(topPanel, BorderLayout.NORTH);
		add(resultsTable.getTableComponent(), BorderLayout.CENTER);
		
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		// Only the two radio buttons register this listener; each one enables the threshold pair
		// that its mode reads in validateInputs and disables the other pair.
		Object source = event.getSource();
		
		if(source == topButton) {
			vTHUpperInput.setEnabled(true);
			vTHLowerInput.setEnabled(true);
			vTHInput.setEnabled(false);
			vHystInput.setEnabled(false);
		} else if (source == btmButton) {
			vTHUpperInput.setEnabled(false);
			vTHLowerInput.setEnabled(false);
			vTHInput.setEnabled(true);
			vHystInput.setEnabled(true);
		}
	}


	/**
	 * Enables or disables the inputs on the form rather than the panel itself; when enabling, only
	 * the threshold pair of the selected mode is turned on, the same rule actionPerformed applies,
	 * so the inactive pair stays disabled when a search ends.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		vRefInput.setEnabled(enabled);
		vOutMaxInput.setEnabled(enabled);
		vOutMinInput.setEnabled(enabled);

		if(!enabled) {
			vTHUpperInput.setEnabled(false);
			vTHLowerInput.setEnabled(false);
			vTHInput.setEnabled(false);
			vHystInput.setEnabled(false);
		} else if (topButton.isSelected()) {
			vTHUpperInput.setEnabled(true);
			vTHLowerInput.setEnabled(true);
			vTHInput.setEnabled(false);
			vHystInput.setEnabled(false);
		} else {
			vTHUpperInput.setEnabled(false);
			vTHLowerInput.setEnabled(false);
			vTHInput.setEnabled(true);
			vHystInput.setEnabled(true);
		}
		
		topButton.setEnabled(enabled);
		btmButton.setEnabled(enabled);
		
		rUpperInput.setEnabled(enabled);
		rLowerInput.setEnabled(enabled);
		rFBInput.setEnabled(enabled);
	}
	
	/**
	 * Defaults are a 3.3 V reference and output high, a 0 V output low and thresholds of 1.5 V and
	 * 1.0 V, which the centre/hysteresis pair 1.25 V and 0.5 V also yields (1.25 ± 0.25).
	 */
	public void reset() {
		vRefInput.setFields(3.3, true);
		vOutMaxInput.setFields(3.3, true);
		vOutMinInput.setFields(0.0, true);
		
		vTHUpperInput.setFields(1.5, true);
		vTHLowerInput.setFields(1.0, true);
		
		vTHInput.setFields(1.25, true);
		vHystInput.setFields(0.5, true);	
		
		rUpperInput.setMinResistance(10e3);
		rUpperInput.setMaxResistance(1.0e6);
		rUpperInput.setTolerance(Resistor.Tolerance.T1_0);
		// Clears every series first so that only E12 and E24 stay selected, whatever was chosen
		// before.
		rUpperInput.setAllSeriesSelected(false);
		rUpperInput.setSeriesSelected(Resistor.Series.E12, true);
		rUpperInput.setSeriesSelected(Resistor.Series.E24, true);
		rUpperInput.setMinInputValid(true);
		rUpperInput.setMaxInputValid(true);
		rUpperInput.setSeriesValid(true);
		
		rLowerInput.setMinResistance(10e3);
		rLowerInput.setMaxResistance(1.0e6);
		rLowerInput.setTolerance(Resistor.Tolerance.T1_0);
		rLowerInput.setAllSeriesSelected(false);
		rLowerInput.setSeriesSelected(Resistor.Series.E12, true);
		rLowerInput.setSeriesSelected(Resistor.Series.E24, true);
		rLowerInput.setMinInputValid(true);
		rLowerInput.setMaxInputValid(true);
		rLowerInput.setSeriesValid(true);
		
		rFBInput.setMinResistance(10e3);
		rFBInput.setMaxResistance(1.0e6);
		rFBInput.setTolerance(Resistor.Tolerance.T1_0);
		rFBInput.setAllSeriesSelected(false);
		rFBInput.setSeriesSelected(Resistor.Series.E12, true);
		rFBInput.setSeriesSelected(Resistor.Series.E24, true);
		rFBInput.setMinInputValid(true);
		rFBInput.setMaxInputValid(true);
		rFBInput.setSeriesValid(true);
	}
	
	/**
	 * Parsed targets are written by validateInputs on the calling thread and read by the worker;
	 * Thread.start in searchPressed orders these writes before the worker's reads. vTHUpper and
	 * vTHLower hold upper/lower thresholds whichever entry mode produced them.
	 */
	private double vRef = 0., vOutMax = 0., vOutMin = 0., vTHUpper = 0., vTHLower = 0.;
	
	
	/**
	 * Parses every input, marks each as valid or invalid, and returns true only when all voltages
	 * parse, output high exceeds output low, the upper threshold exceeds the lower one, and all
	 * three resistor inputs validate. Checks continue after a failure so every bad field is
	 * flagged in one pass.
	 */
	private boolean validateInputs() {
		boolean valid = true;
		
		// Validate general voltages
		try {
			vRef = vRefInput.getVoltage();
			vRefInput.setInputValid(true);
		} catch (NumberFormatException e) {
			vRefInput.setInputValid(false);
			valid = false;
		}
		
		try {
			vOutMax = vOutMaxInput.getVoltage();
			vOutMaxInput.setInputValid(true);
		} catch (NumberFormatException e) {
			vOutMaxInput.setInputValid(false);
			valid = false;
		}
		
		try {
			vOutMin = vOutMinInput.getVoltage();
			vOutMinInput.setInputValid(true);
		} catch (NumberFormatException e) {
			vOutMinInput.setInputValid(false);
			valid = false;
		}
		
		// Get threshold voltages
		vTHUpperInput.setInputValid(true);
		vTHLowerInput.setInputValid(true);
		vTHInput.setInputValid(true);
		vHystInput.setInputValid(true);
		
		if(topButton.isSelected()) { // top threshold method is selected
			try {
				vTHUpper = vTHUpperInput.getVoltage();
			} catch (NumberFormatException e) {
				vTHUpperInput.setInputValid(false);
				valid = false;
			}
			
			try {
				vTHLower = vTHLowerInput.getVoltage();
			} catch (NumberFormatException e) {
				vTHLowerInput.setInputValid(false);
				valid = false;
			}
		} else { // bottom threshold method is selected
			double vTH = 0., vHyst = 0.;
			
			try {
				vTH = vTHInput.getVoltage();
			} catch (NumberFormatException e) {
				vTHInput.setInputValid(false);
				valid = false;
			}
			
			try {
				vHyst = vHystInput.getVoltage();
			} catch (NumberFormatException e) {
				vHystInput.setInputValid(false);
				valid = false;
			}
			
			// convert input to upper and lower thresholds
			vTHUpper = vTH + vHyst/2.0;
			vTHLower = vTH - vHyst/2.0;
		}
		
		// Validate output and threshold voltages
		if(valid) {
			if(vOutMax <= vOutMin) {
				vOutMaxInput.setInputValid(false);
				vOutMinInput.setInputValid(false);
				valid = false;
			}
		
			if(vTHUpper <= vTHLower) {
				if(topButton.isSelected()) {
					vTHUpperInput.setInputValid(false);
					vTHLowerInput.setInputValid(false);
					valid = false;
				} else {
					vTHInput.setInputValid(false);
					vHystInput.setInputValid(false);
					valid = false;
				}
			}
		}
		
		// Validate resistor inputs
		boolean rValid = true;
		
		if(!rUpperInput.validateInputs()) {
			rValid = false;
		}
		
		if(!rLowerInput.validateInputs()) {
			rValid = false;
		}
		
		if(!rFBInput.validateInputs()) {
			rValid = false;
		}
		
		if(valid && rValid) {
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Inputs are locked and the control panel is switched to stop mode before validation; if
	 * validation fails, both are restored and no thread starts. running is set before start,
	 * because a worker that saw false would quit after its first combination.
	 */
	@Override
	public void searchPressed() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				search();
				// Queued after search returns, whether it finished or was stopped, so the control
				// panel goes back to search mode and the form is re-enabled on the Swing event
				// thread, after any table update that search already queued.
				SwingUtilities.invokeLater(() -> {
					controlPanel.setRunMode(ControlPanel.RunMode.SEARCH);
					ResistorSearchPanel.this.setEnabled(true);
				});
			}
			
			// Tries every combination of the three resistor lists, keeps the NUM_RESULTS
			// lowest-error ones, and then computes each kept result's spread over resistor
			// tolerance. For example, 50 values per list gives 50*50*50 = 125000 evaluations.
			private void search() {
				double[] rUpperValues = rUpperInput.getResistorValues();
				double[] rLowerValues = rLowerInput.getResistorValues();
				double[] rFBValues = rFBInput.getResistorValues();
				
				int numPermutations = rUpperValues.length*rLowerValues.length*rFBValues.length;
				controlPanel.setMaxProgress(numPermutations);
				
				System.out.printf("Searching %d permutations\n", numPermutations);
				
				Result[] results = new Result[NUM_RESULTS];
				int numResults = 0;
				
				int numSearched = 0;
				
				for (double rUpperValue : rUpperValues) {
					for (double rLowerValue : rLowerValues) {
						for (double rFBValue : rFBValues ) {
							// Perform the circuit analysis
							double vTHUpperValue = (rUpperValue*vOutMax + rFBValue*vRef)/
									(rUpperValue*rFBValue/rLowerValue + rUpperValue + rFBValue);
							// Same divider with the output at its low level, so the two thresholds
							// differ only in the rUpper*vOut term. Example: all three resistors at
							// 10 kΩ with VRef 3.3 V and VOut 3.3 V/0 V gives (33k+33k)/30k = 2.2 V
							// upper and 33k/30k = 1.1 V lower.
							double vTHLowerValue = (rUpperValue*vOutMin + rFBValue*vRef)/
									(rUpperValue*rFBValue/rLowerValue + rUpperValue + rFBValue);
							
							// Compute a least squares error
							double error = (vTHUpperValue - vTHUpper)*(vTHUpperValue - vTHUpper) + 
									(vTHLowerValue - vTHLower)*(vTHLowerValue - vTHLower);
							
							// Save results if they are good (regardless of resistor tolerance)
							if(numResults < NUM_RESULTS) {
								// While fewer than NUM_RESULTS are held, every combination is
								// added and the filled prefix is re-sorted. With targets of 1.5 V
								// and 1.0 V, the example above scores 0.7² + 0.1² = 0.50.
								results[numResults] = new Result();
								results[numResults].error = error;
								results[numResults].rUpper.value = rUpperValue;
								results[numResults].rLower.value = rLowerValue;
								results[numResults].rFB.value = rFBValue;
								results[numResults].vTHUpper.value = vTHUpperValue;
								results[numResults].vTHLower.value = vTHLowerValue;
								numResults++;
								Arrays.sort(results, 0, numResults);
							} else {
								// Once the list is full, the last slot is treated as the worst
								// kept entry, which relies on Result ordering by ascending error.
								// A strictly better combination overwrites that slot in place, so
								// ties keep the earlier entry, and the full sort moves the new
								// entry to its position.
								if (error < results[NUM_RESULTS-1].error) {
									results[NUM_RESULTS-1].error = error;
									results[NUM_RESULTS-1].rUpper.value = rUpperValue;
									results[NUM_RESULTS-1].rLower.value = rLowerValue;
									results[NUM_RESULTS-1].rFB.value = rFBValue;
									results[NUM_RESULTS-1].vTHUpper.value = vTHUpperValue;
									results[NUM_RESULTS-1].vTHLower.value = vTHLowerValue;
									Arrays.sort(results);
								}
							}
							
							// Check if we have been asked to stop
							if(!running) {
								return;
							}
							
							numSearched++;
							// Progress is reported from the worker thread as a count out of
							// numPermutations.
							controlPanel.setProgress(numSearched);
						}
					}
				}
				
				// Calculate max and min values from resistor tolerances
				double rUpperTolerance = rUpperInput.getTolerance();
				double rLowerTolerance = rLowerInput.getTolerance();
				double rFBTolerance = rFBInput.getTolerance();
				
				System.out.println();

				for(int i = 0; i < numResults; i++) {
					results[i].rUpper.maxValue = results[i].rUpper.value * (100.0 + rUpperTolerance)/100.0;
					results[i].rUpper.minValue = results[i].rUpper.value * (100.0 - rUpperTolerance)/100.0;
					
					results[i].rLower.maxValue = results[i].rLower.value * (100.0 + rLowerTolerance)/100.0;
					results[i].rLower.minValue = results[i].rLower.value * (100.0 - rLowerTolerance)/100.0;
					
					results[i].rFB.maxValue = results[i].rFB.value * (100.0 + rFBTolerance)/100.0;
					results[i].rFB.minValue = results[i].rFB.value * (100.0 - rFBTolerance)/100.0;
					
					// Nominal hysteresis and centre come from the nominal thresholds; for example,
					// 2.2 V and 1.1 V give 1.1 V of hysteresis and a 1.65 V centre.
					results[i].vHyst.value = results[i].vTHUpper.value - results[i].vTHLower.value;
					results[i].vTH.value = (results[i].vTHUpper.value + results[i].vTHLower.value)/2.0;

					
					// Iterate through all permutations of min and max resistor values
					boolean first = true;
					for (double rUpperValue : new double[] {results[i].rUpper.maxValue, results[i].rUpper.minValue}) {
						for (double rLowerValue : new double[] {results[i].rLower.maxValue, results[i].rLower.minValue}) {
							for (double rFBValue : new double[] {results[i].rFB.maxValue, results[i].rFB.minValue}) {
								// Perform the circuit analysis
								double vTHUpperValue = (rUpperValue*vOutMax + rFBValue*vRef)/
										(rUpperValue*rFBValue/rLowerValue + rUpperValue + rFBValue);
								double vTHLowerValue = (rUpperValue*vOutMin + rFBValue*vRef)/
										(rUpperValue*rFBValue/rLowerValue + rUpperValue + rFBValue);
								double vHystValue = vTHUpperValue - vTHLowerValue;
								double vTHMidValue = (vTHUpperValue + vTHLowerValue)/2.0;
								
								// Compute max and min values for upper and lower thresholds
								if (first || vTHUpperValue > results[i].vTHUpper.maxValue)	{
									results[i].vTHUpper.maxValue = vTHUpperValue;
								}
								if (first || vTHUpperValue < results[i].vTHUpper.minValue) {
									results[i].vTHUpper.minValue = vTHUpperValue;
								}

								if (first || vTHLowerValue > results[i].vTHLower.maxValue) {
									results[i].vTHLower.maxValue = vTHLowerValue;
								}
								if (first || vTHLowerValue < results[i].vTHLower.minValue) {
									results[i].vTHLower.minValue = vTHLowerValue;
								}
								
								// Compute max and min values for hysteresis
								if (first || vHystValue > results[i].vHyst.maxValue) {
									results[i].vHyst.maxValue = vHystValue;
								}
								if (first || vHystValue < results[i].vHyst.minValue) {
									results[i].vHyst.minValue = vHystValue;
								}

								// Compute max and min values for middle threshold
								if (first || vTHMidValue > results[i].vTH.maxValue) {
									results[i].vTH.maxValue = vTHMidValue;
								}
								if (first || vTHMidValue < results[i].vTH.minValue) {
									results[i].vTH.minValue = vTHMidValue;
								}
								
								first = false;
							}
						}
					}
					
					// Prints each kept result to standard output: the nominal thresholds, the
					// three nominal resistances and the squared error.
					System.out.printf("%12e %12e | %12e %12e %12e | %12e\n", results[i].vTHUpper.value, 
							results[i].vTHLower.value, results[i].rUpper.value, results[i].rLower.value, 
							results[i].rFB.value, results[i].error);
				}

				// Display tabulated results
				final int numShown = numResults;
				SwingUtilities.invokeLater(() -> resultsTable.setResults(results, numShown));
			}
		};
		
		setEnabled(false);
		controlPanel.setRunMode(ControlPanel.RunMode.STOP);
		
		if(!validateInputs()) {
			controlPanel.setRunMode(ControlPanel.RunMode.SEARCH);
			setEnabled(true);
			return;
		}
		
		running = true;
		thread.start();
	}


	@Override
	public void stopPressed() {
		// Thread will automatically stop when it checks for running
		running = false;
	}


	@Override
	public void resetPressed() {
		reset();
	}

	
}
