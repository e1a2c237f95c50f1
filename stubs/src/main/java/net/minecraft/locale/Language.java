// Stand-in for Minecraft 1.21.1's net.minecraft.locale.Language: the en_us translations of every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Merges the en_us.json of every namespace under assets on the class path into one fixed map,
 * whatever language is selected; the client game takes its translations from the resource packs
 * for the chosen language.
 */
public final class Language {
    private static Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language(load(Language.class.getClassLoader()));
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String defaultValue) {
        return translations.getOrDefault(key, defaultValue);
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    private static Map<String, String> load(ClassLoader loader) {
        Map<String, String> result = new HashMap<>();
        try {
            TreeSet<String> namespaces = new TreeSet<>();
            for (URL assets : Collections.list(loader.getResources("assets"))) {
                namespaces.addAll(namespaces(assets));
            }
            for (String namespace : namespaces) {
                for (URL file : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                            // Values are stored exactly as written, whereas the game rewrites %d
                            // and %f style placeholders into %s forms when it loads a language
                            // file.
                            result.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return result;
    }

    /** The folder names under an "assets" folder, from a directory or a jar. */
    private static TreeSet<String> namespaces(URL assets) throws IOException {
        TreeSet<String> names = new TreeSet<>();
        try {
            if (assets.getProtocol().equals("file")) {
                try (Stream<Path> children = Files.list(Path.of(assets.toURI()))) {
                    children.filter(Files::isDirectory).forEach(child -> names.add(child.getFileName().toString()));
                }
            } else if (assets.openConnection() instanceof JarURLConnection connection) {
                try (JarFile jar = new JarFile(Path.of(connection.getJarFileURL().toURI()).toFile())) {
                    jar.stream().map(entry -> entry.getName().split("/"))
                            .filter(parts -> parts.length > 2 && parts[0].equals("assets"))
                            .forEach(parts -> names.add(parts[1]));
                }
            }
        } catch (URISyntaxException exception) {
            throw new IOException(exception);
        }
        return names;
    }
}
