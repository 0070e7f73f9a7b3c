/*
 * Checks that every static accessor of a generated Messages class returns non-empty text with all
 * its arguments filled in. The text must also equal what its "_"-prefixed Localizable twin gives.
 * The shared method takes the expected number of accessors, so adding or removing a message
 * without updating that number fails the test.
 */
package org.sonatype.nexus.ci.iq;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class MessagesTest {
    @Test
    void everyMessageResolvesWithItsArgumentsFilledIn() throws Exception {
        // 47 is the number of plain accessors this Messages class is expected to expose.
        assertEveryMessageResolves(Messages.class, 47);
    }

    /** Calls every accessor of a Messages class, in its plain and its Localizable form. */
    public static void assertEveryMessageResolves(Class<?> messages, int count) throws Exception {
        int checked = 0;
        for (Method plain : messages.getMethods()) {
            String name = plain.getName();
            // Methods starting with "_" are the Localizable twins, and they are called through
            // their plain partner below rather than on their own.
            if (!Modifier.isStatic(plain.getModifiers()) || name.startsWith("_")) {
                continue;
            }
            // Each argument is unique, such as "arg0-value" and "arg1-value", so the contains
            // check can tell which placeholder was left unfilled. Arguments are Strings, so invoke
            // works only when the parameters accept String.
            Object[] args = new Object[plain.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                args[i] = "arg" + i + "-value";
            }
            String text = (String) plain.invoke(null, args);
            // The twin is looked up by name and parameter types, so a plain accessor without a
            // matching "_" method makes getMethod throw.
            String deferred = messages.getMethod("_" + name, plain.getParameterTypes())
                .invoke(null, args).toString();
            assertFalse(text.isEmpty(), name);
            assertEquals(text, deferred, name);
            for (Object arg : args) {
                assertTrue(text.contains(arg.toString()), name + ": " + text);
            }
            // Flags a leftover placeholder such as "{0}" anywhere in the text. The (?s) flag lets
            // the match span line breaks.
            assertFalse(text.matches("(?s).*\\{\\d.*"), name + ": " + text);
            checked++;
        }
        assertEquals(count, checked);
    }
}
