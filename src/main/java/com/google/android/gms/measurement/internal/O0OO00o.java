package com.google.android.gms.measurement.internal;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OOo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0;
import java.util.ArrayList;
import java.util.List;

/**
 * Audience evaluator: the ids of the app's configured audiences that a bundle's user belongs to.
 * An audience matches when the bundle has an event of its event name inside [start, end] (no
 * event name: no event condition) and a user property of its property name whose value reads as
 * its property value (empty value: the property is set; no property name: no such condition).
 */
final class O0OO00o extends ooooooo {

    O0OO00o(O0O0OO owner) {
        super(owner);
    }

    @Override
    protected boolean onInitialize() {
        return false;
    }

    List<Long> O000000o(String appId, List<O00Oo0oo> events, List<O00Oooo0> properties, Long start, Long end) {
        List<Long> ids = new ArrayList<>();
        // The config store is the settings provider registered on the flag evaluator.
        O00000oo provider = O000000o.O0000o().O00000Oo;
        O00OOo config = provider instanceof O00OoOO ? ((O00OoOO) provider).O000000o(appId) : null;
        if (config == null) {
            return ids;
        }
        for (O00OOo.Audience audience : config.getAudiences()) {
            if (hasEvent(audience.getEventName(), events, start, end)
                    && hasProperty(audience.getPropertyName(), audience.getPropertyValue(), properties)) {
                ids.add(audience.getId());
            }
        }
        O000000o.O00000oO().O0000oO().O000000o("Audiences evaluated. appId, audiences, members",
                O00O0oo0.O000000o(appId), config.getAudiences().size(), ids);
        return ids;
    }

    private static boolean hasEvent(String name, List<O00Oo0oo> events, Long start, Long end) {
        if (name.isEmpty()) {
            return true;
        }
        for (O00Oo0oo event : events) {
            long time = event.O0000o();
            if (name.equals(event.O0000oO0()) && (start == null || time >= start) && (end == null || time <= end)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasProperty(String name, String value, List<O00Oooo0> properties) {
        if (name.isEmpty()) {
            return true;
        }
        for (O00Oooo0 property : properties) {
            Object v = property.getValue();
            if (name.equals(property.O0000o()) && v != null && (value.isEmpty() || value.equals(String.valueOf(v)))) {
                return true;
            }
        }
        return false;
    }
}
