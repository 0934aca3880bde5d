/*
 * Building PermissionsActivity with no intent extras makes create() throw a RuntimeException with
 * the message 传入参数不规范.
 */
package com.weldenor.conferencesystem.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    @Test
    public void startedWithoutItsPermissionListItFails() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(PermissionsActivity.class).create());
        assertEquals("传入参数不规范", e.getMessage());
    }
}
