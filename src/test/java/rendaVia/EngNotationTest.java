/*
 * Checks EngNotation.convert, which writes a double as a mantissa with the given number of
 * decimals followed by an SI prefix, and EngNotation.parse, which reads such text back and throws
 * NumberFormatException for anything else. One case parses convert's own output to show the two
 * agree.
 */
package rendaVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

//--------------------------------------------------------------------------------------------------
public class EngNotationTest {

	//==================================================================================================
	@Test
	public void convertWritesAMantissaFromOneToOneThousandWithAPrefix() {
		// No prefix is added for magnitudes from 1 to below 1000; 1.2375 rounds to 1.24.
		assertEquals("1.250", EngNotation.convert(1.25, 3));
		assertEquals("1.24", EngNotation.convert(1.2375, 2));
		assertEquals("4.700k", EngNotation.convert(4700, 3));
		assertEquals("10.00M", EngNotation.convert(1e7, 2));
		assertEquals("1.000G", EngNotation.convert(1e9, 3));
		assertEquals("100.000m", EngNotation.convert(0.1, 3));
		assertEquals("1.000m", EngNotation.convert(1e-3, 3));
		assertEquals("2.20u", EngNotation.convert(2.2e-6, 2));
		assertEquals("47.00n", EngNotation.convert(47e-9, 2));
		// 123456 becomes 123.456k, rounded to 123.46k.
		assertEquals("123.46k", EngNotation.convert(123456, 2));
		assertEquals("-1.500m", EngNotation.convert(-1.5e-3, 3));
		// Zero takes no prefix.
		assertEquals("0.000", EngNotation.convert(0, 3));
	}

	//==================================================================================================
	@Test
	public void convertCarriesARoundedMantissaToTheNextPrefixAndReturnsForAnyDouble() {
		// 999.9996 rounds to 1000.000, which carries over to 1.000k.
		assertEquals("1.000k", EngNotation.convert(999.9996, 3));
		assertEquals("1.00m", EngNotation.convert(999.999e-6, 2));
		// Values beyond the ends of the prefix range stay on p or T, so the mantissa leaves the 1
		// to 1000 span.
		assertEquals("0.001p", EngNotation.convert(1e-15, 3));
		assertEquals("10000.000T", EngNotation.convert(1e16, 3));
		// Non-finite values print as Java's own text.
		assertEquals("Infinity", EngNotation.convert(Double.POSITIVE_INFINITY, 2));
		assertEquals("NaN", EngNotation.convert(Double.NaN, 2));
	}

	//==================================================================================================
	@Test
	public void parseReadsPrefixedAndPlainNumbers() {
		assertEquals(4700, EngNotation.parse("4.7k"), 0);
		assertEquals(1e7, EngNotation.parse("10M"), 0);
		assertEquals(2.2e-6, EngNotation.parse("2.2u"), 0);
		assertEquals(0.1, EngNotation.parse("100m"), 0);
		assertEquals(3e-12, EngNotation.parse("3p"), 0);
		// Surrounding spaces are ignored.
		assertEquals(0.5, EngNotation.parse(" 0.5 "), 0);
		assertEquals(0, EngNotation.parse("0.000"), 0);
		assertEquals(-1.5e-3, EngNotation.parse(EngNotation.convert(-1.5e-3, 3)), 0);
	}

	//==================================================================================================
	@Test
	public void parseThrowsForTextThatIsNotANumber() {
		// "NaN" and "1.5f" are rejected, although Double.parseDouble accepts both.
		for (String text : new String[] {"", "abc", "4.7x", "k", "1.2.3", "NaN", "1.5f"}) {
			try {
				EngNotation.parse(text);
				fail("parsed '" + text + "'");
			}
			catch (NumberFormatException e) {}
		}
	}
}
