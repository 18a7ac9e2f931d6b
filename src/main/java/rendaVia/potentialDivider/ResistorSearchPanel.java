package rendaVia.potentialDivider;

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
import rendaVia.Resistor;
import rendaVia.ResistorConstraintInput;
import rendaVia.VoltageInput;

// Class that formats and lays out a search panel for the Potential Divider
// resistor networks utility.
public class ResistorSearchPanel extends JPanel implements ControlPanelListener {
    // Number of top results to display.
    private static final int NUM_RESULTS = 20;

    // Inputs for the voltages, one of which can be marked as unspecified.
    private VoltageInput vUpperInput;
    private VoltageInput vMiddleInput;
    private VoltageInput vLowerInput;

    // Input panels for the Upper and Lower resistors.
    private ResistorConstraintInput rUpperInput;
    private ResistorConstraintInput rLowerInput;

    // Control panel for starting, stopping and resetting the search.
    private ControlPanel controlPanel;

    // Table to display results in.
    private ResultsTable resultsTable;

    // Is a search currently running?
    private volatile boolean running = false;

    public ResistorSearchPanel() {
        super(new BorderLayout(5, 5));		// Use a border layout with a 5px gap between components

        // Create the voltage input fields.
        vUpperInput = new VoltageInput("<html>V<sub>Upper</sub></html>");
        vMiddleInput = new VoltageInput("<html>V<sub>Middle</sub></html>");
        vLowerInput = new VoltageInput("<html>V<sub>Lower</sub></html>");

        // Add them to a button group so only one can be unspecified at a time.
        ButtonGroup buttonGroup = new ButtonGroup();
        vUpperInput.addUnconstrainedToButtonGroup(buttonGroup);
        vMiddleInput.addUnconstrainedToButtonGroup(buttonGroup);
        vLowerInput.addUnconstrainedToButtonGroup(buttonGroup);

        // Lay out the voltage input fields.
        JPanel voltagePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        voltagePanel.setBorder(new TitledBorder("Voltages"));
        gbc.gridx = 0;
        gbc.gridy = 0;
        vUpperInput.addToPanel(voltagePanel, gbc);
        vMiddleInput.addToPanel(voltagePanel, gbc);
        vLowerInput.addToPanel(voltagePanel, gbc);

        // Lay out the Upper and Lower Resistor input panels.
        rUpperInput = new ResistorConstraintInput("<html>R<sub>Upper</sub></html>");
        rLowerInput = new ResistorConstraintInput("<html>R<sub>Lower</sub></html>");
        JPanel resistorPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        resistorPanel.setBorder(new TitledBorder("Resistor Constraints"));
        gbc.gridx = 0;
        gbc.gridy = 0;
        rUpperInput.addToPanel(resistorPanel, gbc);
        rLowerInput.addToPanel(resistorPanel, gbc);

        // Create the control panel.
        controlPanel = new ControlPanel(this, false);

        // Add an image of a potential divider.
        JLabel image = new JLabel(GUIUtils.getIcon("potentialDivider.png"));
        image.setBackground(Color.WHITE);
        image.setOpaque(true);
        image.setBorder(new EtchedBorder());

        // Add a table for the search results.
        resultsTable = new ResultsTable();

        // Set up the default parameter choices.
        reset();

        // Lay out the different panels.
        Box controlBox = new Box(BoxLayout.Y_AXIS);
        controlBox.add(voltagePanel);
        controlBox.add(resistorPanel);
        controlBox.add(controlPanel);
        JPanel parameterPanel = new JPanel(new BorderLayout(5, 5));
        parameterPanel.add(image, BorderLayout.WEST);
        parameterPanel.add(controlBox, BorderLayout.CENTER);
        this.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.add(parameterPanel, BorderLayout.NORTH);
        this.add(resultsTable.getTableComponent(), BorderLayout.CENTER);
    }

    // Method to enable and disable all user input fields.
    @Override
    public void setEnabled(boolean enabled) {
        vUpperInput.setEnabled(enabled);
        vMiddleInput.setEnabled(enabled);
        vLowerInput.setEnabled(enabled);
        rUpperInput.setEnabled(enabled);
        rLowerInput.setEnabled(enabled);
    }

    // Default constraints for parameter inputs.
    public void reset() {
        vUpperInput.setFields(5.0, true, true);
        vMiddleInput.setFields(1.25, false, true);
        vLowerInput.setFields(0.0, false, true);
        // Only one voltage can be unspecified at a time, because of the button group. By default
        // that is VUpper.
        vUpperInput.setUnconstrained(true);

        rUpperInput.setMinResistance(1.0);
        rUpperInput.setMaxResistance(1.0E7);
        rUpperInput.setTolerance(Resistor.Tolerance.T1_0);
        rUpperInput.setAllSeriesSelected(false);
        rUpperInput.setSeriesSelected(Resistor.Series.E12, true);
        rUpperInput.setSeriesSelected(Resistor.Series.E24, true);
        // Clears any invalid marking left from an earlier validation.
        rUpperInput.setMinInputValid(true);
        rUpperInput.setMaxInputValid(true);
        rUpperInput.setSeriesValid(true);

        rLowerInput.setMinResistance(1.0);
        rLowerInput.setMaxResistance(1.0E7);
        rLowerInput.setTolerance(Resistor.Tolerance.T1_0);
        rLowerInput.setAllSeriesSelected(false);
        rLowerInput.setSeriesSelected(Resistor.Series.E12, true);
        rLowerInput.setSeriesSelected(Resistor.Series.E24, true);
        rLowerInput.setMinInputValid(true);
        rLowerInput.setMaxInputValid(true);
        rLowerInput.setSeriesValid(true);
    }

    /**
     * Written by validateInputs() on the event thread before the search thread starts, then only
     * read by that thread. The unspecified voltage is still parsed here, and it is the target that
     * the computed voltage is compared against.
     */
    private double vU = 0.0;
    private double vM = 0.0;
    private double vL = 0.0;

    // Method to validate the input fields and return true if they are valid
    // and false if they are not.
    //
    // Also checks that VUpper > VMiddle > VLower
    private boolean validateInputs() {
        boolean voltagesValid = true;
        boolean resistorsValid = true;

        // Try to extract the upper voltage from the first input
        try {
            vU = vUpperInput.getVoltage();
            vUpperInput.setInputValid(true);
        } catch (NumberFormatException ex) {
            vUpperInput.setInputValid(false);
            voltagesValid = false;
        }

        // Try to extract the middle voltage from the second input
        try {
            vM = vMiddleInput.getVoltage();
            vMiddleInput.setInputValid(true);
        } catch (NumberFormatException ex) {
            vMiddleInput.setInputValid(false);
            voltagesValid = false;
        }

        // Try to extract the lower voltage from the third input
        try {
            vL = vLowerInput.getVoltage();
            vLowerInput.setInputValid(true);
        } catch (NumberFormatException ex) {
            vLowerInput.setInputValid(false);
            voltagesValid = false;
        }

        // If all voltage values successfully parsed, check that each one is
        // lower than the preceding.
        if (voltagesValid) {
            // Equal voltages are rejected too, so every voltage difference used by the search is
            // positive. Both fields of the failing pair are marked.
            if (vM >= vU) {
                vUpperInput.setInputValid(false);
                vMiddleInput.setInputValid(false);
                voltagesValid = false;
            }

            if (vL >= vM) {
                vLowerInput.setInputValid(false);
                vMiddleInput.setInputValid(false);
                voltagesValid = false;
            }
        }

        // Check the upper resistor input.
        if(rUpperInput.validateInputs() == false) {
            resistorsValid = false;
        }

        // Check the lower resistor input.
        if(rLowerInput.validateInputs() == false) {
            resistorsValid = false;
        }

        if (voltagesValid && resistorsValid) {
            return true;
        } else {
            return false;
        }
    }

    // Control panel listener.
    // When a search is requested and the inputs are valid, spawn a search thread.
    // The search thread stops itself once running is cleared.
    @Override
    public void searchPressed() {
        Thread search = new Thread() {
            @Override
            public void run() {
                search();
                // Runs after both a completed and a stopped search, putting the controls back on
                // the event thread.
                SwingUtilities.invokeLater(() -> {
                    controlPanel.setRunMode(ControlPanel.RunMode.SEARCH);
                    setEnabled(true);
                });
            }

            private void search() {
                double uResArr[] = rUpperInput.getResistorValues();
                double lResArr[] = rLowerInput.getResistorValues();
                int numTests = uResArr.length * lResArr.length;
                controlPanel.setMaxProgress(numTests);
                System.out.printf("Searching %d permutations\n", numTests);
                int progress = 0;

                Result[] resArr = new Result[NUM_RESULTS];
                int resArrIndex = 0;

                for (double rU : uResArr) {
                    for (double rL : lResArr) {
                        double error = 0.0;
                        if (vUpperInput.isUnconstrained()) {
                            // Calculate the upper voltage required.
                            double current = (vM - vL) / rL;
                            double unspecified = vM + (current * rU);
                            error = Math.abs(vU - unspecified);
                        } else if (vMiddleInput.isUnconstrained()) {
                            // Calculate the middle voltage required.
                            double current = (vU - vL) / (rU + rL);
                            double unspecified = vL + (current * rL);
                            error = Math.abs(vM - unspecified);
                        } else {
                            // Calculate the lower voltage required.
                            double current = (vU - vM) / rU;
                            double unspecified = vM - (current * rL);
                            error = Math.abs(vL - unspecified);
                        }

                        // resArr[0..resArrIndex) is kept sorted by ascending error, so the last
                        // slot always holds the worst result kept. While filling, only the used
                        // range is sorted, because the unfilled slots are still null and sorting
                        // them would fail.
                        if (resArrIndex < NUM_RESULTS) {
                            resArr[resArrIndex] = new Result();
                            resArr[resArrIndex].error = error;
                            resArr[resArrIndex].rUpper.value = rU;
                            resArr[resArrIndex].rLower.value = rL;
                            resArrIndex++;
                            Arrays.sort(resArr, 0, resArrIndex);    // Sort the array based on error.
                        } else if (error < resArr[NUM_RESULTS - 1].error) {
                            resArr[NUM_RESULTS - 1].error = error;
                            resArr[NUM_RESULTS - 1].rUpper.value = rU;
                            resArr[NUM_RESULTS - 1].rLower.value = rL;
                            Arrays.sort(resArr);    // Sort the array based on error.
                        }

                        // The check comes after the current pair has been ranked. On a stop, this
                        // returns before ranges are computed or the table is updated, so the table
                        // keeps its previous results. run() still re-enables the controls
                        // afterwards.
                        if (!running) {
                            return;
                        }
                        controlPanel.setProgress(++progress);
                    }
                }

                // Add the corresponding min/max ranges to the results.
                double uTolerance = rUpperInput.getTolerance();
                double lTolerance = rLowerInput.getTolerance();

                for(int i = 0; i < resArrIndex; i++) {
                    // The tolerance is a percentage. For example, 1000 ohms at 1% gives a maximum
                    // of 1010 and a minimum of 990.
                    resArr[i].rUpper.maxValue = (resArr[i].rUpper.value * (100 + uTolerance)) / 100;
                    resArr[i].rUpper.minValue = (resArr[i].rUpper.value * (100 - uTolerance)) / 100;
                    resArr[i].rLower.maxValue = (resArr[i].rLower.value * (100 + lTolerance)) / 100;
                    resArr[i].rLower.minValue = (resArr[i].rLower.value * (100 - lTolerance)) / 100;
                    // Current and power are shown as single nominal values, not ranges.
                    resArr[i].iDiv.valOnly = true;
                    resArr[i].pUpper.valOnly = true;
                    resArr[i].pLower.valOnly = true;
                }

                // Add the calculated voltage, currents and power dissipations.
                for(int i = 0; i < resArrIndex; i++) {
                    if (vUpperInput.isUnconstrained()) {
                        // Calculate using the upper voltage limit.
                        // Add the calculated voltage range to the results.
                        resArr[i].vUpper.maxValue = vM + ((resArr[i].rUpper.maxValue * (vM - vL)) / resArr[i].rLower.minValue);
                        resArr[i].vUpper.value = vM + ((resArr[i].rUpper.value * (vM - vL)) / resArr[i].rLower.value);
                        resArr[i].vUpper.minValue = vM + ((resArr[i].rUpper.minValue * (vM - vL)) / resArr[i].rLower.maxValue);
                        resArr[i].vMiddle.value = vM;
                        resArr[i].vMiddle.valOnly = true;
                        resArr[i].vLower.value = vL;
                        resArr[i].vLower.valOnly = true;
                        resArr[i].iDiv.value = (vM - vL) / resArr[i].rLower.value;
                    } else if (vMiddleInput.isUnconstrained()) {
                        // Calculate using the middle voltage limits.
                        // Add the voltages to the results.
                        resArr[i].vUpper.value = vU;
                        resArr[i].vUpper.valOnly = true;
                        // The lowest VMiddle comes from the smallest RLower with the largest
                        // RUpper, and the highest VMiddle comes from the reverse.
                        resArr[i].vMiddle.minValue = vL + ((resArr[i].rLower.minValue * (vU - vL)) / (resArr[i].rUpper.maxValue + resArr[i].rLower.minValue));
                        resArr[i].vMiddle.value = vL + ((resArr[i].rLower.value * (vU - vL)) / (resArr[i].rUpper.value + resArr[i].rLower.value));
                        resArr[i].vMiddle.maxValue = vL + ((resArr[i].rLower.maxValue * (vU - vL)) / (resArr[i].rUpper.minValue + resArr[i].rLower.maxValue));
                        resArr[i].vLower.value = vL;
                        resArr[i].vLower.valOnly = true;
                        resArr[i].iDiv.value = (vU - vL) / (resArr[i].rUpper.value + resArr[i].rLower.value);
                    } else {
                        // Calculate using the lower voltage limits.
                        // Add the voltages to the results.
                        resArr[i].vUpper.value = vU;
                        resArr[i].vUpper.valOnly = true;
                        resArr[i].vMiddle.value = vM;
                        resArr[i].vMiddle.valOnly = true;
                        // The highest VLower comes from the smallest drop across RLower, which is
                        // the smallest RLower with the largest RUpper.
                        resArr[i].vLower.maxValue = vM - ((resArr[i].rLower.minValue * (vU - vM)) / resArr[i].rUpper.maxValue);
                        resArr[i].vLower.value = vM - ((resArr[i].rLower.value * (vU - vM)) / resArr[i].rUpper.value);
                        resArr[i].vLower.minValue = vM - ((resArr[i].rLower.maxValue * (vU - vM)) / resArr[i].rUpper.minValue);
                        resArr[i].iDiv.value = (vU - vM) / resArr[i].rUpper.value;
                    }
                    // Power is calculated the same way in every case.
                    resArr[i].pUpper.value = resArr[i].rUpper.value * resArr[i].iDiv.value * resArr[i].iDiv.value;
                    resArr[i].pLower.value = resArr[i].rLower.value * resArr[i].iDiv.value * resArr[i].iDiv.value;
                }

                // Push the results to the table, on the event thread.
                final int numShown = resArrIndex;
                SwingUtilities.invokeLater(() -> resultsTable.setResults(resArr, numShown));
            }

        };

        // Prevent further user inputs.
        setEnabled(false);
        controlPanel.setRunMode(ControlPanel.RunMode.STOP);

        if (validateInputs() == false) {
            // Let the user correct the inputs.
            controlPanel.setRunMode(ControlPanel.RunMode.SEARCH);
            setEnabled(true);
            return;
        }

        // Set before start() so the loop sees true. stopPressed() clears it to end the loop early.
        running = true;
        search.start();
    }

    // Mark the search thread as no longer running.
    @Override
    public void stopPressed() {
        running = false;
    }

    @Override
    public void resetPressed() {
        reset();
    }

}
