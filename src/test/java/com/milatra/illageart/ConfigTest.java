/*
 * Tests the mod's common config end to end. Building a test world loads the mod, and the test
 * reads the TOML file that was written and checks the four defaults. It then rewrites two entries
 * and reloads the spec from disk: the boolean change takes effect, while an out-of-range damage
 * leaves the value at 10.
 */
package com.milatra.illageart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

class ConfigTest {
    @Test
    void commonFileHoldsTheFourDefaultsAndAnOutOfRangeDamageFallsBack() throws Exception {
        new TestWorld();
        ModConfig config = ModLoadingContext.get().getConfigs().get(0);
        Path file = Path.of("config", config.getFileName());
        assertEquals("illageart-common.toml", file.getFileName().toString());
        String text = Files.readString(file);
        assertTrue(text.contains("controlAllArthropods") && text.contains("guardExtraDamage"));
        assertTrue(Config.CONTROL_ALL_ARTHROPODS.get());
        assertEquals(List.of("minecraft:pillager", "minecraft:vindicator"), Config.LIBRARY_SPAWN_ENTRIES.get());
        assertFalse(Config.REMOVE_NON_PLAYER_ARROWS_ON_GROUND.get());
        assertEquals(10.0D, Config.GUARD_EXTRA_DAMAGE.get());
        try {
            // Both edits are regular-expression replacements on the raw text, so they only apply
            // if the key names and the "key = value" spacing match the written file.
            Files.writeString(file, text.replaceAll("guardExtraDamage = [0-9.]+", "guardExtraDamage = 500.0")
                    .replaceAll("removeNonPlayerArrowsOnGround = \\w+", "removeNonPlayerArrowsOnGround = true"));
            config.getSpec().load(file);
            assertTrue(Config.REMOVE_NON_PLAYER_ARROWS_ON_GROUND.get());
            assertEquals(10.0D, Config.GUARD_EXTRA_DAMAGE.get());
        } finally {
            // Puts back the original text and reloads it even when an assertion above fails, so
            // later tests see the defaults.
            Files.writeString(file, text);
            config.getSpec().load(file);
        }
    }
}
