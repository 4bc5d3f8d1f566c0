package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Minecraft's Language: en_us, read from {@code assets/<modid>/lang/en_us.json} of every mod
 * whose {@code META-INF/neoforge.mods.toml} is on the class path, as the game's resource packs give it.
 */
public final class Language {

    private static Language instance;

    private final Map<String, String> texts = new HashMap<>();

    private Language() {
        try {
            ClassLoader loader = Language.class.getClassLoader();
            Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
            Pattern modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
            while (tomls.hasMoreElements()) {
                try (InputStream toml = tomls.nextElement().openStream()) {
                    Matcher m = modId.matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) load(loader, m.group(1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void load(ClassLoader loader, String namespace) throws IOException {
        try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    /**
     * Built on first use from the en_us file of each mod on the class path; in Minecraft the
     * client replaces the instance with the chosen language on each resource reload.
     */
    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
