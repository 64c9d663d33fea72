package testutil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

import server.StandInServer;

/**
 * Starts one headless MicroEmulator for the tests of a JVM: a 240x320 device, RMS in memory, the
 * JSR-75 FileSystem rooted at a temporary folder whose root "root1/" is file:///root1/, and a
 * small MIDlet so that MIDP calls have a context.
 */
public final class Emu {
    public static File fsRoot;
    public static MIDlet midlet;
    private static StandInServer server;

    private Emu() {
    }

    public static synchronized void start() throws Exception {
        // fsRoot is set before anything else here. A second call returns at once, even if an
        // earlier call threw partway or the MIDlet never started.
        if (fsRoot != null) {
            return;
        }
        fsRoot = Files.createTempDirectory("fsroot").toFile();
        new File(fsRoot, "root1").mkdirs();
        Headless headless = new Headless();
        // Headless keeps its Common in the private field "emulator". It is read here so parameters
        // and implementations can be set before the MIDlet starts.
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common common = (Common) field.get(headless);
        // The class name comes last and names the MIDlet to launch, whose startApp fills
        // Emu.midlet.
        List<String> params = new ArrayList<String>(Arrays.asList("--rms", "memory", "--usesystemclassloader",
                "--resizableDevice", "240", "320",
                TestMidlet.class.getName()));
        common.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml",
                true, false), J2SEDevice.class);
        Map<String, String> fs = new HashMap<String, String>();
        fs.put("fsRoot", fsRoot.getAbsolutePath());
        common.registerImplementation("org.microemu.cldc.file.FileSystem", fs, false);
        common.initMIDlet(true);
        // Waits up to 10 s for startApp. On timeout start still returns normally, with midlet left
        // null.
        long end = System.currentTimeMillis() + 10000;
        while (midlet == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /**
     * Starts the stand-in server on stubs/data once, points the JVM's HTTP proxy at it (so the
     * fixed catalog addresses reach it) and returns its base URL, ending in "/".
     */
    public static synchronized String server() throws Exception {
        if (server == null) {
            server = StandInServer.start(0, new File("stubs/data"));
            // These properties apply to every later HTTP connection in the JVM, whatever host it
            // names.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /**
     * Waits up to ten seconds for the condition to hold.
     */
    public static boolean waitFor(Condition condition) throws Exception {
        // Polls every 50 ms and checks once more after the deadline, so a condition that turns
        // true during the last sleep still counts. A timeout gives false, not an exception.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.holds();
    }

    /**
     * A TextBlockItem row's title and extra lines, joined by "|" (the row keeps them private).
     */
    public static String rowText(Object row) throws Exception {
        // Relies on the private field names titleLine, lines and text. If one is renamed, this
        // throws NoSuchFieldException.
        StringBuffer s = new StringBuffer((String) field(field(row, "titleLine"), "text"));
        java.util.Vector lines = (java.util.Vector) field(row, "lines");
        for (int i = 0; i < lines.size(); i++) {
            s.append('|').append(field(lines.elementAt(i), "text"));
        }
        return s.toString();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
