package com.veltenix;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.level.ServerPlayer;

/** Each test starts its own server in its own folder, with the mod joined as the launcher joins it. */
abstract class HostTest {
    @TempDir
    Path dir;
    Host host;
    ServerPlayer dev;

    @BeforeEach
    void start() throws Exception {
        host = new Host(dir);
        dev = host.dev;
    }

    @AfterEach
    void stop() { host.stop(); }
}
