/*
 * Mutable holder for a value with its minimum and maximum, plus a flag that tells
 * MinMaxCellRenderer to draw the value alone.
 */
package rendaVia;

//--------------------------------------------------------------------------------------------------
public class MinMaxValue {
	public double maxValue;
	public double value;
	public double minValue;
	public boolean valOnly;
	
	//==================================================================================================
	public void set(double maxValue, double value, double minValue, boolean valOnly) {
		this.maxValue = maxValue;
		this.value = value;
		this.minValue = minValue;
		this.valOnly = valOnly;
	}
	
	//==================================================================================================
	public void setValues(double val) {
		// Collapses the range onto a single value but leaves valOnly as it was.
		this.maxValue = val;
		this.value = val;
		this.minValue = val;
	}
	
	//==================================================================================================
	public void reset() {
		// Zeros all three numbers and clears valOnly.
		this.maxValue = 0;
		this.value = 0;
		this.minValue = 0;
		this.valOnly = false;
	}
}
