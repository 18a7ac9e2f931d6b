package rendaVia.adcDivider;

import rendaVia.MinMaxValue;

/**
 * One combination found by the ADC divider search, with its voltages.
 */
public class Result implements Comparable<Result>
{
	public MinMaxValue vUpper = new MinMaxValue();
	public MinMaxValue vMiddle = new MinMaxValue();
	public MinMaxValue vLower = new MinMaxValue();
	
	public MinMaxValue rUpper = new MinMaxValue();
	public MinMaxValue rLower = new MinMaxValue();
	public MinMaxValue rADC = new MinMaxValue();	// The ADC's input resistance
	
	public double error;
	
	/*--------------------------------------------------
	 * compareTo()
	 *
	 * Results with the lower error sort first
	 *-------------------------------------------------- */
	@Override
	public int compareTo( Result result )
	{
		return Double.compare( error, result.error );
	} // compareTo()
} // Result
