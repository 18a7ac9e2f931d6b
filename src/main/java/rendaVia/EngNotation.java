/*
 * Converts doubles to and from engineering-notation text, with one prefix string serving both
 * directions: each letter's distance from the space in it is the power of 1000 it stands for.
 * convert picks a prefix from the base-10 logarithm and formats the scaled mantissa, while parse
 * matches a regular expression and rebuilds an E exponent for Double.parseDouble.
 */
package rendaVia;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//--------------------------------------------------------------------------------------------------
// Writes and reads numbers in engineering notation: a mantissa from 1 up to 1000 followed by
// an SI prefix letter, as in 4.7k, 10M or 100m.
public class EngNotation {

	private static final String PREFIXES = "pnum kMGT";
	/**
	 * Index 4, so 'k' is +1 (10^3) and 'p' is -4 (10^-12); the space stands for no prefix.
	 */
	private static final int UNITS_INDEX = PREFIXES.indexOf(' ');
	private static final Pattern NUMBER
		= Pattern.compile("([-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?)([pnumkMGT]?)");

	//==================================================================================================
	public static String convert(double value, int digits) {
		if (Double.isNaN(value) || Double.isInfinite(value)) return Double.toString(value);

		int index = UNITS_INDEX;
		if (value != 0) {
			// For example, 4700 gives floor(3.67 / 3) = 1, so 'k'. Clamping to 0..8 means values
			// beyond the range keep a mantissa outside 1 to 1000.
			index += (int) Math.floor(Math.log10(Math.abs(value)) / 3);
			index = Math.max(0, Math.min(PREFIXES.length() - 1, index));
		}
		String mantissa = format(value, index, digits);
		// Rounding can carry the mantissa up to 1000: write it with the next prefix instead
		if (Math.abs(Double.parseDouble(mantissa)) >= 1000 && index < PREFIXES.length() - 1) {
			// For example, 999.9 with 0 digits formats as "1000", so it is redone as "1k".
			mantissa = format(value, ++index, digits);
		}
		// trim drops the space written for the unit prefix.
		return (mantissa + PREFIXES.charAt(index)).trim();
	}

	//==================================================================================================
	private static String format(double value, int index, int digits) {
		// Locale.ROOT keeps '.' as the separator so Double.parseDouble can read the result.
		return String.format(Locale.ROOT, "%." + digits + "f", value / Math.pow(10, 3 * (index - UNITS_INDEX)));
	}

	//==================================================================================================
	public static double parse(String text) throws NumberFormatException {
		Matcher matcher = NUMBER.matcher(text.trim());
		if (!matcher.matches()) throw new NumberFormatException("Not a number: '" + text + "'");

		String prefix = matcher.group(2);
		if (prefix.isEmpty()) return Double.parseDouble(matcher.group(1));
		int exponent = 3 * (PREFIXES.indexOf(prefix) - UNITS_INDEX);
		// For example, "4.7k" becomes "4.7E3", which is 4700; "100m" gives exponent -3.
		return Double.parseDouble(matcher.group(1) + "E" + exponent);
	}
}
