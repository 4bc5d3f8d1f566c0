/*
 * Builds a NeoForge config spec with two bounded doubles in a "magnet" section: the acceleration
 * given by magnetized track and a hard speed cap. The static block defines both values, then
 * builds SPEC from them.
 */
package net.obrivan.coastersmagnetized.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration of the magnetic track: the acceleration given by magnetized
 * anchorpoints and the hard speed cap.
 */
public final class CMConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.DoubleValue ACCELERATION;
    public static final ModConfigSpec.DoubleValue MAX_SPEED;

    public static final ModConfigSpec SPEC;

    static {
        // Opens the "magnet" section, so the keys are stored as magnet.acceleration and
        // magnet.maxSpeed; the matching pop must come before build.
        BUILDER.comment("Magnetic track tuning").push("magnet");

        // Accepted range is 0 to 1000. At the default of 32, half a second on magnetized track
        // adds 0.5 × 32 = 16 blocks/second.
        ACCELERATION = BUILDER
            .comment("Speed gained per second spent on magnetized track, in blocks/second^2.",
                "There is no target speed: the final speed comes from how much magnetized",
                "track the cart crosses, so longer magnetized runs go faster.")
            .translation("coastersmagnetized.configuration.acceleration")
            .defineInRange("acceleration", 32.0D, 0.0D, 1000.0D);

        MAX_SPEED = BUILDER
            .comment("Hard speed cap in blocks/second. This is a safety limit, not a target:",
                "past roughly 100 the physics may miss collisions and carts can leave the track.")
            .translation("coastersmagnetized.configuration.maxSpeed")
            .defineInRange("maxSpeed", 128.0D, 0.0D, 1000.0D);

        BUILDER.pop();

        // Runs after every define, since only values defined before build become part of SPEC.
        SPEC = BUILDER.build();
    }

    private CMConfig() {}
}
