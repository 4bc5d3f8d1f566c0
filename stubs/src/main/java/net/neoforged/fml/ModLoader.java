package net.neoforged.fml;

import com.google.gson.JsonParser;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.ponder.CoasterPonderPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.MixinAgent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Stand-in for NeoForge's mod loader. It finds the mod whose {@code META-INF/neoforge.mods.toml} is on the
 * class path, reads its classes' annotations without loading them (the mixin packages are never loaded),
 * constructs its {@code @Mod} classes, registers its {@code @EventBusSubscriber} classes on the mod bus or the
 * game bus by the events they take, and fires the load events in NeoForge's order: block registration,
 * payload registration, config loading, and on the client model registration (then the partial models are
 * baked), client setup with its enqueued work, and Ponder's scene registration. The mods it plugs into add
 * their own parts there too (Simulated Coasters' Ponder plugin). It fails when the mixin agent is missing or
 * kept a weaving error, and when a partial model of the mod has no registered model or no model file.
 */
public final class ModLoader {

    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    public final Dist dist;
    public final ModContainer container;
    public final List<Object> mods = new ArrayList<>();
    /** The partial models of the mod, baked. */
    public final List<PartialModel> partials = new ArrayList<>();

    private ModLoader(Dist dist, ModContainer container) {
        this.dist = dist;
        this.container = container;
    }

    public static ModLoader load(Dist dist) throws Exception {
        if (!MixinAgent.started()) throw new IllegalStateException("Start the JVM with the stubs jar as -javaagent");
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Takes the first modId a regular expression finds, so only one mod is loaded, where
        // NeoForge parses the TOML and loads every mod it lists.
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
        if (!modId.find()) throw new IllegalStateException("No modId in " + toml);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModLoader loader = new ModLoader(dist, new ModContainer(modId.group(1), modBus));
        loader.construct(toml, MixinAgent.configs());
        loader.fireLoadEvents(modBus);
        if (!MixinAgent.errors().isEmpty()) throw new IllegalStateException("Weaving failed", MixinAgent.errors().get(0));
        return loader;
    }

    private void construct(URL toml, List<String> mixinConfigs) throws Exception {
        List<String> mixinPackages = new ArrayList<>();
        for (String config : mixinConfigs) {
            try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(config)) {
                if (in == null) throw new IllegalStateException("Mixin config " + config + " not found");
                mixinPackages.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().get("package").getAsString().replace('.', '/') + "/");
            }
        }
        String root = toml.toString().substring(0, toml.toString().length() - "META-INF/neoforge.mods.toml".length());
        List<ClassNode> classes = new ArrayList<>();
        FileSystem jar = root.startsWith("jar:") ? FileSystems.newFileSystem(URI.create(root.substring(0, root.length() - 2)), Map.of()) : null;
        Path base = jar != null ? jar.getPath("/") : Path.of(URI.create(root));
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (mixinPackages.stream().noneMatch(node.name::startsWith)) classes.add(node);
            }
        } finally {
            if (jar != null) jar.close();
        }
        classes.sort(Comparator.comparing(n -> n.name));
        // The common entrypoint is constructed before the one for this side only.
        List<ClassNode> entrypoints = classes.stream().filter(n -> annotation(n, MOD) != null)
                .sorted(Comparator.comparing(n -> value(annotation(n, MOD), "dist") != null)).toList();
        for (ClassNode node : entrypoints) {
            AnnotationNode mod = annotation(node, MOD);
            if (container.getModId().equals(value(mod, "value")) && onThisSide(value(mod, "dist"))) {
                mods.add(instantiate(Class.forName(node.name.replace('/', '.'))));
            }
        }
        for (ClassNode node : classes) {
            AnnotationNode subscriber = annotation(node, SUBSCRIBER);
            if (subscriber == null || !container.getModId().equals(value(subscriber, "modid"))
                    || !onThisSide(value(subscriber, "value"))) continue;
            Class<?> type = Class.forName(node.name.replace('/', '.'));
            boolean modBus = false;
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                    modBus |= IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0]);
                }
            }
            (modBus ? container.getEventBus() : NeoForge.EVENT_BUS).register(type);
        }
    }

    private void fireLoadEvents(IEventBus modBus) {
        // Registration is posted for the block registry only, where NeoForge posts a RegisterEvent
        // for every registry.
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        modBus.post(new RegisterPayloadHandlersEvent());
        container.getConfigs().values().stream().map(ModConfig::getSpec).forEach(spec -> spec.load());
        // No common or dedicated-server setup event is posted here, unlike NeoForge, which fires
        // FMLCommonSetupEvent on both sides and a server setup event on the server.
        if (dist != Dist.CLIENT) return;
        ModelEvent.RegisterAdditional models = modBus.post(new ModelEvent.RegisterAdditional());
        List<PartialModel> missing = PartialModel.bakeAll(models.getModels()).stream()
                .filter(p -> p.modelLocation().getNamespace().equals(container.getModId())).toList();
        if (!missing.isEmpty()) throw new IllegalStateException("Partial models without a registered model or file: " + missing);
        PartialModel.all().stream().filter(p -> p.modelLocation().getNamespace().equals(container.getModId())).forEach(partials::add);
        PonderIndex.addPlugin(new CoasterPonderPlugin());
        FMLClientSetupEvent setup = modBus.post(new FMLClientSetupEvent());
        setup.enqueuedWork().forEach(Runnable::run);
        PonderIndex.registerAll();
    }

    private Object instantiate(Class<?> type) throws Exception {
        // Takes whichever public constructor the JVM lists first, where NeoForge requires a mod
        // class to have exactly one public constructor.
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> param = constructor.getParameterTypes()[i];
            args[i] = param == IEventBus.class ? container.getEventBus() : param == ModContainer.class ? container
                    : param == Dist.class ? dist : null;
            if (args[i] == null) throw new IllegalStateException(type + " asks for an unknown " + param);
        }
        return constructor.newInstance(args);
    }

    /** Whether an annotation's dist list, or its absence (both sides), includes this side. */
    private boolean onThisSide(Object dists) {
        return dists == null || ((List<?>) dists).stream().anyMatch(d -> ((String[]) d)[1].equals(dist.name()));
    }

    private static AnnotationNode annotation(ClassNode node, String desc) {
        return node.visibleAnnotations == null ? null
                : node.visibleAnnotations.stream().filter(a -> a.desc.equals(desc)).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String name) {
        List<Object> values = annotation.values == null ? List.of() : annotation.values;
        for (int i = 0; i < values.size(); i += 2) {
            if (values.get(i).equals(name)) return values.get(i + 1);
        }
        return null;
    }
}
