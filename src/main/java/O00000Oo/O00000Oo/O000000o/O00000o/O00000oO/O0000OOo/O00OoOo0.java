package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

import analytics.shaded.proto.upload.bundle.model.EventBundleBuilder;
import java.util.List;

/** Builder of the event bundle O00OoOo. Same-name overloads set different fields; numbers in EventBundle. */
public final class O00OoOo0 extends EventBundleBuilder {
    @Override
    protected ProtoMessage partner() {
        return new O00OoOo();
    }

    // ---- events (2) ----
    /** events */
    public List<O00Oo0oo> O0000o0() { return msgs(2); }

    /** event count */
    public int O0000OoO() { return O0000o0().size(); }

    /** event at index */
    public O00Oo0oo O0000O0o(int index) { return O0000o0().get(index); }

    /** add event */
    public void O000000o(O00OooOO event) { O0000o0().add((O00Oo0oo) event.O0000Oo0()); }

    /** set event at index */
    public void O000000o(int index, O00OooOO event) { O0000o0().set(index, (O00Oo0oo) event.O0000Oo0()); }

    /** add all events */
    public void O00000Oo(Iterable<? extends O00Oo0oo> events) { events.forEach(O0000o0()::add); }

    /** remove event at index */
    public void O0000OOo(int index) { O0000o0().remove(index); }

    /** clear events */
    public void O0000oo0() { set(2, null); }

    // ---- user properties (3) ----
    /** user properties */
    public List<O00Oooo0> O0000o0O() { return msgs(3); }

    /** user-property count */
    public int O0000o0o() { return O0000o0O().size(); }

    /** user property at index */
    public O00Oooo0 O00000oo(int index) { return O0000o0O().get(index); }

    /** add user property */
    public void O000000o(O00Oooo0 property) { O0000o0O().add(property); }

    /** add user property from builder */
    public void O000000o(O00OooOo property) { O000000o((O00Oooo0) property.O0000Oo0()); }

    /** set user property at index */
    public void O000000o(int index, O00Oooo0 property) { O0000o0O().set(index, property); }

    /** remove user property at index */
    public void O0000Oo0(int index) { O0000o0O().remove(index); }

    // ---- timestamps ----
    /** start timestamp */
    public long O0000oO0() { return lng(5); }

    /** set start timestamp */
    public void O0000Oo0(long timestamp) { set(5, timestamp); }

    /** end timestamp */
    public long O0000o() { return lng(6); }

    /** set end timestamp */
    public void O00000oO(long timestamp) { set(6, timestamp); }

    /** set previous-bundle start */
    public void O0000O0o(long timestamp) { set(7, timestamp); }

    /** clear previous-bundle start */
    public void O0000ooo() { set(7, null); }

    /** set previous-bundle end */
    public void O0000OOo(long timestamp) { set(8, timestamp); }

    /** clear previous-bundle end */
    public void O00oOooO() { set(8, null); }

    // ---- metadata ----
    /** protocol version (1) */
    public void O00000o0(int version) { set(1, version); }

    /** platform */
    public void O0000Ooo(String platform) { set(9, platform); }

    /** OS version */
    public void O0000OoO(String version) { set(10, version); }

    /** device model */
    public void O00000oo(String model) { set(11, model); }

    /** locale */
    public void O0000o0(String locale) { set(12, locale); }

    /** time zone offset minutes */
    public void O00000oO(int minutes) { set(13, minutes); }

    /** app id */
    public String O0000Ooo() { return str(14); }

    /** set app id */
    public void O000000o(String appId) { set(14, appId); }

    /** app version name */
    public void O00000o(String versionName) { set(15, versionName); }

    /** app version code */
    public void O000000o(int versionCode) { set(16, versionCode); }

    /** app-metadata long O0000o0 */
    public void O00000oo(long value) { set(17, value); }

    /** install time */
    public void O00000o0(long installTime) { set(18, installTime); }

    /** app-metadata long O000O00o */
    public void O00000o(long value) { set(19, value); }

    /** app-metadata string O0000o00 */
    public void O00000o0(String value) { set(20, value); }

    /** GMP app id */
    public String O0000o00() { return str(21); }

    /** set GMP app id */
    public void O0000Oo0(String gmpAppId) { set(21, gmpAppId); }

    /** consent */
    public void O00000oO(String consent) { set(22, consent); }

    /** admob app id */
    public void O0000o0O(String admobAppId) { set(23, admobAppId); }

    /** ad id */
    public void O0000o00(String adId) { set(24, adId); }

    /** limit ad tracking */
    public void O000000o(Boolean limited) { set(25, limited); }

    /** app instance id */
    public void O00000Oo(String appInstanceId) { set(26, appInstanceId); }

    /** analytics instance id */
    public void O0000OOo(String id) { set(27, id); }

    /** experiment ids */
    public void O00000o0(Iterable<Integer> ids) { ids.forEach(id -> lngs(28).add(id.longValue())); }

    /** app-metadata long O0000oOo */
    public void O0000Ooo(long value) { set(29, value); }

    /** string field 30 (the pieces only pass null, which clears it) */
    public void O0000O0o(String value) { set(30, value); }

    /** instance id of the app record: the batch key */
    public void O0000Oo(String instanceId) { set(31, instanceId); }

    /** clear the instance id */
    public void O0000oo() { set(31, null); }

    /** bundle sequence index */
    public void O00000Oo(int index) { set(32, index); }

    /** config version (-1: none expected) */
    public void O00000Oo(long version) { set(33, version); }

    /** clear the config version (set again from the config before queueing) */
    public void O000O00o() { set(33, null); }

    /** add audience results: audience ids (numbers) */
    public void O000000o(List<?> audienceIds) { audienceIds.forEach(id -> lngs(34).add(((Number) id).longValue())); }

    /** clear audience results (computed again for the bundle) */
    public void O0000oOO() { set(34, null); }
}
