package com.selnedor.game.shared;

import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.rules.ExternalResource;

/** The engine stand-in's log of one test, on the device LaunchTest.device() sets up. */
public class EngineLog extends ExternalResource {
    private File file;

    @Override
    protected void before() throws Throwable {
        file = File.createTempFile("engine", ".log");
        System.setProperty("spookygame.log", file.getPath());
        LaunchTest.device();
    }

    @Override
    protected void after() {
        System.clearProperty("spookygame.log");
        System.clearProperty("spookygame.settings");
    }

    public List<String> lines() throws Exception {
        return Files.readAllLines(file.toPath());
    }

    /** How many lines start with call, once the main looper and the GL thread have run a while. */
    public long count(String call) throws Exception {
        LaunchTest.idle();
        return lines().stream().filter(l -> l.startsWith(call)).count();
    }

    /** Waits (bounded) until a line starts with call; how many do. */
    public long got(String call) throws Exception {
        for (int i = 0; i < 50; i++) {
            long n = lines().stream().filter(l -> l.startsWith(call)).count();
            if (n > 0) return n;
            LaunchTest.idle();
        }
        fail(call + " not in " + lines());
        return 0;
    }
}
