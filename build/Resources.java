// Build step, run by exec-maven-plugin before compiling: puts the classes of every AAR on the
// class path (target/classes), compiles the resources with Debian's aapt into R and a resource
// APK, and writes the configuration that points Robolectric at them.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Runs with one argument, the build's target directory; it reads target/aars.txt, fills
 * target/classes, target/aar, target/generated-sources/r and target/resources.ap_, and ends with a
 * properties file under target/test-classes.
 */
public class Resources {
    public static void main(String[] args) throws Exception {
        // Made absolute because the resource APK path is written into the properties file, which
        // is read later from another working directory.
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path classes = Files.createDirectories(target.resolve("classes"));
        // -m puts R.java under package folders inside the -J directory, and --auto-add-overlay
        // lets the later -S folders of the AARs add resources that src/main/res lacks.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", Files.createDirectories(target.resolve("generated-sources/r")).toString(),
                "-F", target.resolve("resources.ap_").toString(), "-S", "src/main/res"));
        StringJoiner packages = new StringJoiner(":");
        // aars.txt holds AAR paths joined by the platform path separator; trim drops the trailing
        // newline, and an empty file yields one empty path, which cannot be opened.
        for (String aar : Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator)) {
            Path dir = target.resolve("aar").resolve(Paths.get(aar).getFileName().toString());
            unzip(new FileInputStream(aar), dir);
            // Depth 2 reaches classes.jar at the AAR root and jars under libs/; classes of later
            // jars overwrite same-named ones.
            for (Path jar : Files.find(dir, 2, (p, a) -> p.toString().endsWith(".jar")).toArray(Path[]::new))
                unzip(Files.newInputStream(jar), classes);
            if (Files.isDirectory(dir.resolve("res")))
                command.addAll(List.of("-S", dir.resolve("res").toString()));
            Path rTxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt get an R class in their own package; the regex must
            // find a package attribute, or group throws.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                m.find();
                packages.add(m.group(1));
            }
        }
        // aapt writes a copy of R with the same ids into each listed package.
        command.addAll(List.of("--extra-packages", packages.toString()));
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0)
            throw new IllegalStateException("aapt failed");
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=com.dratanix.mycookingrecipes\n");
    }

    /**
     * Extracts every file entry of the stream under dir, overwriting existing files, and closes
     * the stream.
     */
    private static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(entry.getName());
                if (entry.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since the zip stream reports end of input at each
                // entry's end.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
