/*
 * Copies every file entry outside META-INF from the jar named by the first argument into the
 * folder named by the second, keeping its path. Class files go through rewrite, which walks the
 * constant pool and passes each UTF-8 entry to rename, leaving every other byte as is. rename
 * applies the NAMES prefixes in insertion order.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step: unpacks a library jar that was compiled against the old Android support library
 * (SmartRefreshLayout's kernel) into a class folder, with its support class names rewritten to
 * their AndroidX names in every class's constant pool, as the Android build's jetifier would.
 * Usage: java tools/Jetify.java classes.jar target/classes
 */
public class Jetify {
    /**
     * Insertion order matters: the ViewPager entry must come before the wider
     * android/support/v4/view/ prefix, or android/support/v4/view/ViewPager would become
     * androidx/core/view/ViewPager. No replacement contains android/support, so a rewritten name
     * is never matched again.
     */
    static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("android/support/annotation/", "androidx/annotation/");
        NAMES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        NAMES.put("android/support/v4/view/", "androidx/core/view/");
        NAMES.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        NAMES.put("android/support/v4/content/", "androidx/core/content/");
        NAMES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        NAMES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        NAMES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
    }

    public static void main(String[] args) throws IOException {
        File out = new File(args[1]);
        try (ZipFile jar = new ZipFile(args[0])) {
            for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                // The manifest and everything else under META-INF are not copied.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                byte[] bytes;
                try (InputStream in = jar.getInputStream(entry)) {
                    bytes = in.readAllBytes();
                }
                if (entry.getName().endsWith(".class")) {
                    bytes = rewrite(bytes);
                }
                File file = new File(out, entry.getName());
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), bytes);
            }
        }
    }

    static String rename(String s) {
        for (Map.Entry<String, String> name : NAMES.entrySet()) {
            // Descriptors and internal names use slashes, while string constants holding class
            // names use dots, so both forms are replaced; android.support.annotation.NonNull
            // becomes androidx.annotation.NonNull.
            s = s.replace(name.getKey(), name.getValue())
                    .replace(name.getKey().replace('/', '.'), name.getValue().replace('/', '.'));
        }
        return s;
    }

    /** Copies the class file, rewriting the UTF-8 entries of its constant pool. */
    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        // Magic number, then minor and major version, copied unchanged.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices run from 1 to count - 1, and long and double entries (tags 5 and 6) take
        // two indices each, hence the extra i++.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // readUTF and writeUTF use the class format's two-byte length prefix and
                    // modified UTF-8, so a renamed entry is written with its new length.
                    out.writeUTF(rename(in.readUTF()));
                    break;
                case 5:
                case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                case 3:
                case 4:
                case 9:
                case 10:
                case 11:
                case 12:
                case 17:
                case 18:
                    out.writeInt(in.readInt());
                    break;
                case 15:
                    // A method handle is a one-byte kind followed by a two-byte reference index.
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    // The remaining tags, such as class, string and method type, hold one two-byte
                    // index.
                    out.writeShort(in.readUnsignedShort());
            }
        }
        // Everything after the pool refers to it only by index, so it is copied verbatim even when
        // UTF-8 entries changed length.
        in.transferTo(out);
        return buffer.toByteArray();
    }
}
