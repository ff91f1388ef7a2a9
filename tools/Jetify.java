/*
 * Walks the directory tree named by the first argument and runs each .class file through an ASM
 * ClassRemapper that swaps three listed class names for new ones, then overwrites that same file
 * with the rewritten bytes.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

import java.nio.file.*;
import java.util.*;

/** Rewrites old support-library class references in the .class files under a directory to AndroidX. */
public class Jetify {
    public static void main(String[] a) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity");
        m.put("android/support/v7/app/ActionBar", "androidx/appcompat/app/ActionBar");
        m.put("android/support/v7/view/ContextThemeWrapper", "androidx/appcompat/view/ContextThemeWrapper");
        // Keys and values are internal names with slashes. Any class name not in the map passes
        // through unchanged.
        SimpleRemapper r = new SimpleRemapper(Opcodes.ASM9, m);
        try (java.util.stream.Stream<Path> s = Files.walk(Paths.get(a[0]))) {
            for (Path p : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".class"))::iterator) {
                ClassReader cr = new ClassReader(Files.readAllBytes(p));
                // With flags 0, frames and max stack values come from the input and are not
                // recomputed. That is enough when only names change.
                ClassWriter cw = new ClassWriter(0);
                cr.accept(new ClassRemapper(cw, r), 0);
                Files.write(p, cw.toByteArray());
            }
        }
    }
}
