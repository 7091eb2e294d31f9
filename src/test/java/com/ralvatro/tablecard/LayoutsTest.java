/*
 * Checks that the view ids looked up in app source exist in the layouts that source uses. It reads
 * every .java file under src/main/java, appending its _ViewBinding file when one exists. From that
 * text it collects layout names and looked-up ids. It inflates each layout the file names, the
 * layouts of any other class the file mentions, and the two base layouts. Each id must be found in
 * at least one inflated tree, and every miss goes into a single failure message.
 */
package com.ralvatro.tablecard;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Every layout a source file names inflates, and every view id the file (or its _ViewBinding) looks
 * up is in one of them; the base layouts BaseActivity and BaseFragment wrap around them count too.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * The lookbehind skips framework layouts written as android.R.layout.x, which have no field in
     * the app's R.layout.
     */
    private static final Pattern LAYOUT = Pattern.compile("(?<!android\\.)R\\.layout\\.(\\w+)");
    /**
     * Group 1 is the id name; the optional "\w+, *" also matches binding calls that pass a source
     * first, e.g. findRequiredView(source, R.id.tvName, ...).
     */
    private static final Pattern ID = Pattern.compile("(?:findViewById|getView|findRequiredView|findRequiredViewAsType)\\((?:\\w+, *)?R\\.id\\.(\\w+)");

    @Test
    public void eachFilesLayoutsHoldTheIdsItLooksUp() throws Exception {
        // Themed with AppTheme so that theme-dependent AppCompat and Material widgets can inflate.
        Context context = new androidx.appcompat.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // a <fragment> tag needs its host activity: here it stands as a plain view (its own layout is checked on its own)
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context c, AttributeSet attrs) {
                // Returning null for every other tag leaves it to the normal inflation path.
                return "fragment".equals(name) ? new View(c, attrs) : null;
            }

            @Override
            public View onCreateView(String name, Context c, AttributeSet attrs) {
                return null;
            }
        });
        List<String> missing = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            // Sorting fixes the visit order, so the failure message lists files in the same order
            // on every run.
            files = walk.filter(p -> p.toString().endsWith(".java")).sorted().toList();
        }
        Map<String, String> codes = new LinkedHashMap<>();
        for (Path file : files) {
            String code = read(file);
            // For example, a/Foo.java becomes a/Foo_ViewBinding.java, and that file's lookups are
            // checked against Foo's layouts.
            Path binding = Paths.get(file.toString().replace(".java", "_ViewBinding.java"));
            if (Files.exists(binding)) {
                code += read(binding);
            }
            codes.put(file.getFileName().toString().replace(".java", ""), code);
        }
        for (Map.Entry<String, String> entry : codes.entrySet()) {
            String code = entry.getValue();
            Set<String> ids = find(ID, code);
            Set<String> layouts = find(LAYOUT, code);
            // A file that names no layout or looks up no id is not checked at all.
            if (layouts.isEmpty() || ids.isEmpty()) {
                continue;
            }
            // views of a row or window another class of the file's inflates (e.g. its adapter's items)
            for (Map.Entry<String, String> other : codes.entrySet()) {
                // A word-boundary match on another class's simple name pulls in that class's
                // layouts. The file also matches itself, which only re-adds its own layouts.
                if (Pattern.compile("\\b" + other.getKey() + "\\b").matcher(code).find()) {
                    layouts.addAll(find(LAYOUT, other.getValue()));
                }
            }
            // Added for every checked file, because ids from the base layouts that wrap screens
            // count as present.
            layouts.add("base_view");
            layouts.add("base_fragment_view");
            List<View> roots = new ArrayList<>();
            for (String layout : layouts) {
                // A layout name with no R.layout field throws NoSuchFieldException, which fails
                // the test.
                int res = R.layout.class.getField(layout).getInt(null);
                // The FrameLayout parent supplies layout params; attachToRoot false returns the
                // layout's own root, not the parent.
                roots.add(inflater.inflate(res, new FrameLayout(context), false));
            }
            for (String id : ids) {
                int res = R.id.class.getField(id).getInt(null);
                // An id counts if any inflated root contains it anywhere in its tree.
                if (roots.stream().noneMatch(root -> root.findViewById(res) != null)) {
                    // Example entry: "MainActivity: tvName in [activity_main, base_view,
                    // base_fragment_view]".
                    missing.add(entry.getKey() + ": " + id + " in " + layouts);
                }
            }
        }
        assertTrue(String.join("\n", missing), missing.isEmpty());
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /**
     * Group 1 of every match, with duplicates dropped and the first-seen order kept.
     */
    private static Set<String> find(Pattern pattern, String code) {
        Set<String> names = new LinkedHashSet<>();
        Matcher m = pattern.matcher(code);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }
}
