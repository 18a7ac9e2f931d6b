package rendaVia.potentialDivider;

import rendaVia.MinMaxValue;

// Class used to hold the result for a potential divider resistor network.
public class Result implements Comparable<Result> {
    public MinMaxValue vUpper = new MinMaxValue(); // Upper voltage
    public MinMaxValue vMiddle = new MinMaxValue(); // Middle voltage
    public MinMaxValue vLower = new MinMaxValue(); // Lower voltage

    public MinMaxValue rUpper = new MinMaxValue(); // Upper resistor
    public MinMaxValue rLower = new MinMaxValue(); // Lower resistor

    public MinMaxValue pUpper = new MinMaxValue(); // Upper resistor power dissipation
    public MinMaxValue pLower = new MinMaxValue(); // Lower resistor power dissipation

    public MinMaxValue iDiv = new MinMaxValue(); // Current through divider

    public double error;

    // Comparison operator so that results with lower error sort first.
    @Override
    public int compareTo(Result result) {
        if (result.error - this.error > 0.0) {
            return -1;
        } else {
            if (result.error - this.error < 0.0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

}
