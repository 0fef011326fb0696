package app.auth.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.function.Function;

import app.GameTest;

/**
 * Runs the same text checks against each class that has its own copy of them, so the copies must
 * agree.
 */
public class TextChecksTest extends GameTest {

    @Test
    public void balancedParenthesesAndMostFrequentChars() {
        // Each of the three functions must accept the empty string and nested pairs, and reject
        // extra closing parentheses.
        for (Function<String, Boolean> balanced : Arrays.<Function<String, Boolean>>asList(
                NativeUtils::isBalancedParentheses, AnalyticsApplication::isBalancedParentheses, GoogleSignInHelper::isBalanced)) {
            assertTrue(balanced.apply(""));
            assertTrue(balanced.apply("a(()(b))"));
            assertFalse(balanced.apply("()))"));
        }
        // In "aab" the 'a' appears twice and is removed, which leaves [b].
        assertEquals("[b]", NativeUtils.removeMostFrequent("aab", new HashMap<String, Integer>()));
    }
}
