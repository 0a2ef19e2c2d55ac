package com.veltenix;

import java.util.ArrayList;
import java.util.List;

/** A server-side delayed-action queue: run something after N server ticks. */
public final class Later {

    private record Job(long at, Runnable action) {}

    private static final List<Job> JOBS = new ArrayList<>();
    private static long tick;

    public static void run(int delayTicks, Runnable action) {
        // The minimum delay of 1 means a zero or negative delay runs on the next tick. It also
        // keeps a job scheduled from inside tick() from being due in the same pass.
        JOBS.add(new Job(tick + Math.max(1, delayTicks), action));
    }

    static void tick() {
        tick++;
        if (JOBS.isEmpty()) return;
        // Collect first so a job can schedule more jobs without invalidating the loop.
        var due = new ArrayList<Job>();
        JOBS.removeIf(j -> {
            if (j.at() <= tick) {
                due.add(j);
                return true;
            }
            return false;
        });
        for (Job j : due) {
            try {
                // One failing job is logged and the remaining due jobs still run.
                j.action().run();
            } catch (RuntimeException e) {
                OccupantMod.LOGGER.warn("Occupant: delayed job failed", e);
            }
        }
    }

    static void clear() {
        JOBS.clear();
    }

    private Later() {}
}
