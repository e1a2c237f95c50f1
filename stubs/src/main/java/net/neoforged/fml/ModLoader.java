// Stand-in for NeoForge's net.neoforged.fml.ModLoader: finds the mods on the class path, constructs them and registers their event subscribers.
package net.neoforged.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * For each META-INF/neoforge.mods.toml: the modIds of its [[mods]] tables; the classes of the class path root that holds it;
 * the @Mod class of each id constructed; each @EventBusSubscriber class of those ids for the given side registered on the
 * mod bus ({@link #modBus()}) or the game bus ({@code NeoForge.EVENT_BUS}).
 */
public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final IEventBus MOD_BUS = new EventBus();
    private static boolean loaded;

    private ModLoader() {
    }

    /** The bus of the mod-lifecycle events (registration events posted at start). */
    public static IEventBus modBus() {
        return MOD_BUS;
    }

    /** Loads the mods once per process; later calls find them loaded and do nothing. */
    public static synchronized void load(Dist dist) {
        if (loaded) {
            return;
        }
        loaded = true;
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (URL toml : Collections.list(loader.getResources(MODS_TOML))) {
                List<String> modIds = modIds(toml);
                modIds.forEach(ModList.get()::addLoaded);
                List<Class<?>> classes = new ArrayList<>();
                for (String className : classNames(toml)) {
                    try {
                        classes.add(Class.forName(className, false, loader));
                    } catch (ClassNotFoundException | LinkageError exception) {
                        // not loadable on this side: skipped, as FML's scan would
                    }
                }
                for (Class<?> type : classes) {
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && modIds.contains(mod.value())) {
                        type.getDeclaredConstructor().newInstance();
                    }
                }
                for (Class<?> type : classes) {
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (subscriber != null && modIds.contains(subscriber.modid())
                            && (subscriber.value().length == 0 || Arrays.asList(subscriber.value()).contains(dist))) {
                        (subscriber.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(type);
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not construct a mod", exception instanceof InvocationTargetException target
                    ? target.getCause() : exception);
        }
    }

    /** The modId of each [[mods]] table (not those of the dependency tables). */
    private static List<String> modIds(URL toml) throws IOException {
        List<String> ids = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            boolean inMods = false;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String trimmed = line.strip();
                if (trimmed.startsWith("[")) {
                    inMods = trimmed.equals("[[mods]]");
                }
                Matcher matcher = MOD_ID.matcher(line);
                if (inMods && matcher.find()) {
                    ids.add(matcher.group(1));
                }
            }
        }
        return ids;
    }

    /** The classes of the class path root (a folder or a jar) that holds the mods.toml, sorted by name. */
    private static Set<String> classNames(URL toml) throws IOException {
        Set<String> names = new TreeSet<>();
        try {
            if (toml.getProtocol().equals("file")) {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(file -> root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/"))
                            .forEach(name -> addClassName(names, name));
                }
            } else if (toml.openConnection() instanceof JarURLConnection connection) {
                try (JarFile jar = new JarFile(Path.of(connection.getJarFileURL().toURI()).toFile())) {
                    jar.stream().forEach(entry -> addClassName(names, entry.getName()));
                }
            }
        } catch (URISyntaxException exception) {
            throw new IOException(exception);
        }
        return names;
    }

    private static void addClassName(Set<String> names, String path) {
        if (path.endsWith(".class") && !path.endsWith("module-info.class") && !path.endsWith("package-info.class")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
