package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import measurement.server.MeasurementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The measurement engine's start command (README): starts the engine through O0O0OO.O000000o(Context)
 * under Robolectric with its config and upload URLs pointed at the stand-in server, registers an app,
 * sets a user property, logs events (which carry it), runs the upload pass (config fetch, bundling, upload) and prints
 * what the server received. Run: mvn -q test -Dtest=EngineExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("FA", android.util.Log.VERBOSE);
        MeasurementServer server = new MeasurementServer();
        server.start();
        O0O0OO engine = Engine.start(server);
        System.out.println("== worker started");

        O0O0oO game = Engine.app(RuntimeEnvironment.getApplication().getPackageName(), 1L);
        Engine.onWorker(engine, () -> {
            engine.O000000o(game);
            engine.O00000Oo(new O0O0Oo0("favorite_hero", engine.O000000o().currentTimeMillis(), "archer", "app"), game);
            Bundle level = new Bundle();
            level.putString("level_name", "forest");
            engine.O00000Oo(new O0000oo0("level_start", new O0000oOO(level), "app", engine.O000000o().currentTimeMillis()), game);
            level.putLong("score", 420L);
            engine.O00000Oo(new O0000oo0("level_end", new O0000oOO(level), "app", engine.O000000o().currentTimeMillis()), game);
            return null;
        });
        System.out.println("== app registered, user property set, events logged");

        for (int pass = 0; pass < 2; pass++) {
            Engine.onWorker(engine, () -> {
                engine.O0000OoO();
                return null;
            });
            Thread.sleep(1500);
            Engine.onWorker(engine, () -> null);
        }
        System.out.println("== the server received:");
        for (MeasurementServer.Request request : server.requests()) {
            System.out.println(request);
        }
        server.stop();
    }
}
