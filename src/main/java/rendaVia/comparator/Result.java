/*
 * Holds seven MinMaxValue ranges plus an error score; results are ordered by ascending error, so
 * sorting puts the lowest error first.
 */
package rendaVia.comparator;

import rendaVia.MinMaxValue;

public class Result implements Comparable<Result> {

	@Override
	public int compareTo(Result result) {
		// A positive difference means this error is smaller, giving -1; a NaN difference fails
		// both tests and yields 0.
		if (result.error - error > 0.0) {
			return -1;
		} else if (result.error - error < 0.0) {
			return 1;
		} else {
			return 0;
		}
	}
	
	public MinMaxValue vTHUpper = new MinMaxValue();
	public MinMaxValue vTHLower = new MinMaxValue();
	public MinMaxValue vTH = new MinMaxValue();
	public MinMaxValue vHyst = new MinMaxValue();
	public MinMaxValue rUpper = new MinMaxValue();
	public MinMaxValue rLower = new MinMaxValue();
	public MinMaxValue rFB = new MinMaxValue();
	
	public double error;


}
