/*
 * Tests that RevertPolish.convert turns infix text into a comma-terminated postfix string with
 * upper-cased names, and that calc evaluates such a string, filling the variables from a double or
 * int array. Syntax errors come out as RuntimeExceptions whose messages are compared exactly.
 */
package sos.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class RevertPolishTest {

	/** Convert to postfix, then calculate with and without variables. */
	@Test
	public void convertsAndCalculates() {
		assertEquals("2,X,1,+,*,", RevertPolish.convert("2*(x+1)"));
		String withVariables = RevertPolish.convert("2 * (v1 + 1) - v2 / 4");
		// Traced: 2 * (3 + 1) - 16 / 4 = 8 - 4 = 4, so v1 reads element 0 and v2 reads element 1.
		assertEquals(4.0, RevertPolish.calc(withVariables, new double[]{3, 16}), 1e-12);
		// The int overload must give the same value as the double one.
		assertEquals(4.0, RevertPolish.calc(withVariables, new int[]{3, 16}), 1e-12);
		// ^ groups to the right and binds tighter than a sign.
		assertEquals(512.0, RevertPolish.calc(RevertPolish.convert("2^3^2")), 1e-9);
		// The sign applies after the power: -(2^2) = -4, where (-2)^2 would give 4.
		assertEquals(-4.0, RevertPolish.calc(RevertPolish.convert("-2^2")), 1e-12);
		assertEquals(1.0, RevertPolish.calc(RevertPolish.convert("sin(pi/2) + ln(e) - 1")), 1e-12);
		// int rounds toward negative infinity: -1.5 gives -2, where truncation would give -1.
		assertEquals(-2.0, RevertPolish.calc(RevertPolish.convert("int(-1.5)")), 0);
		assertEquals(0.0015, RevertPolish.calc(RevertPolish.convert("1.5E-3")), 1e-15);
		// abs(-3) + sqr 4 = 3 + 2, so sqr takes the square root and accepts its argument without
		// parentheses.
		assertEquals(5.0, RevertPolish.calc(RevertPolish.convert("abs(-3) + sqr 4")), 1e-12);
	}

	/**
	 * fail throws an AssertionError, which is not a RuntimeException, so a missing error escapes
	 * the catch and fails the test.
	 */
	private static void assertError(String expected, String equation) {
		try {
			RevertPolish.convert(equation);
			fail("no error for " + equation);
		} catch(RuntimeException e) {
			assertEquals(expected, e.getMessage());
		}
	}

	/** Each syntax error has its own message, naming the character where it has one. */
	@Test
	public void reportsSyntaxErrors() {
		assertError("')' \u4f59\u5206\u306a\u6587\u5b57\u3067\u3059\u3002", "1+2)");
		assertError("'#' \u4e0d\u660e\u306a\u6587\u5b57\u3067\u3059\u3002", "2*#");
		assertError("\u5bfe\u5fdc\u3059\u308b')'\u304c\u3042\u308a\u307e\u305b\u3093\u3002", "(1+2");
		assertError("\u5f0f\u304c\u9014\u4e2d\u3067\u7d42\u308f\u3063\u3066\u3044\u307e\u3059\u3002", "1+");
		assertError("\u5c0f\u6570\u70b9\u30d5\u30a9\u30fc\u30de\u30c3\u30c8\u30a8\u30e9\u30fc\u3002", "5.");
		try {
			// An unknown operator in postfix text is reported by calc, not by convert.
			RevertPolish.calc("1,2,%,");
			fail();
		} catch(RuntimeException e) {
			assertEquals("'%' \u672a\u5b9a\u7fa9\u3067\u3059\u3002", e.getMessage());
		}
		try {
			RevertPolish.calc("V1,");
			fail();
		} catch(RuntimeException e) {
			assertEquals("\"V1\" \u672a\u5b9a\u7fa9\u3067\u3059\u3002", e.getMessage());
		}
	}
}
