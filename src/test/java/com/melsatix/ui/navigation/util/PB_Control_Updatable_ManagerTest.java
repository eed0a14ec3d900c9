/*
 * Checks that the manager keeps one Controls_Updatable per key and that a notification calls
 * updateControls on each one registered.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.interfaces.Controls_Updatable;
import org.junit.Test;
import static org.junit.Assert.*;

public class PB_Control_Updatable_ManagerTest {

    /** Stands for a component of another module whose controls follow the application state. */
    static class Counting implements Controls_Updatable {
        int updates;
        @Override public void updateControls() { updates++; }
        @Override public void clear() { }
    }

    @Test
    public void notifyUpdatesEveryRegisteredControlOnce() {
        PB_Control_Updatable_Manager m = PB_Control_Updatable_Manager.getInstance();
        Counting a = new Counting(), replaced = new Counting(), b = new Counting();
        m.registerControlUpdatable("a", a);
        m.registerControlUpdatable("b", replaced);
        // Registering b again replaces the first object, so a and the second b are updated once
        // each and the replaced one never.
        m.registerControlUpdatable("b", b);
        m.notifyAllControlUpdatables();
        assertEquals(1, a.updates);
        assertEquals(1, b.updates);
        assertEquals(0, replaced.updates);
        assertSame(b, m.getControlUpdatable("b"));
    }
}
