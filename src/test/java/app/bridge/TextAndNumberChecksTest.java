/*
 * Checks that the number and text helpers give the same answers in GameActivity, WebActivity and
 * AppHelper.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;

import app.GameTest;

public class TextAndNumberChecksTest extends GameTest {

    @Test
    public void primesBalancedParenthesesMostFrequentCharsAndPerfectNumbers() {
        // Neither 1 nor 4 may count as prime in either class.
        for (int no : new int[]{1, 4}) {
            assertFalse(GameActivity.isPrime(no) || WebActivity.isPrime(no));
        }
        assertTrue(GameActivity.isPrime(7) && WebActivity.isPrime(7));

        for (String s : new String[]{"", "a(()(b))"}) {
            assertTrue(GameActivity.isBalancedParentheses(s) && WebActivity.isBalancedParentheses(s));
        }
        assertFalse(GameActivity.isBalancedParentheses("()))") || WebActivity.isBalancedParentheses("()))"));

        assertEquals("[b]", GameActivity.mostFrequentChars("aab", new HashMap<String, Integer>()));
        assertEquals("[b]", WebActivity.mostFrequentChars("aab", new HashMap<String, Integer>()));

        // The divisors of 28 are 1, 2, 4, 7 and 14, which add up to 28, so 28 is perfect. The
        // divisors of 12 add up to 16, so 12 is not.
        assertFalse(AppHelper.isNotPerfect(28));
        assertTrue(AppHelper.isNotPerfect(12));
    }
}
