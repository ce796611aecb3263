/*
 * Prepares the sources, library classes and Android resources that the Maven compile and
 * Robolectric tests read. main runs the steps in a fixed order because each step reads what an
 * earlier one wrote. Listed AARs are unpacked once each into per-library directories, and the
 * {name, package, res dir} arrays built from them drive the aapt call, which writes R.java and
 * resources.ap_. The per-library R classes are then derived from that R.java. Every method
 * resolves its paths against the static base and target, so nothing works before main assigns
 * them.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven before compiling (java buildtools/Prep.java basedir targetDir framework-res.apk).
 * 1. Links every source file under src/main/java (and src/test/java) that buildtools/not-yet-built.txt does
 *    not list into target/build-src (target/build-test-src), which is what the compilers read.
 * 2. Unpacks each AAR listed in target/aars.txt: classes.jar and libs/*.jar into target/classes, res/ (rewritten
 *    where aapt v1 cannot read aapt2 syntax) into target/aar-res.
 * 3. Runs aapt over the app's res and the libraries' res: R.java and target/resources.ap_.
 * 4. Gives each library package an R whose inner classes extend the app's, and writes Robolectric's
 *    test_config.properties.
 */
public class Prep {
    /**
     * Project root and build output directory, both absolute; every path in this class is resolved
     * against one of them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        String frameworkRes = args[2];
        // Stale classes go before anything is unpacked, so the directories unpacked below are not
        // touched by the clean-up.
        removeStaleClasses();
        linkSources();
        List<String[]> libs = unpackAars();
        // runAapt must come after unpackAars, whose res directories it passes to aapt, and before
        // writeLibraryRs, which reads the R.java it generates.
        runAapt(libs, frameworkRes);
        writeLibraryRs(libs);
        // The properties point at resources.ap_, which runAapt has just written.
        writeTestConfig();
        unpackTestAars();
    }

    /** Test-only AARs (androidx.test's, which Robolectric uses): their classes go to target/test-classes. */
    static void unpackTestAars() throws IOException {
        Path list = target.resolve("aars-test.txt");
        // With no test list the step is skipped; aars.txt is read only after this check.
        if (!Files.exists(list)) return;
        // Entries that are already on the main list are skipped below, because unpackAars has put
        // their classes in target/classes.
        Set<String> main = new HashSet<>(Arrays.asList(Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator)));
        Path testClasses = target.resolve("test-classes");
        // Both lists are class paths joined by the platform separator, e.g. "x.aar:y.jar" on Unix
        // gives two entries, and only the .aar ones are used.
        for (String entry : Files.readString(list).trim().split(File.pathSeparator)) {
            if (!entry.endsWith(".aar") || main.contains(entry)) continue;
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Paths.get(entry)))) {
                ZipEntry e;
                while ((e = in.getNextEntry()) != null) {
                    // The nested classes.jar is written to a temporary file because unzip reads
                    // from a Path, not from the open outer stream.
                    if (e.getName().equals("classes.jar")) {
                        Path tmp = Files.createTempFile("classes", ".jar");
                        Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
                        unzip(tmp, testClasses, "META-INF/");
                        Files.delete(tmp);
                    }
                }
            }
        }
    }

    /**
     * The app's and the stand-ins' classes of an earlier build go, so that a file taken out of the build
     * cannot be satisfied by its old class file (the libraries' classes unpacked from the AARs stay).
     */
    static void removeStaleClasses() throws IOException {
        // Only these prefixes are removed, so library classes that live elsewhere survive; the
        // last entry is a single file, which deleteTree also handles because walking a file yields
        // just that file.
        for (String dir : List.of("com/tortarex", "unnamed", "in/jalnonia", "cn/net/zalvotia", "zalvotia",
                "com/budiyev", "com/github/chrisbanes", "com/facebook", "fragment", "META-INF/phlebo.kotlin_module")) {
            deleteTree(target.resolve("classes").resolve(dir));
            deleteTree(target.resolve("test-classes").resolve(dir));
        }
    }

    static void linkSources() throws IOException {
        Set<String> skip = new HashSet<>();
        // List format: one path per line, trimmed, with blank lines and lines starting with "#"
        // ignored; an entry ending in "/" drops a whole directory (see link).
        for (String line : Files.readAllLines(base.resolve("buildtools/not-yet-built.txt"))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) skip.add(line);
        }
        link(base.resolve("src/main/java"), target.resolve("build-src"), "", skip);
        // Test entries carry the "test/" prefix so one list can exclude main and test files
        // without clashing.
        link(base.resolve("src/test/java"), target.resolve("build-test-src"), "test/", skip);
        // Stand-ins for libraries that no registry here serves (stubs/libs/src): always in the main build.
        Path libStubs = base.resolve("stubs/libs/src");
        // Runs after link has rebuilt build-src, so a file here at the same relative path as a
        // linked source makes createSymbolicLink throw FileAlreadyExistsException.
        if (Files.isDirectory(libStubs)) {
            try (Stream<Path> s = Files.walk(libStubs)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // The path under stubs/libs/src is kept, so package directories line up with
                    // the Java packages the compiler expects.
                    Path dest = target.resolve("build-src").resolve(libStubs.relativize(f).toString());
                    Files.createDirectories(dest.getParent());
                    Files.createSymbolicLink(dest, f);
                }
            }
        }
    }

    /** Links each file under src into out unless the list names it (test files as "test/<path>"). */
    static void link(Path src, Path out, String prefix, Set<String> skip) throws IOException {
        // The output is rebuilt from scratch each run, so a file newly listed or deleted from the
        // sources also disappears from what the compiler sees.
        deleteTree(out);
        Files.createDirectories(out);
        // A missing source tree leaves an empty output directory rather than failing.
        if (!Files.isDirectory(src)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        int linked = 0;
        for (Path f : files) {
            // Backslashes become "/" so list entries match on Windows too; e.g.
            // src/test/java/a/B.java gives "test/a/B.java", excluded by either "test/a/B.java" or
            // "test/a/".
            String rel = prefix + src.relativize(f).toString().replace('\\', '/');
            if (skip.contains(rel) || skip.stream().anyMatch(p -> p.endsWith("/") && rel.startsWith(p))) continue;
            // The prefix is stripped again, so the example file lands at out/a/B.java.
            Path dest = out.resolve(rel.substring(prefix.length()));
            Files.createDirectories(dest.getParent());
            Files.createSymbolicLink(dest, f);
            linked++;
        }
        System.out.println("[prep] " + linked + " of " + files.size() + " " + (prefix.isEmpty() ? "source" : "test") + " files in the build");
    }

    /** Returns {name, package, res dir} for each AAR, in class-path order. */
    static List<String[]> unpackAars() throws IOException {
        List<String[]> libs = new ArrayList<>();
        Path list = target.resolve("aars.txt");
        // Without aars.txt the list is empty and aapt sees only the app's own res and the ids
        // directory.
        if (!Files.exists(list)) return libs;
        String cp = Files.readString(list).trim();
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        // Class-path order is kept in the returned list, and that is the order of the -S
        // directories given to aapt.
        for (String entry : cp.split(File.pathSeparator)) {
            if (!entry.endsWith(".aar")) continue;
            Path aar = Paths.get(entry);
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars").resolve(name);
            Path marker = dir.resolve(".done");
            // The .done marker is created last, so a run that stopped mid-unpack leaves no marker
            // and the directory is wiped and unpacked again next time.
            if (!Files.exists(marker)) {
                deleteTree(dir);
                unzip(aar, dir, null);
                Path cj = dir.resolve("classes.jar");
                // All libraries share target/classes, and since unzip replaces existing files, a
                // class present in two AARs ends up as the copy from the later one.
                if (Files.exists(cj)) unzip(cj, classes, "META-INF/");
                Path libsDir = dir.resolve("libs");
                if (Files.isDirectory(libsDir)) {
                    try (Stream<Path> s = Files.list(libsDir)) {
                        for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                            unzip(j, classes, "META-INF/");
                        }
                    }
                }
                Path res = dir.resolve("res");
                // Rewriting happens before the marker, so each library's res is rewritten once and
                // later runs reuse the result.
                if (Files.isDirectory(res)) rewriteRes(res);
                Files.createFile(marker);
            }
            String pkg = null;
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // The first package="..." in the manifest is taken; a manifest without one, or no
                // manifest, leaves the package null and writeLibraryRs skips that library.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) pkg = m.group(1);
            }
            Path res = dir.resolve("res");
            // The res entry is null when res is missing or holds no regular file at all; runAapt
            // and writeIds skip null entries.
            libs.add(new String[]{name, pkg, Files.isDirectory(res) && hasFiles(res) ? res.toString() : null});
        }
        return libs;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // Stops at the first regular file anywhere below dir; a tree of only empty directories
            // gives false.
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /** Rewrites aapt2-only syntax in a library's values files into what aapt v1 reads. */
    static void rewriteRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files whose immediate parent directory name starts with "values" (values,
            // values-v21, ...) are rewritten.
            files = s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))
                    .collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f);
            String orig = text;
            // e.g. <id name="foo" /> becomes <item type="id" name="foo"/>; the next line does the
            // same for the open-and-close form.
            text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            text = text.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // A dimen whose text ends in "%", e.g. <dimen name="w">50%</dimen>, becomes an item of
            // type dimen with format fraction.
            text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // an android: attribute inside declare-styleable loses its format
            Matcher m = Pattern.compile("<declare-styleable[\\s\\S]*?</declare-styleable>").matcher(text);
            StringBuilder sb = new StringBuilder();
            // The lazy match takes each declare-styleable block on its own, so the edits below
            // touch only attrs inside such blocks; e.g. <attr name="android:text"
            // format="string"/> becomes <attr name="android:text"/>, with either attribute order
            // handled.
            while (m.find()) {
                String block = m.group().replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                // quoteReplacement keeps "$" and "\" in the block literal instead of being read as
                // group references.
                m.appendReplacement(sb, Matcher.quoteReplacement(block));
            }
            m.appendTail(sb);
            text = sb.toString();
            // Files that needed no change are not rewritten.
            if (!text.equals(orig)) Files.writeString(f, text);
        }
    }

    static void runAapt(List<String[]> libs, String frameworkRes) throws Exception {
        Path rDir = target.resolve("generated-sources/r");
        // The R directory is cleared so R.java files of packages no longer in the build do not
        // remain.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            cmd.add("-S");
            cmd.add(appRes.toString());
        }
        // Library res directories follow the app's in class-path order; aapt gives earlier -S
        // directories priority, and --auto-add-overlay lets later ones add resources the earlier
        // ones lack.
        for (String[] lib : libs) {
            if (lib[2] != null) {
                cmd.add("-S");
                cmd.add(lib[2]);
            }
        }
        cmd.add("-S");
        // The generated ids directory goes last, declaring every @+id found so that references to
        // it resolve.
        cmd.add(writeIds(libs).toString());
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build; inheritIO sends aapt's own messages to the console.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path r = rDir.resolve("com/tortarex/phlebo/R.java");
        // The inner classes are made non-final so the library R classes can extend them;
        // writeLibraryRs also looks for exactly this "public static class" text.
        Files.writeString(r, Files.readString(r).replace("public static final class", "public static class"));
    }

    /** An ids.xml of every @+id in the app's and the libraries' res, so forward @id references resolve. */
    static Path writeIds(List<String[]> libs) throws IOException {
        // A TreeSet drops duplicate ids and writes them in sorted order.
        Set<String> ids = new TreeSet<>();
        List<Path> dirs = new ArrayList<>();
        dirs.add(base.resolve("src/main/res"));
        for (String[] lib : libs) if (lib[2] != null) dirs.add(Paths.get(lib[2]));
        // Only declarations with "+" are collected; e.g. android:id="@+id/title" adds "title",
        // while "@id/title" adds nothing.
        Pattern id = Pattern.compile("@\\+id/([A-Za-z0-9_]+)");
        for (Path d : dirs) {
            if (!Files.isDirectory(d)) continue;
            try (Stream<Path> s = Files.walk(d)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = id.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        Path dir = target.resolve("ids-res");
        Files.createDirectories(dir.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String i : ids) sb.append("  <item type=\"id\" name=\"").append(i).append("\"/>\n");
        sb.append("</resources>\n");
        // The same file is overwritten on every run, so removed ids disappear from it.
        Files.writeString(dir.resolve("values/ids.xml"), sb.toString());
        return dir;
    }

    static void writeLibraryRs(List<String[]> libs) throws IOException {
        Path rDir = target.resolve("generated-sources/r");
        String appR = Files.readString(rDir.resolve("com/tortarex/phlebo/R.java"));
        List<String> inner = new ArrayList<>();
        // Collects the inner class names of the app's R (e.g. id, layout, string) after runAapt
        // has made them non-final.
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(appR);
        while (m.find()) inner.add(m.group(1));
        Set<String> done = new HashSet<>();
        for (String[] lib : libs) {
            String pkg = lib[1];
            // Skips libraries without a package, one whose package equals the app's own, and a
            // package already written (done.add returns false for a repeat).
            if (pkg == null || pkg.equals("com.tortarex.phlebo") || !done.add(pkg)) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String c : inner) {
                // e.g. a library package gets "public static final class id extends" the app R's
                // id, so library code reading its own R.id fields sees the app's generated values
                // through inheritance.
                sb.append("  public static final class ").append(c).append(" extends com.tortarex.phlebo.R.").append(c).append(" {}\n");
            }
            sb.append("}\n");
            Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }
    }

    static void writeTestConfig() throws IOException {
        // Robolectric reads this properties file from the test class path at this package
        // location.
        Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Path assets = base.resolve("src/main/assets");
        Files.writeString(f, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets + "\n" : "")
                + "android_custom_package=com.tortarex.phlebo\n");
    }

    static void unzip(Path zip, Path dest, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                // A null prefix unpacks every entry; otherwise entries whose name starts with it
                // are skipped.
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalised path falls outside dest, e.g. "../x", is skipped.
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        // NOFOLLOW_LINKS makes a dangling symbolic link count as present, so it is still removed.
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is empty when
            // deleted; walk does not follow links, so linked sources are removed as links and
            // their targets stay.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
