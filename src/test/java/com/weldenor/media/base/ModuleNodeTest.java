/*
 * Tests ModuleNode's numbered output slots with two collecting sinks. The node links slot 1 first,
 * then slot 0. putOut(data, slot) returns false for an empty or unknown slot, while putOut(data)
 * fans out to the linked slots and skips empty ones. destroy runs onDestroy while the links still
 * exist, so "last" reaches slot 1; slot 0 was unlinked earlier. After that every put fails. Trace:
 * a fails, b reaches slot 1, c reaches slot 0, d fails, e reaches slot 1, last reaches slot 1, and
 * f fails.
 */
package com.weldenor.media.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleNodeTest {

    static class Sink extends ModuleNode<String, String> {
        final List<String> got = new ArrayList<>();

        @Override
        public void onDataIn(String data) {
            got.add(data);
        }
    }

    /** Slots as VideoOutputStream sets them: slot 1 before slot 0, fan-out skips empty slots. */
    @Test
    public void slotsFanOutAndDestroyFlushesBeforeUnlinking() {
        Sink slot0 = new Sink(), slot1 = new Sink();
        ModuleNode<String, String> node = new ModuleNode<String, String>() {
            @Override
            public void onDestroy() {
                putOut("last");
            }
        };
        node.link(slot1, 1);
        assertFalse(node.putOut("a", 0));
        assertTrue(node.putOut("b"));
        node.link(slot0, 0);
        assertTrue(node.putOut("c", 0));
        assertFalse(node.putOut("d", 5));
        node.unlink(0);
        assertTrue(node.putOut("e", 1));
        node.destroy();
        assertFalse(node.putOut("f"));
        assertEquals(List.of("c"), slot0.got);
        assertEquals(List.of("b", "e", "last"), slot1.got);
    }
}
